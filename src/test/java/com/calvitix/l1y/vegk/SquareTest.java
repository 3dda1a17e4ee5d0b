/*
 * Drives MainActivity's Discover tab end to end under Robolectric in one test: switching to it,
 * following and unfollowing an entry, opening a video entry and a three-picture entry, saving
 * their media, then checking the files written and the gallery list. Activities are built through
 * start, which records each controller so tearDown can destroy them. Every tap goes through click,
 * which idles the main looper so posted work has run before the next assertion. Rows are read
 * through row, which forces a layout of the feed list first.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.SquarePhoto;
import com.calvitix.l1y.vegk.fragment.SquareFragment;

import lib.common.util.tools.CachePathUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The Discover tab (job 22): the feed shipped with the app, follows, the entry screens and their
 * downloads into the gallery (AdProgressActivity page 6).
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    /**
     * The Robolectric application for this test; setUp hands it to blankj, and the storage
     * permissions are granted on it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Every controller that start has set up, in start order, so tearDown can pause, stop and
     * destroy each one.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private MainActivity main;
    /**
     * Set only after the Discover tab is tapped; tab, row and titles all read views through it.
     */
    private SquareFragment square;

    @Before
    public void setUp() {
        // blankj keeps the first test's Application (and its top-activity list); point it at this test's.
        Utils.init(app);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // ButterKnife's posted click re-enable, which the next test needs
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    @Test
    public void shippedFeedFollowsAndSavesEntryMediaIntoTheGallery() throws Exception {
        // Registers LocalGalleryTest.MediaProvider under the authority media, so the media store
        // calls made while saving reach that provider.
        Robolectric.setupContentProvider(LocalGalleryTest.MediaProvider.class, "media");
        // Granted before MainActivity starts, so the activity is created with both permissions
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = start(MainActivity.class, null);
        click(main.findViewById(R.id.lnTabSquare));
        square = main.squareFragment;
        assertTrue(square.isVisible() && main.photoFragment.isHidden());
        assertEquals(main.getColor(R.color.tv_00AEFF), main.tvTabSquare.getCurrentTextColor());
        // The Recommend list shows first, with these two entries in this order.
        assertEquals(Arrays.asList("湖畔的清晨", "城市夜色"), titles());

        // Follow from the Recommend tab; the Follow tab lists it until it is unfollowed there.
        click(row(1).findViewById(R.id.tvFollow));
        assertEquals(main.getString(R.string.adapter_followed), text(row(1), R.id.tvFollow));
        tab(R.id.lnTabFollow);
        assertEquals(Arrays.asList("城市夜色"), titles());
        click(row(0).findViewById(R.id.tvFollow));
        // The unfollow is stored: the record with id 2 has isFollow false again, and the Follow
        // list is left with no row, so its empty view shows.
        assertFalse(stored(2).isFollow);
        assertEquals(View.VISIBLE, square.tvEmpty.getVisibility());

        // A video entry plays its clip; saving it writes one .mp4.
        tab(R.id.lnTabVideo);
        assertEquals(Arrays.asList("海边漫步", "雪山日出"), titles());
        click(row(0).findViewById(R.id.ivPhoto));
        // Robolectric only records the started intent, so the test builds SquarePreviewActivity
        // from it itself.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals("video", preview.getStringExtra("pageValue"));
        SquarePreviewActivity clip = start(SquarePreviewActivity.class, preview);
        assertEquals(View.VISIBLE, clip.videoView.getVisibility());
        assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.square_3_0, shadowOf(clip.videoView).getVideoURIString());
        // Saving the clip gives the only one of the five files counted below that does not end in
        // .jpg.
        save(clip, R.id.tvDownloadAll);

        // An image entry pages through its three pictures; the current one, then all of them.
        tab(R.id.lnTabRecommend);
        click(row(0).findViewById(R.id.ivPhoto));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(SquarePhotoDetail.class.getName(), detail.getComponent().getClassName());
        SquarePhotoDetail pictures = start(SquarePhotoDetail.class, detail);
        assertEquals(3, pictures.viewPager.getAdapter().getCount());
        // Paging to the second picture makes position 1 the current one sent with the single
        // download.
        pictures.viewPager.setCurrentItem(1);
        Intent one = save(pictures, R.id.tvDownload);
        assertEquals(1, one.getIntExtra("currentPosition", 0));
        assertFalse(one.getBooleanExtra("isDownAll", true));
        // Even a single download carries all three resource ids; currentPosition and isDownAll
        // tell which of them to save.
        assertEquals(Arrays.asList(R.raw.square_1_0, R.raw.square_1_1, R.raw.square_1_2), ids(one));
        save(pictures, R.id.tvDownloadAll);

        // Worked count: one .mp4 from the clip, one .jpg from the single download and three from
        // download all give 5 files, 4 of them .jpg.
        List<String> saved = Arrays.asList(new File(CachePathUtils.getCachePath()).list());
        assertEquals(5, saved.size());
        assertEquals(4, saved.stream().filter(name -> name.endsWith(".jpg")).count());
        click(main.findViewById(R.id.lnTabPhoto));
        List<PhotoInfo> listed = main.photoFragment.mLocalFragment.photoList;
        assertEquals(6, listed.size()); // today's title row and the five files
        // Row 0 is the date title, so row 1 is the first file, which lies in the cache path the
        // downloads wrote to.
        assertTrue(listed.get(1).filePath.startsWith(CachePathUtils.getCachePath()));
    }

    /** Taps a download button: page 6 saves the items and is left by its close button. */
    private Intent save(Activity screen, int button) throws InterruptedException {
        click(screen.findViewById(button));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Both detail screens start the page-6 progress screen; runProgress then carries that
        // intent through the save and the close.
        assertEquals(6, intent.getIntExtra("page_value", 0));
        AdProgressTest.runProgress(intent);
        return intent;
    }

    private static List<Integer> ids(Intent intent) {
        List<Integer> ids = new ArrayList<>();
        // getIntArrayExtra gives an int[]; boxing each id lets the list be compared with
        // Arrays.asList.
        for (int id : intent.getIntArrayExtra("resource")) ids.add(id);
        return ids;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible; the
        // controller is kept so tearDown can end it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        // Runs what the activity posted while starting, so its views are filled before the caller
        // reads them.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private void tab(int id) {
        // Looks the id up inside the Discover fragment's own view, where its Recommend, Follow and
        // Video tabs are, not in MainActivity's bottom bar.
        click(square.getView().findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        // Idling after each tap runs posted handlers and fragment transactions before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        RecyclerView rv = square.rvContent;
        // A RecyclerView that is not on a real screen may have no child views, and
        // findViewByPosition then returns null, so each call measures and lays out at a fixed 1080
        // by 4000; laying out again also picks up adapter changes from the last tap.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Titles of the rows the list shows. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Bounded by the adapter's item count, so an empty list gives an empty result.
        for (int i = 0; i < square.rvContent.getAdapter().getItemCount(); i++) titles.add(text(row(i), R.id.tvTitle));
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static SquarePhoto stored(int id) {
        // Default configuration with UI-thread writes and queries allowed, since this runs on the
        // test's main thread.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        // findFirst returns null when no SquarePhoto has that id.
        return realm.where(SquarePhoto.class).equalTo("id", id).findFirst();
    }
}
