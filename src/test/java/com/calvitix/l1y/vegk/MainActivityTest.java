/*
 * Drives MainActivity end to end under Robolectric. It covers the tabs and back-press exit, the
 * Album tab's list of Realm-stored personal albums and its gallery buttons, and the map screens.
 * It also covers the guide dialogs chosen by the launch count kept in SPUtils, and the daily
 * reward record stored as JSON under freeJson. Activities are launched through start(), which
 * records each controller for tearDown. tearDown also clears preferences and restores the
 * BFYConfig version values and MyApplication.isNewUpdate, which tests change.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.app.MyApplication;
import com.calvitix.l1y.vegk.bean.FreeAdData;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.google.gson.Gson;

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

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The launcher screen: start, tabs and back (jobs 1, 2), the Album tab (13), the map screens (18), and the
 * launch-count guides and the daily reward record they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every controller start() creates, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private SPUtils prefs;

    @Before
    public void setUp() {
        // blankj keeps the first test's Application and SPUtils instance; point it at this test's.
        Utils.init((Application) ApplicationProvider.getApplicationContext());
        prefs = SPUtils.getInstance();
        // clear(true) writes synchronously, so the launch reads empty preferences.
        prefs.clear(true);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // ButterKnife's posted click re-enable, which the next test needs
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        prefs.clear(true);
        // Puts back the version pair the start test changes, and the static update flag, so later
        // launches begin from the same values.
        BFYConfig.put("updateVersion", "1");
        BFYConfig.put("appVersionCode", "1");
        MyApplication.isNewUpdate = false;
    }

    @Test
    public void startShowsTabsWithPhotoSelectedAndUpdateMarker() {
        // An updateVersion of 3 above an appVersionCode of 2 shows the marker. Setting
        // updateVersion to 2, equal to the code, hides it on the next launch.
        BFYConfig.put("updateVersion", "3");
        BFYConfig.put("appVersionCode", "2");
        MainActivity main = launch();
        assertTrue(main.tvTabPhoto.isShown() && main.tvTabAlbum.isShown() && main.tvTabSetting.isShown());
        assertEquals(main.getColor(R.color.tv_00AEFF), main.tvTabPhoto.getCurrentTextColor());
        assertEquals(main.getColor(R.color.tv_b2), main.tvTabAlbum.getCurrentTextColor());
        assertTrue(main.photoFragment.isVisible());
        assertEquals(View.VISIBLE, main.iv_new_update.getVisibility());
        // First launch: only the flag is cleared, no guide.
        assertFalse(prefs.getBoolean("isFirstUse", true));
        assertFalse(prefs.contains("enterCount"));
        assertEquals("none", guide(main));

        BFYConfig.put("updateVersion", "2");
        assertEquals(View.INVISIBLE, launch().iv_new_update.getVisibility());
    }

    @Test
    public void switchTabsThenTwoBackPressesWithinOneSecondExit() {
        MainActivity main = launch();
        int selected = main.getColor(R.color.tv_00AEFF);
        click(main.findViewById(R.id.lnTabAlbum));
        assertTrue(main.albumFragment.isVisible());
        assertTrue(main.photoFragment.isHidden());
        assertEquals(selected, main.tvTabAlbum.getCurrentTextColor());
        assertNotEquals(selected, main.tvTabPhoto.getCurrentTextColor());
        click(main.findViewById(R.id.lnTabSetting));
        assertTrue(main.settingFragment.isVisible() && main.albumFragment.isHidden());
        assertEquals(selected, main.tvTabSetting.getCurrentTextColor());
        click(main.findViewById(R.id.lnTabPhoto));
        assertTrue(main.photoFragment.isVisible() && main.settingFragment.isHidden());

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.toast_exist_app), toast.getText().toString());
        assertFalse(main.isFinishing());
        // After moving the first press 1.2 s into the past, the next press falls outside one
        // second and counts as a new first press. The third press lands inside the window and
        // finishes the activity.
        main.lastBackPressTime -= 1200; // the app reads the wall clock: move the first press 1.2 s back
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void albumTabListsPersonalAlbumsAndOpensGalleries() {
        // The default configuration, which the app is expected to read from too; queries and
        // writes are allowed on the main thread.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        realm.executeTransaction(r -> {
            // Creation times 1000 and 2000: the album with 2000 is expected first, so newer albums
            // are listed first.
            r.copyToRealm(album("旅行", 1000L));
            r.copyToRealm(album("家人", 2000L));
            PhotoInfo photo = new PhotoInfo();
            photo.filePath = "/sdcard/DCIM/a.jpg";
            photo.personalDirectory = "旅行";
            // The only photo is tied to one album by personalDirectory, so that row's count is 1
            // and the other album is empty.
            r.copyToRealm(photo);
        });
        MainActivity main = launch();
        click(main.findViewById(R.id.lnTabAlbum));
        RecyclerView rv = main.albumFragment.rvContent;
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("家人", text(row(rv, 0), R.id.tvName));
        assertEquals("旅行", text(row(rv, 1), R.id.tvName));
        assertEquals("1张", text(row(rv, 1), R.id.tvCount));
        row(rv, 1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        PhotoJsonBean category = (PhotoJsonBean) detail.getSerializableExtra("photo_category");
        assertEquals("personal_album", category.type);
        assertEquals("旅行", category.albumCategory);
        // Nothing is started, so the earlier detail intent was the only one.
        row(rv, 0).performClick(); // an album without photos opens nothing
        assertNull(shadowOf(main).getNextStartedActivity());

        View page = main.albumFragment.getView();
        click(page.findViewById(R.id.tvTimeGallery));
        assertStarted(main, TimeAlbumActivity.class);
        click(page.findViewById(R.id.tvVideoGallery));
        assertStarted(main, VideoAlbumActivity.class);
        click(page.findViewById(R.id.tvScreenShot));
        assertStarted(main, ScreenShotActivity.class);
    }

    @Test
    public void mapScreensOpenTheirLayouts() {
        MainActivity main = launch();
        click(main.findViewById(R.id.lnTabAlbum));
        click(main.albumFragment.getView().findViewById(R.id.tvMapGallery));
        Intent map = assertStarted(main, MapPugActivity.class);
        // MapViewActivity is built with a null intent, so Robolectric supplies a default one.
        for (Activity screen : new Activity[]{start(MapPugActivity.class, map), start(MapViewActivity.class, null)}) {
            ViewGroup content = screen.findViewById(android.R.id.content);
            // A single child under the content frame shows the screen set its layout.
            assertEquals(1, content.getChildCount());
            assertFalse(screen.isFinishing());
        }
    }

    /** First launch none; then buy-VIP on even enterCount, watch-ad on odd; none for VIP. */
    @Test
    public void laterLaunchesAlternateGuidesExceptForVip() {
        // Trace of the launch count. The first launch shows no guide and writes no enterCount.
        // Later launches raise it to 1, 2 and 3, showing buyVip, watchAd and buyVip. Once VIP is
        // set, no guide shows and the count stays at 3.
        assertEquals("none", guide(launch()));
        MainActivity second = launch();
        assertEquals("buyVip", guide(second));
        assertEquals(1L, prefs.getLong("enterCount"));
        click(second.getWindow().getDecorView().findViewById(R.id.tvBuyVip));
        ShadowActivity.IntentForResult vip = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), vip.intent.getComponent().getClassName());
        // The request code 145 and the property extra are checked literally.
        assertEquals(145, vip.requestCode);
        assertEquals("025_1.0.0_paid8", vip.intent.getStringExtra("property"));

        assertEquals("watchAd", guide(launch()));
        assertEquals(2L, prefs.getLong("enterCount"));
        assertEquals("buyVip", guide(launch()));
        assertEquals(3L, prefs.getLong("enterCount"));

        FileUtils.setVip(true);
        assertEquals("none", guide(launch()));
        assertEquals(3L, prefs.getLong("enterCount"));
    }

    /** The watch-ad guide's reward adds 50 M once and is recorded for today; an older record offers it again. */
    @Test
    public void dailyRewardIsOfferedOncePerDay() {
        // Today in yyyyMMdd, the form the stored record's date is compared in.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        prefs.put("isFirstUse", false);
        // A preset count of 1 becomes 2 on this launch, which is the watch-ad case in the trace
        // above.
        prefs.put("enterCount", 1L);
        MainActivity main = launch();
        assertEquals("watchAd", guide(main));
        // The record for today is written unrewarded as soon as the dialog shows.
        assertFreeRecord(today, false);
        // The watch-ad dialog's button also has the tvBuyVip id.
        click(main.getWindow().getDecorView().findViewById(R.id.tvBuyVip));
        assertFalse(main.dialog.k());
        // 150 is the expected total after a single reward of 50.
        assertEquals(150L, FileUtils.getSpaceSize());
        assertFreeRecord(today, true);

        // A count of 3 becomes 4, a buy-VIP launch, so no reward is offered and space stays at
        // 150.
        prefs.put("enterCount", 3L);
        assertEquals("buyVip", guide(launch()));
        assertEquals(150L, FileUtils.getSpaceSize());
        assertFreeRecord(today, true);

        // A past date, a missing date and a JSON null each count as no record for today. Each case
        // launches with a count of 5 becoming 6, and expects the watch-ad guide and a fresh
        // unrewarded record.
        for (String old : new String[]{"{\"date\":\"20000101\",\"isReward\":true}", "{\"isReward\":true}", "null"}) {
            prefs.put("freeJson", old);
            prefs.put("enterCount", 5L);
            assertEquals(old, "watchAd", guide(launch()));
            assertFreeRecord(today, false);
        }
    }

    private MainActivity launch() {
        return start(MainActivity.class, null);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Which launch guide the dialog layer shows over the screen. */
    private static String guide(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // tvGuideTitle is checked first because the watch-ad dialog also carries a tvBuyVip view.
        if (decor.findViewById(R.id.tvGuideTitle) != null) return "watchAd";
        return decor.findViewById(R.id.tvBuyVip) != null ? "buyVip" : "none";
    }

    private static Intent assertStarted(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at 1080×1920 px binds the rows; a position not laid out makes
        // findViewByPosition return null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static PersonalAlbum album(String name, long createTime) {
        PersonalAlbum album = new PersonalAlbum();
        album.albumName = name;
        album.createTime = createTime;
        return album;
    }

    private void assertFreeRecord(String date, boolean isReward) {
        // The stored JSON is parsed with Gson, and only its date and isReward fields are compared.
        FreeAdData data = new Gson().fromJson(prefs.getString("freeJson"), FreeAdData.class);
        assertEquals(date, data.date);
        assertEquals(isReward, data.isReward);
    }
}
