// Stand-in for Realm Java (io.realm.Realm). Realm's native library runs only on Android and its
// managed objects need the Gradle transformer, so this keeps the models in memory, one store per
// Realm file, and saves each store to that file as JSON (Gson) when a transaction ends.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A handle on the store of one Realm file. Every instance opened on a file shares its store. */
public class Realm {
    static final Gson GSON = new Gson();
    private static File filesDir;
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;

    private Realm(Store store) {
        this.store = store;
    }

    /** Keeps the app's files folder, where the Realm files go. Without it data stays in memory. */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        File file = filesDir == null ? null : new File(filesDir, configuration.name);
        String key = file == null ? configuration.name : file.getPath();
        Store store = STORES.get(key);
        if (store == null) STORES.put(key, store = new Store(file));
        return new Realm(store);
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** A new object made with the class's no-arg constructor, added to the store. */
    public <E> E createObject(Class<E> clazz) {
        try {
            return store.add(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the object itself, which becomes managed: its setters change the stored record. */
    public <E> E copyToRealm(E object) {
        return store.add(object);
    }

    /** PhotoInfo, the only class passed here, has no primary key, so this stores like copyToRealm. */
    public <E> E copyToRealmOrUpdate(E object) {
        return store.add(object);
    }

    /** Unmanaged deep copies (a Gson round trip). */
    @SuppressWarnings("unchecked")
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) copies.add((E) GSON.fromJson(GSON.toJsonTree(object), object.getClass()));
        return copies;
    }

    public void executeTransaction(Transaction transaction) {
        transaction.execute(this);
        store.save();
    }

    public void beginTransaction() {
    }

    /** Saves the store to its file. */
    public void commitTransaction() {
        store.save();
    }

    /** The store stays open for the other instances on the same file. */
    public void close() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /**
     * The objects of one Realm file, a list per model class, guarded by its own lock since the app
     * reads and writes from background threads too. The file holds a JSON object mapping each
     * class name to the array of its records; a class's records are read on its first use.
     */
    static final class Store {
        private final File file;
        private JsonObject saved = new JsonObject();
        private final Map<Class<?>, List<Object>> objects = new HashMap<>();

        Store(File file) {
            this.file = file;
            if (file == null || !file.exists()) return;
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                saved = JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private List<Object> of(Class<?> clazz) {
            List<Object> list = objects.get(clazz);
            if (list != null) return list;
            objects.put(clazz, list = new ArrayList<>());
            if (saved.has(clazz.getName())) {
                for (JsonElement record : saved.getAsJsonArray(clazz.getName())) add(GSON.fromJson(record, clazz));
            }
            return list;
        }

        synchronized <E> E add(E object) {
            RealmObject model = (RealmObject) object;
            if (model.store == this) return object;
            model.store = this;
            of(object.getClass()).add(object);
            return object;
        }

        synchronized void remove(Object object) {
            of(object.getClass()).removeIf(stored -> stored == object);
            ((RealmObject) object).store = null;
        }

        /** The stored objects of the class that pass the test, in insertion order. */
        @SuppressWarnings("unchecked")
        synchronized <E> List<E> find(Class<E> clazz, Predicate<Object> test) {
            List<E> found = new ArrayList<>();
            for (Object object : of(clazz)) if (test.test(object)) found.add((E) object);
            return found;
        }

        synchronized void save() {
            if (file == null) return;
            for (Map.Entry<Class<?>, List<Object>> entry : objects.entrySet()) {
                saved.add(entry.getKey().getName(), GSON.toJsonTree(entry.getValue()));
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                GSON.toJson(saved, writer);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
