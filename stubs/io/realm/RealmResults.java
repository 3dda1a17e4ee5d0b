// Stand-in for Realm Java (io.realm.RealmResults). Realm's native library runs only on Android and
// its managed objects need the Gradle transformer; these results re-run their query on the
// stand-in store of io.realm.Realm.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * Live results: size and get run the query again, so a size taken later sees later writes.
 * Iteration (for-each, indexOf, contains) walks a snapshot taken when it starts, as Realm's
 * iterators do, so changing or deleting rows inside a loop skips none.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    @Override
    public Iterator<E> iterator() {
        return query.run().iterator();
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        return query.run().listIterator(index);
    }

    public void deleteAllFromRealm() {
        for (E object : query.run()) ((RealmObject) object).deleteFromRealm();
    }

    public void deleteFromRealm(int index) {
        ((RealmObject) get(index)).deleteFromRealm();
    }
}
