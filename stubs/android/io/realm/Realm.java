/*
 * Replacement for the Realm database: a small local object store. Objects are kept in memory per
 * class and, after every committed transaction, written as JSON (Gson, over the model's fields) to
 * files/default.realm/&lt;class name&gt;.json in the app's files dir, so a later process reading
 * the same files sees them. A transaction that throws is rolled back by reloading from the files.
 */
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final String DEFAULT_NAME = "default.realm";
    private static final Gson GSON = new Gson();
    /** One store per folder, so every instance on the same files sees the same objects. */
    private static final Map<String, Store> STORES = new HashMap<>();
    private static Context appContext;

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /** Called once at app start; it names the files dir the store lives in. */
    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized Realm getDefaultInstance() {
        Context context = appContext != null ? appContext : currentApplication();
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        File dir = new File(context.getFilesDir(), DEFAULT_NAME);
        String key = dir.getAbsolutePath();
        Store store = STORES.get(key);
        if (store == null) {
            store = new Store(dir);
            STORES.put(key, store);
        }
        return new Realm(store);
    }

    /** The running application, for code that asks for the store before init was called. */
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            store.inTransaction = true;
            try {
                transaction.execute(this);
                store.commit();
            } catch (RuntimeException | Error e) {
                store.rollback();
                throw e;
            } finally {
                store.inTransaction = false;
            }
        }
    }

    /** Stores a copy of the object and returns that stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        synchronized (store) {
            store.checkWrite();
            @SuppressWarnings("unchecked")
            E stored = copy(object, (Class<E>) object.getClass());
            store.table(object.getClass()).add(stored);
            store.dirty.add(object.getClass());
            return stored;
        }
    }

    /** Detached copies: later changes to the store do not reach them. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E object : objects) {
                @SuppressWarnings("unchecked")
                Class<E> type = (Class<E>) object.getClass();
                copies.add(copy(object, type));
            }
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    public void delete(Class<? extends RealmObject> type) {
        synchronized (store) {
            store.checkWrite();
            store.table(type).clear();
            store.dirty.add(type);
        }
    }

    /** Nothing is held open between calls, so closing only ends this handle's use. */
    public void close() {
    }

    /** A snapshot of the stored objects of one class, in insertion order. */
    <E extends RealmObject> List<E> objects(Class<E> type) {
        synchronized (store) {
            @SuppressWarnings("unchecked")
            List<E> table = (List<E>) store.table(type);
            return new ArrayList<>(table);
        }
    }

    void deleteObject(RealmObject object) {
        synchronized (store) {
            store.checkWrite();
            List<RealmObject> table = store.table(object.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    store.dirty.add(object.getClass());
                    return;
                }
            }
        }
    }

    static Object fieldValue(RealmObject object, String name) {
        for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + object.getClass().getSimpleName());
    }

    private static <E> E copy(E object, Class<E> type) {
        return GSON.fromJson(GSON.toJsonTree(object), type);
    }

    private static final class Store {
        final File dir;
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
        final Set<Class<?>> dirty = new HashSet<>();
        boolean inTransaction;

        Store(File dir) {
            this.dir = dir;
        }

        void checkWrite() {
            if (!inTransaction) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
            }
        }

        List<RealmObject> table(Class<?> type) {
            List<RealmObject> table = tables.get(type);
            if (table == null) {
                table = load(type);
                tables.put(type, table);
            }
            return table;
        }

        private File file(Class<?> type) {
            return new File(dir, type.getName() + ".json");
        }

        private List<RealmObject> load(Class<?> type) {
            File file = file(type);
            List<RealmObject> table = new ArrayList<>();
            if (!file.exists()) {
                return table;
            }
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                List<RealmObject> read = GSON.fromJson(in, TypeToken.getParameterized(List.class, type).getType());
                if (read != null) {
                    table.addAll(read);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            return table;
        }

        void commit() {
            for (Class<?> type : dirty) {
                File file = file(type);
                dir.mkdirs();
                File tmp = new File(dir, file.getName() + ".tmp");
                try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                    GSON.toJson(tables.get(type), TypeToken.getParameterized(List.class, type).getType(), out);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot write " + file, e);
                }
                if (!tmp.renameTo(file)) {
                    throw new IllegalStateException("Cannot write " + file);
                }
            }
            dirty.clear();
        }

        /** The files hold the last committed state, so the tables are simply read again. */
        void rollback() {
            tables.clear();
            dirty.clear();
        }
    }
}
