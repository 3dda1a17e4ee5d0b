/*
 * Checks TimeAlbumActivity's Day, Month and Year views under Robolectric against records written
 * straight into Realm before the activity is built. setUp stores sixteen visible photos over
 * fifteen dates, plus one secret and one hidden photo, so each test can check exact row counts and
 * positions. The tests switch views through the activity's tab labels and read rows from the
 * fragments' rvContent lists. They cover edit mode, selection, the delete intent, and the reload
 * after a delete in DetailActivity. click idles the main looper after every tap so posted work has
 * run before any assertion.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Job 14: TimeAlbumActivity's Day / Month / Year views over PhotoInfo and DateRealmBean records.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeAlbumTest {
    /**
     * Default configuration with UI-thread access; the records setUp writes through it are the
     * ones the assertions count.
     */
    private Realm realm;
    /**
     * Kept so tests can pause, resume, stop and restart the activity to make it reload.
     */
    private ActivityController<TimeAlbumActivity> controller;
    private TimeAlbumActivity activity;

    @Before
    public void setUp() throws Exception {
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        // Visible: 2021-05-03 (2), 2021-01-02 (1), 2020-12-31 (1), one a month in 2019 (12).
        // 2021-03-04 holds only a secret photo and 2021-01-02 one hidden photo more.
        add("2021-05-03 10", "a1", false, false);
        add("2021-05-03 09", "a2", false, false);
        add("2021-03-04 09", "s", true, false);
        add("2021-01-02 09", "c", false, false);
        // h shares c's date, so it adds no second DateRealmBean, and because it is hidden it must
        // add no photo row and no count.
        add("2021-01-02 08", "h", false, true);
        add("2020-12-31 09", "d", false, false);
        // Twelve photos, one for each month of 2019, each on the 15th at 09.
        for (int m = 12; m >= 1; m--) add(String.format(Locale.US, "2019-%02d-15 09", m), "y" + m, false, false);
        // Built only after all records exist, so its first load sees them.
        controller = Robolectric.buildActivity(TimeAlbumActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void add(String hour, String name, boolean secret, boolean hide) throws Exception {
        // Parsed in the default time zone; a1's hour 10 is later than a2's hour 09, which puts a1
        // first in newest-first order.
        long time = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse(hour).getTime();
        PhotoInfo p = new PhotoInfo();
        p.filePath = p.originalPath = "/sdcard/DCIM/Camera/" + name + ".jpg";
        p.fileType = "image";
        p.fileTime = time;
        // The same instant formatted as the date key, e.g. 2021年05月03日; the DateRealmBean lookup
        // below matches on this string.
        p.fileTimeStr = new SimpleDateFormat("yyyy年MM月dd日", Locale.US).format(time);
        // Cut from the fixed-width input: characters 0-3 give the year, e.g. 2021, and characters
        // 5-6 give the month, e.g. 05.
        p.year = hour.substring(0, 4);
        p.month = hour.substring(5, 7);
        p.isSecret = secret;
        p.isHide = hide;
        realm.executeTransaction(r -> {
            r.copyToRealm(p);
            // Only one DateRealmBean is made per distinct date string, so 18 photos yield 16 date
            // records: a2 and h find the record already made for their date.
            if (r.where(DateRealmBean.class).equalTo("dateTimeStr", p.fileTimeStr).findFirst() == null) {
                DateRealmBean date = new DateRealmBean();
                date.dateTime = time;
                date.dateTimeStr = p.fileTimeStr;
                r.copyToRealm(date);
            }
        });
    }

    private static RecyclerView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.rvContent);
    }

    private static View row(Fragment fragment, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // so this reaches only rows the list has laid out.
        return list(fragment).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Fragment fragment, int position, int id) {
        return ((TextView) row(fragment, position).findViewById(id)).getText().toString();
    }

    private static int firstShown(Fragment fragment) {
        // The cast needs a LinearLayoutManager or a subclass; the position shows where a view was
        // scrolled to.
        return ((LinearLayoutManager) list(fragment).getLayoutManager()).findFirstVisibleItemPosition();
    }

    private void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The dialog layer shown last on the decor view. */
    private View layer() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The newest child of the decor view is the last one added, which here holds the
        // confirmation with its tvMove button.
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    @Test
    public void yearOpensItsMonthsAndMonthOpensItsDays() {
        assertFalse(activity.dayFragment.isHidden());
        click(activity.tvYear);
        assertFalse(activity.yearFragment.isHidden());
        assertTrue(activity.dayFragment.isHidden());
        // Year rows run 2021, 2020, 2019, so row 1 is 2020.
        assertEquals("2020年", text(activity.yearFragment, 1, R.id.tvName));

        click(row(activity.yearFragment, 1));
        assertFalse(activity.monthFragment.isHidden());
        assertTrue(activity.yearFragment.isHidden());
        // Month rows 0-2 are 2021's header and its months 05 and 01, so opening 2020 scrolls to
        // its header at position 3.
        assertEquals(3, firstShown(activity.monthFragment));
        assertEquals("2020年", text(activity.monthFragment, 3, R.id.tvDate));

        // Row 4 is 2020's only month, 12; Day then scrolls to position 5, the 2020年12月31日 title.
        click(row(activity.monthFragment, 4));
        assertFalse(activity.dayFragment.isHidden());
        assertEquals(5, firstShown(activity.dayFragment));
        assertEquals("2020年12月31日", text(activity.dayFragment, 5, R.id.tvDate));
    }

    /** Years whose photos are all hidden or secret get no month header, and the empty view shows. */
    @Test
    public void monthsOfHiddenPhotosOnly() {
        realm.executeTransaction(r -> {
            for (PhotoInfo p : r.where(PhotoInfo.class).findAll()) p.isHide = true;
        });
        // Pausing and resuming makes the activity reload, and no photo is visible any more.
        controller.pause().resume();
        click(activity.tvMonth);
        assertEquals(0, list(activity.monthFragment).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.monthFragment.lnEmpty.getVisibility());
    }

    @Test
    public void viewsGroupOnlyVisiblePhotosByDateMonthAndYear() {
        // Day: a title row per date with visible photos, then its photos, newest first.
        RecyclerView days = list(activity.dayFragment);
        // Worked count: 2021 and 2020 give 3 titles and 4 photos (7 rows), and 2019 gives 12
        // titles and 12 photos (24); 2021-03-04 holds only a secret photo and gets no title.
        assertEquals(7 + 24, days.getAdapter().getItemCount());
        assertEquals("2021年05月03日", text(activity.dayFragment, 0, R.id.tvDate));
        // Positions: 0 title, 1 a1, 2 a2, 3 the next title, 4 c, 5 the 2020 title.
        assertEquals("2021年01月02日", text(activity.dayFragment, 3, R.id.tvDate));
        assertEquals("2020年12月31日", text(activity.dayFragment, 5, R.id.tvDate));

        // Month: a header per year, then its months with their visible photo counts.
        click(activity.tvMonth);
        // 2021 takes 3 rows (header, 05, 01), 2020 takes 2 (header, 12) and 2019 takes 13 (header
        // and 12 months); March 2021 is absent because its only photo is secret.
        assertEquals(3 + 2 + 13, list(activity.monthFragment).getAdapter().getItemCount());
        assertEquals("2021年", text(activity.monthFragment, 0, R.id.tvDate));
        assertEquals("05月", text(activity.monthFragment, 1, R.id.tvName));
        assertEquals("2张", text(activity.monthFragment, 1, R.id.tvCount));
        assertEquals("01月", text(activity.monthFragment, 2, R.id.tvName));
        assertEquals("1张", text(activity.monthFragment, 2, R.id.tvCount));
        assertEquals("2020年", text(activity.monthFragment, 3, R.id.tvDate));

        // Year: newest year first, counting visible photos only.
        click(activity.tvYear);
        assertEquals(3, list(activity.yearFragment).getAdapter().getItemCount());
        assertEquals("2021年", text(activity.yearFragment, 0, R.id.tvName));
        // 2021 counts a1, a2 and c; s and h are left out.
        assertEquals("3张", text(activity.yearFragment, 0, R.id.tvCount));
        assertEquals("12张", text(activity.yearFragment, 2, R.id.tvCount));
    }

    @Test
    public void dayViewDeletesTheSelectedDate() {
        // A long press on row 4, photo c, enters edit mode without selecting c, as the count after
        // the next tap shows.
        row(activity.dayFragment, 4).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.dayFragment.lnEditView.getVisibility());
        assertEquals(View.GONE, activity.lnTab.getVisibility());

        // Checking the 2021年05月03日 title selects both of its photos, so the count reads 2.
        click(row(activity.dayFragment, 0).findViewById(R.id.cbSelect));
        assertEquals("2", activity.dayFragment.tvSelectCount.getText().toString());
        click(activity.dayFragment.getView().findViewById(R.id.tvDelete));
        click(layer().findViewById(R.id.tvMove));
        Intent delete = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdProgressActivity.class.getName(), delete.getComponent().getClassName());
        // The deletion runs in the progress screen, page 2, with the photos in list order.
        assertEquals(2, delete.getIntExtra("page_value", 0));
        assertTrue(delete.getBooleanExtra("isDeleteSystem", false));
        List<PhotoInfo> sent = delete.getBundleExtra("bundle").getParcelableArrayList("result");
        assertEquals("/sdcard/DCIM/Camera/a1.jpg", sent.get(0).filePath);
        assertEquals("/sdcard/DCIM/Camera/a2.jpg", sent.get(1).filePath);
        assertEquals(View.VISIBLE, activity.lnTab.getVisibility());
    }

    @Test
    public void dateTitleFollowsThePhotoChecks() {
        // The long press on a1 only enters edit mode; the tap after it selects a1.
        row(activity.dayFragment, 1).performLongClick();
        ShadowLooper.idleMainLooper();
        click(row(activity.dayFragment, 1));
        CheckBox title = row(activity.dayFragment, 0).findViewById(R.id.cbSelect);
        // With only one of its two photos checked the date title stays unchecked; checking a2
        // checks it.
        assertFalse(title.isChecked());
        click(row(activity.dayFragment, 2));
        assertTrue(((CheckBox) row(activity.dayFragment, 0).findViewById(R.id.cbSelect)).isChecked());

        // Checking a date, then unchecking its photo, leaves that photo out.
        click(row(activity.dayFragment, 3).findViewById(R.id.cbSelect));
        // Checking the 2021年01月02日 title adds c, so a1, a2 and c make 3.
        assertEquals("3", activity.dayFragment.tvSelectCount.getText().toString());
        click(row(activity.dayFragment, 4));
        // Tapping c unchecks it, so the count falls to 2 and its date title unchecks as well.
        assertEquals("2", activity.dayFragment.tvSelectCount.getText().toString());
        assertFalse(((CheckBox) row(activity.dayFragment, 3).findViewById(R.id.cbSelect)).isChecked());
        assertEquals(2, activity.dayFragment.selectedPhotos.size());
    }

    @Test
    public void viewsFollowADeleteInThePhotoDetail() {
        // Row 2 is a2; the detail opens at 1, its index among photos with title rows left out, a1
        // being 0.
        click(row(activity.dayFragment, 2));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("photo_day", ((PhotoJsonBean) open.getSerializableExtra("photo_category")).type);
        assertEquals(1, open.getIntExtra("currentPosition", -1));

        // The album is stopped, as it would be behind DetailActivity, which the test builds from
        // the recorded intent.
        controller.pause().stop();
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        detail.findViewById(R.id.ivDelete).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup decor = (ViewGroup) detail.getWindow().getDecorView();
        // Confirms the delete in DetailActivity's newest decor layer, the same way layer does for
        // the album.
        decor.getChildAt(decor.getChildCount() - 1).findViewById(R.id.tvMove).performClick();
        ShadowLooper.idleMainLooper();
        // Bringing the album back to the foreground makes its views reload.
        controller.restart().start().resume();
        ShadowLooper.idleMainLooper();

        // With a2 gone the Day list has 30 rows: index 1 is still a1, and index 2 is now the
        // 2021年01月02日 title.
        assertEquals(7 + 24 - 1, list(activity.dayFragment).getAdapter().getItemCount());
        assertEquals("/sdcard/DCIM/Camera/a1.jpg", activity.dayFragment.items.get(1).filePath);
        assertEquals("2021年01月02日", activity.dayFragment.items.get(2).fileTimeStr);
        click(activity.tvMonth);
        // May 2021 now counts only a1.
        assertEquals("1张", text(activity.monthFragment, 1, R.id.tvCount));
    }
}
