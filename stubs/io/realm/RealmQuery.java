// Stand-in for Realm Java (io.realm.RealmQuery). Realm's native library runs only on Android and
// its managed objects need the Gradle transformer; this filters the stand-in store of io.realm.Realm
// by reading the models' fields by name.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/** Conditions on one model class, all of which must hold; each call adds one and returns this. */
public class RealmQuery<E> {
    private static final Map<String, Field> FIELDS = new ConcurrentHashMap<>();

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions;
    private boolean negateNext;
    private String sortField;
    private Sort sortOrder;

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        this.conditions = new ArrayList<>();
    }

    /** A frozen copy, so conditions added later do not change results already found. */
    private RealmQuery(RealmQuery<E> query) {
        this(query.store, query.clazz);
        conditions.addAll(query.conditions);
        sortField = query.sortField;
        sortOrder = query.sortOrder;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return add(field, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return add(field, v -> !Objects.equals(v, value));
    }

    /** The String field contains value. */
    public RealmQuery<E> contains(String field, String value) {
        return add(field, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> list = Arrays.asList(values);
        return add(field, list::contains);
    }

    /** Negates the next condition. */
    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    /** Sorts the results by the field (nulls first in ascending order); a later sort replaces it. */
    public RealmQuery<E> sort(String field, Sort order) {
        sortField = field;
        sortOrder = order;
        return this;
    }

    /** Live results: every read runs this query again. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(new RealmQuery<>(this));
    }

    /** The first of the sorted results, or null. */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        boolean negate = negateNext;
        negateNext = false;
        conditions.add(object -> test.test(read(object, field)) != negate);
        return this;
    }

    /** The matching objects of the store, sorted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    List<E> run() {
        List<E> rows = store.find(clazz, object -> conditions.stream().allMatch(c -> c.test(object)));
        if (sortField != null) {
            Comparator<E> order = Comparator.comparing(o -> (Comparable) read(o, sortField),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            rows.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        }
        return rows;
    }

    /** The value of the named field, declared in the object's class or a superclass. */
    private static Object read(Object object, String name) {
        Field field = FIELDS.computeIfAbsent(object.getClass().getName() + "#" + name, key -> {
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field found = c.getDeclaredField(name);
                    found.setAccessible(true);
                    return found;
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            throw new IllegalArgumentException("No field " + name + " in " + object.getClass().getName());
        });
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
