// Stand-in for Realm Java (io.realm.Sort). Realm's native library runs only on Android and its
// managed objects need the Gradle transformer, so the app runs on a small in-memory store instead.
package io.realm;

/** Sort order of RealmQuery.sort. */
public enum Sort {
    ASCENDING, DESCENDING
}
