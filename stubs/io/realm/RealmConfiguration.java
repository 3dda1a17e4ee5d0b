// Stand-in for Realm Java (io.realm.RealmConfiguration). Realm's native library runs only on
// Android and its managed objects need the Gradle transformer; see io.realm.Realm.
package io.realm;

/** Names the Realm file; every configuration the app builds is the default file. */
public class RealmConfiguration {
    final String name = "default.realm";

    public static class Builder {
        /** Accepted and ignored: the stand-in has no thread checks. */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** Accepted and ignored: the stand-in has no thread checks. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
