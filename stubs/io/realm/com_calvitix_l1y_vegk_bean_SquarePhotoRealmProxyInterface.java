// Stand-in for the interface Realm Java's annotation processor generates for the model
// com.calvitix.l1y.vegk.bean.SquarePhoto. Realm's native library runs only on Android and its
// processor/transformer are not part of this build, so it is written by hand.
package io.realm;

/** The model's accessors, which SquarePhoto implements (with @Override). */
public interface com_calvitix_l1y_vegk_bean_SquarePhotoRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int value);
    String realmGet$title();
    void realmSet$title(String value);
    String realmGet$type();
    void realmSet$type(String value);
    boolean realmGet$isFollow();
    void realmSet$isFollow(boolean value);
    int realmGet$photoCount();
    void realmSet$photoCount(int value);
    int realmGet$followCount();
    void realmSet$followCount(int value);
    long realmGet$followTime();
    void realmSet$followTime(long value);
    String realmGet$followAvatar();
    void realmSet$followAvatar(String value);
}
