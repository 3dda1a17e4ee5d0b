/*
 * Tests the Photo tab's local gallery against a fake media store. A test ContentProvider
 * registered under the "media" authority serves rows each test adds, and storage permissions are
 * granted or withheld through the application shadow. MainActivity is started for real, so its
 * LocalFragment scans, writes PhotoInfo, DateRealmBean and AlbumCategory records to the default
 * Realm, and fills its grid. The scan finishes off the main thread, so await polls a condition
 * while draining the main looper. Each test starts from cleared SPUtils preferences, and tearDown
 * takes every activity recorded in started through pause, stop and destroy.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.bean.AlbumCategory;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.fragment.LocalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The Photo tab's LocalFragment: the media scan and its date-grouped grid, the storage permission
 * flow and the rubbish clean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LocalGalleryTest {
    /**
     * Both storage permissions, in the order the activity is expected to request them; the
     * permission test compares the request to this array element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Controllers of activities launched through launch() or added by hand; tearDown destroys them
     * in launch order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The media store's files table: rows of _id, _data, _display_name, mime_type, date_added, bucket_id, bucket_display_name. */
    public static class MediaProvider extends ContentProvider {
        /**
         * The fixed column order of every row array. query finds each requested column's index
         * here, so a projected name missing from this list gives index -1 and the row read throws.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "_data", "_display_name", "mime_type", "date_added", "bucket_id", "bucket_display_name");
        /**
         * Rows are returned in the order they were added; selection, arguments and sort order are
         * ignored by query.
         */
        final List<Object[]> rows = new ArrayList<>();
        /** When set, the folder scan's cursor opens gate[0] at row 1 and waits for gate[1]; once closed it can't move. */
        CountDownLatch[] gate;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only a query whose projection includes _display_name gets the gated cursor, and only
            // while gate is set. Every other query gets a plain MatrixCursor over the same rows.
            MatrixCursor cursor = gate == null || !Arrays.asList(projection).contains("_display_name") ? new MatrixCursor(projection) : new MatrixCursor(projection) {
                @Override
                public String getString(int column) {
                    // Blocks once: the first read of any column on row 1 counts gate[0] down to
                    // zero, so later reads see zero and pass straight through. The reading thread
                    // then waits in gate[1].await until the test releases it.
                    if (getPosition() == 1 && gate[0].getCount() > 0) {
                        gate[0].countDown();
                        try {
                            gate[1].await();
                        } catch (InterruptedException e) {
                            // getString cannot throw a checked exception, so an interrupt is
                            // rethrown unchecked.
                            throw new RuntimeException(e);
                        }
                    }
                    return super.getString(column);
                }

                @Override
                public boolean onMove(int oldPosition, int newPosition) {
                    // Any move after the cursor is closed throws StaleDataException. This mimics a
                    // cursor closed while a scan is still iterating it.
                    if (isClosed()) throw new StaleDataException("closed");
                    return super.onMove(oldPosition, newPosition);
                }
            };
            for (Object[] row : rows) {
                Object[] out = new Object[projection.length];
                // Copies each projected column from its COLUMNS position. For example, projection
                // {_data, mime_type} takes row[1] and row[3].
                for (int i = 0; i < projection.length; i++) out[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, which setupContentProvider needs
            // before registering it.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // On a device the library's own provider does this at start; here each test has a new app.
        Utils.init(app);
        // clear(true) writes synchronously, so the launch that follows reads empty preferences.
        SPUtils.getInstance().clear(true);
    }

    @After
    public void tearDown() {
        // Runs ButterKnife's posted re-enable of clicks, which the next test needs.
        ShadowLooper.idleMainLooper();
        // Destroying each launched activity stops a later test from seeing this test's activities
        // and fragments.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private MainActivity launch() {
        // setup drives the activity through create, start, resume and visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds. Each round advances the main looper by 20 ms of its clock and sleeps
        // 10 ms of real time, so a background scan can finish and post its results. The final
        // assertion fails the test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static File file(File dir, String name, int bytes) throws Exception {
        // Creates the parent folder first; a false return because it already exists is ignored.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is zero bytes of the requested length. Only the file's existence and
            // size matter to the app.
            out.write(new byte[bytes]);
        }
        return file;
    }

    private static String day(long seconds) {
        // Seconds are multiplied by 1000 to get milliseconds. The date is formatted in the default
        // locale and time zone, and the tests expect the app's fileTimeStr and date titles to
        // equal it.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(seconds * 1000);
    }

    /** A view of the dialog layer shown last over the activity. */
    private static <V extends View> V dialogView(MainActivity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's last child is the layer added most recently, which is the dialog shown
        // last. The search covers only that layer.
        return decor.getChildAt(decor.getChildCount() - 1).findViewById(id);
    }

    /** The text of the last toast (the library's toasts carry their own view). */
    private static String toast() {
        // Drains the looper first so a posted toast has been shown. Returns null when there is
        // none.
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080×2400 px makes the RecyclerView bind holders. A position
        // left unbound returns null here and fails with a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Two days of media: a video and an image on the newer day, an image and a missing file on the older. */
    private LocalFragment scanned(long newer, long older) throws Exception {
        // The files live under the app's external files folder so they really exist on the test's
        // filesystem.
        File camera = new File(app.getExternalFilesDir(null), "Camera");
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Values follow COLUMNS order. The video is dated one hour after b.jpg and is expected on
        // the same day, ahead of it in the grid.
        media.rows.add(new Object[]{"3", file(camera, "c.mp4", 10).getPath(), "c.mp4", "video/mp4", newer + 3600, "7", "Camera"});
        media.rows.add(new Object[]{"2", file(camera, "b.jpg", 10).getPath(), "b.jpg", "image/jpeg", newer, "7", "Camera"});
        media.rows.add(new Object[]{"1", file(camera, "a.jpg", 10).getPath(), "a.jpg", "image/jpeg", older, "7", "Camera"});
        // This path is never written, so the scan is expected to drop the row;
        // scanGroupsDeviceMediaByDate asserts it is absent.
        media.rows.add(new Object[]{"0", new File(camera, "gone.jpg").getPath(), "gone.jpg", "image/jpeg", older - 60, "7", "Camera"});
        // Permission is granted before launch so the fragment scans at start instead of showing
        // its permission empty state.
        shadowOf(app).grantPermissions(STORAGE);
        LocalFragment local = launch().photoFragment.mLocalFragment;
        // photoAdapter stays null until the scan has delivered its results.
        await(() -> local.photoAdapter != null && local.photoAdapter.getItemCount() > 0);
        return local;
    }

    @Test
    public void scanGroupsDeviceMediaByDate() throws Exception {
        // older is three days (3 × 86400 s) before newer, giving two distinct dates.
        long newer = 1683021600L, older = newer - 86400 * 3;
        LocalFragment local = scanned(newer, older);

        // Default Realm configuration with main-thread reads and writes allowed, because the test
        // runs on the main thread.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        // Three of the four rows are stored; the row whose file is missing is skipped.
        assertEquals(3, realm.where(PhotoInfo.class).findAll().size());
        assertNull(realm.where(PhotoInfo.class).equalTo("fileName", "gone.jpg").findFirst());
        PhotoInfo video = realm.where(PhotoInfo.class).equalTo("fileId", "3").findFirst();
        assertEquals("video", video.realmGet$fileType());
        assertEquals("Camera", video.realmGet$parentDirectory());
        assertEquals(day(newer), video.realmGet$fileTimeStr());
        assertEquals(2, realm.where(DateRealmBean.class).findAll().size());
        assertEquals(1, realm.where(AlbumCategory.class).equalTo("albumName", "Camera").findAll().size());

        // Newest date first, a title row before each date's photos.
        RecyclerView rv = local.rvContent;
        // Five items are two title rows plus three photos. Position 0 is the newer title, 1 the
        // video, 2 b.jpg, 3 the older title and 4 a.jpg.
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(day(newer), ((TextView) row(rv, 0).findViewById(R.id.tvDate)).getText().toString());
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.ivVideo).getVisibility());
        assertEquals(View.GONE, row(rv, 2).findViewById(R.id.ivVideo).getVisibility());
        assertEquals(day(older), ((TextView) row(rv, 3).findViewById(R.id.tvDate)).getText().toString());
        // photoList shares adapter positions, title rows included, so index 4 is the older day's
        // photo.
        assertEquals("a.jpg", local.photoList.get(4).realmGet$fileName());
        assertEquals(View.GONE, local.lnEmpty.getVisibility());
    }

    /** Stored records stay listed when the device has no media left, and leaving mid-scan stops the scan quietly. */
    @Test
    public void scanOfNoMediaOrCutShortByLeaving() throws Exception {
        long seconds = 1683021600L;
        // A stored record whose file the media store will not list; the test expects it to stay
        // shown after an empty scan.
        PhotoInfo kept = new PhotoInfo();
        kept.filePath = kept.originalPath = "/sdcard/DCIM/Camera/k.jpg";
        kept.fileType = "image";
        kept.fileTimeStr = day(seconds);
        DateRealmBean date = new DateRealmBean();
        // dateTime is held in milliseconds, while the day title uses the seconds value.
        date.dateTime = seconds * 1000;
        date.dateTimeStr = kept.fileTimeStr;
        Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build())
                .executeTransaction(r -> {
                    r.copyToRealm(kept);
                    r.copyToRealm(date);
                });
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        shadowOf(app).grantPermissions(STORAGE);
        // A crash on the scan's thread is recorded, in place of the crash reporter that each start installs.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The current handler is saved so finally can restore it whatever the test does.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler(), record = (thread, e) -> crashes.add(e);
        try {
            LocalFragment local = launch().photoFragment.mLocalFragment;
            // Installed after launch() and again after the second setup, because each start
            // replaces it.
            Thread.setDefaultUncaughtExceptionHandler(record);
            // Two items are one title row plus the kept photo, with the media store still empty.
            await(() -> local.photoAdapter.getItemCount() == 2);

            File camera = new File(app.getExternalFilesDir(null), "Camera");
            for (int i = 0; i < 3; i++) {
                // Three files on one day, so the gated cursor has a row 1 to stop on.
                media.rows.add(new Object[]{"" + i, file(camera, i + ".jpg", 10).getPath(), i + ".jpg", "image/jpeg", seconds, "7", "Camera"});
            }
            // The gate must be set before the second activity starts, because its scan's query
            // reads the field.
            media.gate = new CountDownLatch[]{new CountDownLatch(1), new CountDownLatch(1)};
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            Thread.setDefaultUncaughtExceptionHandler(record);
            // Waits until the scan thread is parked reading row 1.
            await(() -> media.gate[0].getCount() == 0);
            // Destroying while the scan thread is parked, then releasing it, lets the scan resume
            // after the activity is gone. If its cursor has been closed, the next move throws.
            controller.pause().stop().destroy();
            media.gate[1].countDown();
            // About 300 ms of sleeping and draining gives the released scan time to finish or
            // crash before crashes is checked.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Any exception left uncaught on any thread while the handler was installed fails the
        // test.
        assertEquals(Collections.emptyList(), crashes);
    }

    @Test
    public void dateTitleRowsFollowTheSelection() throws Exception {
        long newer = 1683021600L;
        // The older date is one day earlier. Rows are: 0 newer title, 1 video, 2 b.jpg, 3 older
        // title, 4 a.jpg.
        LocalFragment local = scanned(newer, newer - 86400);
        RecyclerView rv = local.rvContent;
        // The selection counter sits in the parent fragment's view, not in LocalFragment's own.
        TextView count = local.getParentFragment().requireView().findViewById(R.id.tvSelectCount);
        // A long press on a photo row switches the fragment into edit mode.
        row(rv, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(local.editMode);

        // The older date's only photo completes that date: its title row (3, after 2 photos and 1 title) is checked.
        row(rv, 4).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(((CheckBox) row(rv, 3).findViewById(R.id.cbSelect)).isChecked());
        assertFalse(((CheckBox) row(rv, 0).findViewById(R.id.cbSelect)).isChecked());

        // Checking the newer date's title selects every photo under it.
        row(rv, 0).findViewById(R.id.cbSelect).performClick();
        ShadowLooper.idleMainLooper();
        // Three selected are a.jpg plus the newer day's two photos added by the title.
        assertEquals(3, local.selectedPhotos.size());
        assertEquals("3", count.getText().toString());
        assertTrue(((CheckBox) row(rv, 1).findViewById(R.id.cbSelect)).isChecked());
        assertTrue(((CheckBox) row(rv, 2).findViewById(R.id.cbSelect)).isChecked());

        // Unchecking one of them unchecks its title row again.
        row(rv, 2).performClick();
        ShadowLooper.idleMainLooper();
        // Two remain after b.jpg is unselected, and the newer title row no longer shows as
        // checked.
        assertEquals(2, local.selectedPhotos.size());
        assertFalse(((CheckBox) row(rv, 0).findViewById(R.id.cbSelect)).isChecked());
    }

    @Test
    public void storagePermissionFlow() {
        // No storage permission is granted here, so the fragment starts in its empty,
        // permission-needed state.
        MainActivity first = launch();
        LocalFragment local = first.photoFragment.mLocalFragment;
        assertEquals(View.VISIBLE, local.lnEmpty.getVisibility());
        assertEquals(View.VISIBLE, local.tvOpenPermission.getVisibility());
        assertEquals(first.getString(R.string.no_permission), local.tvPermissionTip.getText().toString());

        // The tip dialog asks with request code 1; a denial keeps the empty state and opens the app settings.
        assertTrue(dialogView(first, R.id.tvContent).<TextView>findViewById(R.id.tvContent).getText().toString().contains("相册"));
        dialogView(first, R.id.tvAllow).performClick();
        assertEquals(1, shadowOf(first).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList(STORAGE), Arrays.asList(shadowOf(first).getLastRequestedPermission().requestedPermissions));
        // Robolectric does not answer permission requests, so the denial is delivered by hand with
        // the same request code.
        first.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, local.lnEmpty.getVisibility());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());

        // A later launch shows the open-settings dialog instead of the tip.
        MainActivity second = launch();
        // The tip dialog's allow button is absent on the second launch; only the open-settings
        // dialog is shown.
        assertNull(second.findViewById(R.id.tvAllow));
        dialogView(second, R.id.tvOpenNow).performClick();
        Intent settings = shadowOf(second).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent's data is this app's package: URI, so the settings page opens on
        // this app.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The empty state's open button: refused without permission, loads once it is granted.
        LocalFragment later = second.photoFragment.mLocalFragment;
        later.tvOpenPermission.performClick();
        ShadowLooper.idleMainLooper();
        // The toast text is compared literally.
        assertEquals("请到设置-应用-权限管理中开启存储权限", toast());
        assertEquals(View.VISIBLE, later.lnEmpty.getVisibility());
        shadowOf(app).grantPermissions(STORAGE);
        later.tvOpenPermission.performClick();
        // Checked with no looper drain, so the empty state is hidden during the click itself.
        assertEquals(View.GONE, later.lnEmpty.getVisibility());
        assertEquals(View.GONE, later.tvOpenPermission.getVisibility());
    }

    @Test
    public void cleanRubbishDeletesCacheFiles() throws Exception {
        // One top-level file and one in a subfolder, 3072 bytes in all; both are expected to be
        // deleted.
        File junk = file(app.getCacheDir(), "junk.tmp", 2048);
        File nested = file(new File(app.getCacheDir(), "thumbs"), "t.bin", 1024);
        shadowOf(app).grantPermissions(STORAGE);
        LocalFragment local = launch().photoFragment.mLocalFragment;
        assertTrue(local.tvCacheSize.getText().toString().endsWith(app.getString(R.string.rubbish)));
        // A non-zero size is expected, because the cache now holds the two files.
        assertFalse(local.tvCacheSize.getText().toString().startsWith("0"));

        local.flCleanRubbish.performClick();
        // The click only records the start request; the cleaning page is built from this intent
        // below.
        Intent intent = shadowOf(local.requireActivity()).getNextStartedActivity();
        assertEquals(AdProgressActivity.class.getName(), intent.getComponent().getClassName());
        // The page_value extra is checked to be 7.
        assertEquals(7, intent.getIntExtra("page_value", 0));
        // Robolectric does not start the requested activity, so the captured intent is replayed
        // into a new controller.
        ActivityController<AdProgressActivity> page = Robolectric.buildActivity(AdProgressActivity.class, intent).setup();
        started.add(page);
        // Both files are gone right after setup, so the deletion runs during the page's start.
        assertFalse(junk.exists());
        assertFalse(nested.exists());
        assertEquals(View.VISIBLE, page.get().lnResultPager.getVisibility());

        page.get().findViewById(R.id.ivFinish).performClick();
        // Closing the result page refreshes the fragment's label back to the plain clean-rubbish
        // text.
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.clean_rubbish), local.tvCacheSize.getText().toString());
    }
}
