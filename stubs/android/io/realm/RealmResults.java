/*
 * Replacement for the Realm database: the objects a query found, as a list of the stored
 * objects themselves.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Keeps the first object for each value of the field, in order. */
    public RealmResults<E> distinct(String field) {
        List<E> kept = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        for (E object : objects) {
            Object value = Realm.fieldValue(object, field);
            boolean known = false;
            for (Object s : seen) {
                if (RealmQuery.same(s, value)) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                seen.add(value);
                kept.add(object);
            }
        }
        return new RealmResults<>(realm, kept);
    }

    /** Deletes the first object from the store; false when there is none. */
    public boolean deleteFirstFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        realm.deleteObject(objects.remove(0));
        return true;
    }
}
