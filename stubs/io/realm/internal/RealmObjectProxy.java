// Stand-in for Realm Java (io.realm.internal.RealmObjectProxy). Realm's native library runs only on
// Android and its managed objects need the Gradle transformer, so no proxy classes exist here.
package io.realm.internal;

/** Implemented by Realm's generated proxies; the models' constructors test for it. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
