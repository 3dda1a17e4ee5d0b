package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 6 and 7 from the screenshot gallery's edit bar: delete the selection, or move it to the
 * secret space through the password page; AdProgressActivity does the work (pages 2 and 3).
 */
@RunWith(RobolectricTestRunner.class)
public class AdProgressTest {
    private static final String DAY = "2024年05月01日";
    private Realm realm;
    private ActivityController<ScreenShotActivity> screen;

    @Before
    public void setUp() {
        parcelStartedExtras();
        SPUtils.getInstance().clear();
        ActivityUtils.finishAllActivities();
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        realm.executeTransaction(r -> {
            DateRealmBean date = r.createObject(DateRealmBean.class);
            date.dateTime = 1714500000000L;
            date.dateTimeStr = DAY;
        });
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
        if (screen != null) screen.pause().stop().destroy();
    }

    /** A file of the size under Pictures/Screenshots and its record. */
    private PhotoInfo shot(String name, long bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots/" + name);
        resize(file.getAbsolutePath(), bytes);
        PhotoInfo photo = new PhotoInfo();
        photo.filePath = photo.originalPath = file.getAbsolutePath();
        photo.fileName = name;
        photo.fileTime = 1714500000000L + bytes;
        photo.fileType = "image";
        photo.fileTimeStr = DAY;
        photo.parentDirectory = "Screenshots";
        realm.executeTransaction(r -> r.copyToRealm(photo));
        return photo;
    }

    /** Makes the file (and its folder) the given length; large ones stay sparse. */
    static void resize(String path, long bytes) throws java.io.IOException {
        new File(path).getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            out.setLength(bytes);
        }
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screenshot gallery and selects its photo rows by a long press and taps. */
    private ScreenShotActivity openAndSelectAll() {
        screen = Robolectric.buildActivity(ScreenShotActivity.class).setup();
        idle();
        ScreenShotActivity activity = screen.get();
        RecyclerView rv = activity.rvContent;
        rv.getChildAt(1).performLongClick();
        idle();
        for (int i = 1; i < rv.getChildCount(); i++) {
            rv.getChildAt(i).performClick();
            idle();
        }
        return activity;
    }

    /** Starts the activity the screen asked for, waits for its result and leaves it by its close button. */
    static AdProgressActivity runProgress(Intent intent) throws InterruptedException {
        assertEquals(AdProgressActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AdProgressActivity> controller = Robolectric.buildActivity(AdProgressActivity.class, intent).setup();
        AdProgressActivity progress = controller.get();
        // Pages 8 and 9 copy on a background thread and switch to the result pager at the end.
        for (int i = 0; i < 500 && progress.lnResultPager.getVisibility() != View.VISIBLE; i++) {
            idle();
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, progress.lnResultPager.getVisibility());
        progress.findViewById(R.id.ivFinish).performClick();
        idle();
        controller.pause().stop().destroy();
        return progress;
    }

    private long count(String path, boolean secret) {
        return realm.where(PhotoInfo.class).equalTo("filePath", path).equalTo("isSecret", secret).findAll().size();
    }

    @Test
    public void deleteSelectedScreenshots() throws Exception {
        PhotoInfo a = shot("a.png", 1000), b = shot("b.png", 2000);
        ScreenShotActivity activity = openAndSelectAll();
        assertEquals(2, activity.selectedPhotos.size());
        activity.findViewById(R.id.tvDelete).performClick();
        idle();
        dialogView(activity, R.id.tvMove).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        assertEquals(0, count(a.filePath, false) + count(b.filePath, false));
        assertFalse(new File(a.filePath).exists());
        assertFalse(new File(b.filePath).exists());
        screen.pause().resume();
        idle();
        assertEquals(0, activity.rvContent.getAdapter().getItemCount());
    }

    @Test
    public void moveSelectionToSecretSpace() throws Exception {
        PhotoInfo a = shot("a.png", 1000);
        ScreenShotActivity activity = openAndSelectAll();
        activity.findViewById(R.id.ivAddSecret).performClick();
        idle();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(32, forResult.requestCode);
        Activity password = setPassword(forResult.intent, "1234");
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(password).getResultCode(), null);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        assertEquals("1234", SPUtils.getInstance().getString("number_secret_panel"));
        PhotoInfo moved = realm.where(PhotoInfo.class).equalTo("isSecret", true).findFirst();
        assertNotNull(moved);
        assertEquals(a.originalPath, moved.originalPath);
        assertTrue(moved.filePath.contains("/.QGallerySecret/"));
        assertTrue(new File(moved.filePath).exists());
        assertFalse(new File(a.originalPath).exists());
        screen.pause().resume();
        idle();
        assertEquals(0, activity.rvContent.getAdapter().getItemCount());
    }

    /**
     * Before a secret move the selection must fit the space quota (checked first), stay within
     * 10 MB without VIP and within 500 MB for everyone.
     */
    @Test
    public void secretMoveSizeCaps() throws Exception {
        PhotoInfo a = shot("a.png", 120L << 20);
        ScreenShotActivity activity = openAndSelectAll();
        String[] toasts = {"空间不足", "非会员单次最多10M，开通VIP享更多", "单次最多500M"};
        long[] sizes = {120, 11, 600};
        for (int i = 0; i < 3; i++) {
            if (i == 2) {
                SPUtils.getInstance().put("isVip", true);
                SPUtils.getInstance().put("spaceSize", 8000L);
            }
            resize(a.filePath, sizes[i] << 20);
            returnFromPassword(activity);
            assertEquals(toasts[i], lastToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        resize(a.filePath, 11L << 20);
        returnFromPassword(activity);
        assertEquals(3, shadowOf(activity).getNextStartedActivity().getIntExtra("page_value", 0));
    }

    /** Taps ivAddSecret and answers the password page's request with RESULT_OK. */
    private static void returnFromPassword(Activity activity) {
        activity.findViewById(R.id.ivAddSecret).performClick();
        idle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle();
    }

    /** Enters a new code twice on the password page the intent opens. */
    private Activity setPassword(Intent intent, String code) {
        PasswordActivity page = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        for (int i = 0; i < 2; i++) {
            page.etPassword.setText(code);
            page.findViewById(R.id.btnOk).performClick();
            idle();
        }
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        return page;
    }

    /**
     * On a device startActivity parcels the extras at once, so the screens may clear the lists
     * they sent right after; Robolectric keeps the caller's objects, so they are parcelled here.
     */
    static void parcelStartedExtras() {
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getExtras() == null) return null;
                Parcel parcel = Parcel.obtain();
                parcel.writeBundle(intent.getExtras());
                parcel.setDataPosition(0);
                intent.replaceExtras(parcel.readBundle(AdProgressTest.class.getClassLoader()));
                parcel.recycle();
                return null;
            }
        });
    }

    /** The view of the shown dialog layer (the decor view's later children come first). */
    static View dialogView(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View view = decor.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
