/*
 * Replacement for the Realm database: the base class of the app's stored models. The models keep
 * their data in plain fields, which {@link Realm} reads and writes by reflection.
 */
package io.realm;

public abstract class RealmObject {
}
