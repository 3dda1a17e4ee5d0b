// Stand-in for Realm Java (io.realm.RealmObject). Realm's native library runs only on Android and
// its managed objects need the Gradle transformer; here a managed object is the bean itself, kept
// in the store of io.realm.Realm.
package io.realm;

/** Base class of the app's models. */
public abstract class RealmObject {
    /** The store holding this object, null while unmanaged. Transient, so Gson leaves it out. */
    transient Realm.Store store;

    /** Removes this object from its store. */
    public final void deleteFromRealm() {
        store.remove(this);
    }
}
