package lib.gallery.app.helper.media;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.calvitix.l1y.vegk.bean.LocationInfo;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import io.realm.Realm;

import java.io.IOException;
import java.util.List;

/**
 * Places photos: the EXIF GPS position becomes a place name (the city) through the Geocoder.
 */
public class PhotoIndexer {

    /**
     * Sets the photo's location (the record is saved by the caller afterwards) and keeps one
     * LocationInfo per place in places, the photo being its first cover. Called outside a transaction.
     */
    public static void index(Context context, PhotoInfo photo, Realm photos, Realm places) {
        String path = photo.realmGet$filePath();
        float[] latLong = new float[2];
        try {
            if (!Geocoder.isPresent() || !new ExifInterface(path).getLatLong(latLong)) return;
            List<Address> addresses = new Geocoder(context).getFromLocation(latLong[0], latLong[1], 1);
            if (addresses == null || addresses.isEmpty()) return;
            String location = addresses.get(0).getLocality();
            if (TextUtils.isEmpty(location)) return;
            photo.realmSet$location(location);
            if (places.where(LocationInfo.class).equalTo("location", location).findFirst() != null) return;
            places.executeTransaction(realm -> {
                LocationInfo info = realm.createObject(LocationInfo.class);
                info.realmSet$location(location);
                info.realmSet$imgAlbum(path);
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
