package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.bean.SquarePhoto;
import com.calvitix.l1y.vegk.fragment.SquareFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The discover screen (job 22): SquareFragment in a plain FragmentActivity, as MainActivity leaves its tab out.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareTest {
    private Realm realm;
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity host;
    private SquareFragment square;

    @Before
    public void setUp() {
        // blankj keeps the first test's Application (and its top-activity list); point it at this test's.
        Utils.init((Application) ApplicationProvider.getApplicationContext());
        realm = Realm.getInstance(new RealmConfiguration.Builder()
                .allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // ButterKnife's posted click re-enable, which the next test needs
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void tabsListRecordsFollowTogglesAndTapsOpenPreviews() {
        realm.executeTransaction(r -> {
            r.copyToRealm(photo(1, "海边", "image", false));
            r.copyToRealm(photo(2, "山顶", "image", true));
            r.copyToRealm(photo(3, "夜景", "video", false));
        });
        open();
        assertEquals(Arrays.asList("海边", "山顶"), titles());
        assertEquals(View.GONE, square.tvEmpty.getVisibility());

        // Follow from the Recommend tab: the record and the row's button change.
        click(row(0).findViewById(R.id.tvFollow));
        assertTrue(stored(1).isFollow);
        assertEquals(host.getString(R.string.adapter_followed), text(row(0), R.id.tvFollow));

        tab(R.id.lnTabFollow);
        assertEquals(View.VISIBLE, square.viewFollow.getVisibility());
        assertEquals(View.INVISIBLE, square.viewRecommend.getVisibility());
        assertEquals(Arrays.asList("海边", "山顶"), titles());
        // Unfollowing in the Follow tab removes the row; the last one leaves the empty state.
        click(row(1).findViewById(R.id.tvFollow));
        assertFalse(stored(2).isFollow);
        assertEquals(Arrays.asList("海边"), titles());
        click(row(0).findViewById(R.id.tvFollow));
        assertFalse(stored(1).isFollow);
        assertEquals(0, titles().size());
        assertEquals(View.VISIBLE, square.tvEmpty.getVisibility());

        tab(R.id.lnTabVideo);
        assertEquals(Arrays.asList("夜景"), titles());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.ivVideo).getVisibility());
        click(row(0).findViewById(R.id.ivPhoto));
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(SquarePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("video", preview.getStringExtra("pageValue"));
        assertEquals("夜景", ((SquarePhoto) preview.getParcelableExtra("squarePhoto")).title);

        tab(R.id.lnTabRecommend);
        click(row(1).findViewById(R.id.ivPhoto));
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(SquarePhotoDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("山顶", ((SquarePhoto) detail.getParcelableExtra("squarePhoto")).title);
        assertEquals(2, detail.getIntArrayExtra("resource").length);
    }

    private void open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        square = new SquareFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, square).commitNow();
        ShadowLooper.idleMainLooper();
    }

    private void tab(int id) {
        click(square.getView().findViewById(id));
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private View row(int position) {
        RecyclerView rv = square.rvContent;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** Titles of the rows the list shows. */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < square.rvContent.getAdapter().getItemCount(); i++) titles.add(text(row(i), R.id.tvTitle));
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private SquarePhoto stored(int id) {
        return realm.where(SquarePhoto.class).equalTo("id", id).findFirst();
    }

    private static SquarePhoto photo(int id, String title, String type, boolean isFollow) {
        SquarePhoto photo = new SquarePhoto();
        photo.id = id;
        photo.title = title;
        photo.type = type;
        photo.isFollow = isFollow;
        return photo;
    }
}
