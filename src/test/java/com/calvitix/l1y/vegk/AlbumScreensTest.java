/*
 * Robolectric tests for the video, screenshot, map-gallery and place-photo screens, run against a
 * Realm database that `add` seeds with one PhotoInfo per file and one DateRealmBean per distinct
 * day string. Each screen is built through `start`, which runs the full setup and then drains the
 * main looper so posted loading work has finished before any assertion. Rows of the `rvContent`
 * list are read with `row`, `rows` and `date`. Clicks go through `click` and `longClick`, so their
 * posted effects also run. Dialogs are reached via `inLayer`, and the intent a screen launches is
 * taken with `next` and unpacked with `sent`.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.LocationInfo;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.fragment.LocalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Jobs 15, 16 and 17: the video, screenshot and place albums, each a date-grouped grid with edit actions.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {
    /**
     * Opened per test in setUp; every seeded record and every Realm query in the tests goes
     * through it.
     */
    private Realm realm;

    @Before
    public void setUp() {
        // Writes and queries must be allowed on the UI thread because the test body and the
        // activities all run on Robolectric's main thread.
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    /** A photo record at /sdcard/DCIM/dir/name taken at the hour ("yyyy-MM-dd HH"), with its date record. */
    private PhotoInfo add(String name, String hour, String type, String dir, String location) throws Exception {
        // Parsed in the default time zone; "2021-05-03 10" and "2021-05-03 09" are 3,600,000 ms
        // apart, and that gap is what puts v1 before v2 in the newest-first lists.
        long time = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse(hour).getTime();
        PhotoInfo p = new PhotoInfo();
        // Both paths start equal and name the folder given as dir, as does parentDirectory; the
        // screenshot tests vary that folder between Screenshots and Camera.
        p.filePath = p.originalPath = "/sdcard/DCIM/" + dir + "/" + name;
        p.fileType = type;
        p.fileTime = time;
        p.fileTimeStr = new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(time);
        p.parentDirectory = dir;
        p.location = location;
        realm.executeTransaction(r -> {
            r.copyToRealm(p);
            // Only one date record per day string: v1 and v2 both map to "2021年05月03日", so the
            // second call finds the first one's record and adds none.
            if (r.where(DateRealmBean.class).equalTo("dateTimeStr", p.fileTimeStr).findFirst() == null) {
                DateRealmBean date = new DateRealmBean();
                date.dateTime = time;
                date.dateTimeStr = p.fileTimeStr;
                r.copyToRealm(date);
            }
        });
        return p;
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, then the main looper is drained so list loading
        // posted during those steps completes.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvContent);
        // A holder exists only for positions the list has laid out, otherwise
        // findViewHolderForAdapterPosition gives null; the tests only use low positions that fit
        // on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity activity) {
        // Counts adapter items, which include the date headers as well as the media rows.
        return ((RecyclerView) activity.findViewById(R.id.rvContent)).getAdapter().getItemCount();
    }

    private static String date(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tvDate)).getText().toString();
    }

    private static void click(View view) {
        // The looper is idled after the click so handlers, dialogs and launches posted by it take
        // effect before the next step.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void longClick(View view) {
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** A view of the dialog layer shown last on the decor view. */
    private static View inLayer(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Dialogs are added as overlays on the decor view, so the last child is the one opened
        // most recently; the dialog must already be shown for the lookup to find its view.
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // getNextStartedActivity consumes the recorded launch, so each call returns the next one;
        // the class check fails the test if the screen launched something else.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<PhotoInfo> sent(Intent intent) {
        // Selected media travel as a parcelable list under "result" inside the "bundle" extra.
        return intent.getBundleExtra("bundle").getParcelableArrayList("result");
    }

    @Test
    public void videoAlbumListsVideosByDateAndAddsToAlbum() throws Exception {
        PhotoInfo v1 = add("v1.mp4", "2021-05-03 10", "video", "Camera", null);
        PhotoInfo v2 = add("v2.mp4", "2021-05-03 09", "video", "Camera", null);
        add("v3.mp4", "2021-01-02 09", "video", "Camera", null);
        add("i1.jpg", "2021-05-03 11", "image", "Camera", null);
        PersonalAlbum album = new PersonalAlbum();
        album.albumName = "旅行";
        realm.executeTransaction(r -> r.copyToRealm(album));
        VideoAlbumActivity activity = start(VideoAlbumActivity.class, new Intent(ApplicationProvider.getApplicationContext(), VideoAlbumActivity.class));

        // 5 rows: a header for 2021年05月03日, v1, v2, a header for 2021年01月02日, then v3; the image
        // i1 is left out, and the count label counts only the three videos.
        assertEquals(5, rows(activity));
        assertEquals("2021年01月02日", date(activity, 3));
        assertEquals("共3个视频", activity.tvPhotoCount.getText().toString());
        // Row 2 is v2; the detail screen receives index 1, its place among the videos alone, so
        // headers are not counted in currentPosition.
        click(row(activity, 2));
        Intent open = next(activity, DetailActivity.class);
        assertEquals("video_album", ((PhotoJsonBean) open.getSerializableExtra("photo_category")).type);
        assertEquals(1, open.getIntExtra("currentPosition", -1));

        // Checking the date of an already checked video adds only the date's other video.
        longClick(row(activity, 1));
        click(row(activity, 1));
        click(row(activity, 0).findViewById(R.id.cbSelect));
        // "2" shows v1 was not counted twice when the header checkbox selected the whole day.
        assertEquals("2", activity.tvSelectCount.getText().toString());
        click(activity.findViewById(R.id.tvAddTo));
        // The album picker is another rvContent in the newest layer; position 1 holds the only
        // stored album, 旅行, as the assertions below confirm.
        click(((RecyclerView) inLayer(activity, R.id.rvContent)).findViewHolderForAdapterPosition(1).itemView);
        Intent add = next(activity, AdProgressActivity.class);
        // Across these tests page_value 1 goes with adding to an album, 2 with deleting and 3 with
        // moving to the secret space.
        assertEquals(1, add.getIntExtra("page_value", 0));
        assertEquals("旅行", ((PersonalAlbum) add.getParcelableExtra("personalAlbum")).albumName);
        assertEquals(2, sent(add).size());
        // The selection is sent in list order, newest first: v1 at 10 o'clock before v2 at 9.
        assertEquals(v1.filePath, sent(add).get(0).filePath);
        assertEquals(v2.filePath, sent(add).get(1).filePath);
    }

    @Test
    public void screenshotsShowOnlyTheScreenshotsFolder() throws Exception {
        add("s1.png", "2021-05-03 10", "image", "Screenshots", null);
        add("s2.png", "2021-05-03 09", "image", "Screenshots", null);
        PhotoInfo s3 = add("s3.png", "2021-01-02 09", "image", "Screenshots", null);
        add("c1.jpg", "2021-05-03 11", "image", "Camera", null);
        ScreenShotActivity activity = start(ScreenShotActivity.class, new Intent(ApplicationProvider.getApplicationContext(), ScreenShotActivity.class));

        // Again 2 headers plus 3 screenshots; c1.jpg in Camera is excluded although its day
        // matches s1 and s2.
        assertEquals(5, rows(activity));
        assertEquals("共3张照片", activity.tvPhotoCount.getText().toString());
        assertEquals(View.GONE, activity.clEmpty.getVisibility());
        // Row 4 is s3, the only 2021年01月02日 screenshot.
        click(row(activity, 4));
        Intent open = next(activity, DetailActivity.class);
        assertEquals("screenShot", ((PhotoJsonBean) open.getSerializableExtra("photo_category")).type);
        // The detail screen is started from that very intent, so it has to rebuild the same
        // three-item screenshot list from the category alone and open at index 2, which holds s3.
        DetailActivity detail = start(DetailActivity.class, open);
        assertEquals(3, detail.viewPager.getAdapter().getCount());
        assertEquals(2, detail.viewPager.getCurrentItem());
        assertEquals(s3.filePath, detail.photoList.get(detail.currentIndex).filePath);
    }

    /** A screen that opened empty hides its empty view once a reload finds media. */
    @Test
    public void emptyViewGoesWhenMediaArrive() throws Exception {
        // Built with no media stored and without start's extra looper drain, so both screens come
        // up in their empty state.
        ActivityController<ScreenShotActivity> shots = Robolectric.buildActivity(ScreenShotActivity.class).setup();
        ActivityController<VideoAlbumActivity> videos = Robolectric.buildActivity(VideoAlbumActivity.class).setup();
        assertEquals(View.VISIBLE, shots.get().clEmpty.getVisibility());
        assertEquals(View.VISIBLE, videos.get().clEmpty.getVisibility());
        add("s1.png", "2021-05-03 10", "image", "Screenshots", null);
        add("v1.mp4", "2021-05-03 09", "video", "Camera", null);
        // pause().resume() drives onPause and onResume; the assertions expect the reload to have
        // found the new records by the time resume returns.
        shots.pause().resume();
        videos.pause().resume();
        assertEquals(View.GONE, shots.get().clEmpty.getVisibility());
        assertEquals(View.GONE, videos.get().clEmpty.getVisibility());
    }

    @Test
    public void screenshotsDeleteTheSelectionOnce() throws Exception {
        PhotoInfo s1 = add("s1.png", "2021-05-03 10", "image", "Screenshots", null);
        PhotoInfo s2 = add("s2.png", "2021-05-03 09", "image", "Screenshots", null);
        add("s3.png", "2021-01-02 09", "image", "Screenshots", null);
        ScreenShotActivity activity = start(ScreenShotActivity.class, new Intent(ApplicationProvider.getApplicationContext(), ScreenShotActivity.class));
        longClick(row(activity, 1));
        click(row(activity, 1));
        // Checking the date of an already checked photo adds only the date's other photo.
        click(row(activity, 0).findViewById(R.id.cbSelect));
        assertEquals("2", activity.tvSelectCount.getText().toString());

        // tvDelete opens a confirmation layer whose tvMove button confirms; page_value 2 marks the
        // delete, and the two photos are sent in list order.
        click(activity.findViewById(R.id.tvDelete));
        click(inLayer(activity, R.id.tvMove));
        Intent delete = next(activity, AdProgressActivity.class);
        assertEquals(2, delete.getIntExtra("page_value", 0));
        assertEquals(2, sent(delete).size());
        assertEquals(s1.filePath, sent(delete).get(0).filePath);
        assertEquals(s2.filePath, sent(delete).get(1).filePath);
        // Once the delete is handed off, the normal title bar is expected to be visible again.
        assertEquals(View.VISIBLE, activity.clTitle.getVisibility());
    }

    /** The host's Geocoder: a position north of 25° is in 杭州, one south of it in 深圳. */
    @Implements(Geocoder.class)
    public static class PlaceShadow {
        @Implementation
        protected static boolean isPresent() {
            // Forced to true so any presence check made before geocoding passes under the test
            // runner.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // One address per call whatever maxResults is; the test's latitudes 30.27 and 30.25
            // map to 杭州 and 22.54 to 深圳.
            address.setLocality(latitude > 25 ? "杭州" : "深圳");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PlaceShadow.class)
    public void mapGalleryListsScannedPlacesAndOpensOne() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Real files are needed because each place comes from the file's EXIF position, not from
        // the provider rows.
        File camera = new File(app.getExternalFilesDir(null), "Camera");
        camera.mkdirs();
        LocalGalleryTest.MediaProvider media = Robolectric.setupContentProvider(LocalGalleryTest.MediaProvider.class, "media");
        double[] latitudes = {30.27, 30.25, 22.54};
        for (int i = 0; i < 3; i++) {
            File file = new File(camera, i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 4x4 JPEG is enough to carry EXIF tags; ExifInterface then rewrites the file
                // with the GPS position.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setLatLong(latitudes[i], 120.16);
            exif.saveAttributes();
            // Each provider row points at the file just written, in the column order of
            // LocalGalleryTest.MediaProvider; the numeric value drops by one per file so the rows
            // differ.
            media.rows.add(new Object[]{String.valueOf(i), file.getPath(), file.getName(), "image/jpeg", 1683021600L - i, "7", "Camera"});
        }
        // Granted so the local photo list loads from the provider.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, null);
        LocalFragment local = main.photoFragment.mLocalFragment;
        // The scan finishes asynchronously, so the test polls: each pass advances looper time 20
        // ms and sleeps 10 ms, for at most 500 passes, until the list holds the 4 entries expected
        // for three files.
        for (int i = 0; i < 500 && local.photoList.size() < 4; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(4, local.photoList.size());

        click(main.findViewById(R.id.lnTabAlbum));
        click(main.albumFragment.getView().findViewById(R.id.tvMapGallery));
        // Two rows result because the shadow maps two files to 杭州 and one to 深圳, with 杭州 listed
        // first.
        MapPugActivity map = start(MapPugActivity.class, next(main, MapPugActivity.class));
        assertEquals(2, rows(map));
        assertEquals("杭州", ((TextView) row(map, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("2张", ((TextView) row(map, 0).findViewById(R.id.tvCount)).getText().toString());
        assertEquals("深圳", ((TextView) row(map, 1).findViewById(R.id.tvName)).getText().toString());
        assertEquals("1张", ((TextView) row(map, 1).findViewById(R.id.tvCount)).getText().toString());
        click(row(map, 0));
        // Tapping 杭州 opens its photos: the title carries the count 2, and 3 rows means both photos
        // sit under one date header.
        LocationPhotoActivity place = start(LocationPhotoActivity.class, next(map, LocationPhotoActivity.class));
        assertEquals("杭州(2)", place.tvPageTitle.getText().toString());
        assertEquals(3, rows(place));
    }

    @Test
    public void placePhotosByDateWithCoverPickSlideshowAndSecretMove() throws Exception {
        // Three 杭州 items including a video, plus one 上海 photo that must not appear.
        PhotoInfo p1 = add("p1.jpg", "2021-05-03 10", "image", "Camera", "杭州");
        add("p0.jpg", "2021-05-03 09", "image", "Camera", "杭州");
        add("p2.mp4", "2021-01-02 09", "video", "Camera", "杭州");
        add("q.jpg", "2021-05-03 11", "image", "Camera", "上海");
        // The place record is where a chosen cover is written, in imgAlbum.
        LocationInfo place = new LocationInfo();
        place.location = "杭州";
        realm.executeTransaction(r -> r.copyToRealm(place));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LocationPhotoActivity.class).putExtra("address", "杭州");
        LocationPhotoActivity activity = start(LocationPhotoActivity.class, intent);

        assertEquals("杭州(3)", activity.tvPageTitle.getText().toString());
        // 5 rows: header 2021年05月03日, p1, p0, header 2021年01月02日, p2; the video p2 counts toward
        // 杭州(3).
        assertEquals(5, rows(activity));
        assertEquals("2021年01月02日", date(activity, 3));
        // Row 1 is p1, index 0 among the place's media; the category carries the place so the
        // detail screen can rebuild the same list.
        click(row(activity, 1));
        Intent open = next(activity, DetailActivity.class);
        assertEquals("杭州", ((PhotoJsonBean) open.getSerializableExtra("photo_category")).location);
        assertEquals(0, open.getIntExtra("currentPosition", -1));

        // Cover pick: a video is refused, an image becomes the place's cover and ends the mode.
        click(activity.ivMenuMore);
        click(inLayer(activity, R.id.tvPhotoAlbum));
        assertEquals(activity.getString(R.string.set_album), activity.tvPageTitle.getText().toString());
        // Row 4 is the video p2: no cover is set and nothing is launched.
        click(row(activity, 4));
        assertNull(place.imgAlbum);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Row 1, the image p1, becomes the cover; the title returns to 杭州(3) and the menu button
        // shows again.
        click(row(activity, 1));
        assertEquals(p1.filePath, place.imgAlbum);
        assertEquals("杭州(3)", activity.tvPageTitle.getText().toString());
        assertEquals(View.VISIBLE, activity.ivMenuMore.getVisibility());

        click(activity.ivMenuMore);
        click(inLayer(activity, R.id.tvSlidePlay));
        Intent slides = next(activity, DetailActivity.class);
        assertTrue(slides.getBooleanExtra("isSlidePlay", false));
        // The slideshow flag makes the detail screen start with the ViewFlipper showing, one child
        // per item of the place, the video included.
        DetailActivity detail = start(DetailActivity.class, slides);
        assertEquals(View.VISIBLE, detail.viewFlipper.getVisibility());
        assertEquals(3, detail.viewFlipper.getChildCount());

        // Same selection pattern as the album tests: long press and tap on p1, then the day's
        // header checkbox.
        longClick(row(activity, 1));
        click(row(activity, 1));
        click(row(activity, 0).findViewById(R.id.cbSelect));
        click(activity.findViewById(R.id.ivAddSecret));
        Intent password = next(activity, PasswordActivity.class);
        // Simulates the password screen returning RESULT_OK, which is what lets the move to the
        // secret space start.
        shadowOf(activity).receiveResult(password, Activity.RESULT_OK, null);
        Intent move = next(activity, AdProgressActivity.class);
        assertEquals(3, move.getIntExtra("page_value", 0));
        assertEquals(2, sent(move).size());
        assertEquals(p1.filePath, sent(move).get(0).filePath);
    }
}
