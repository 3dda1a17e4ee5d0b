/*
 * Lists photos grouped by year and month. loadAlbums reads stored dates newest first and, for each
 * distinct month of each year, queries visible photos. From these it builds a flat list of year
 * headers and month entries, each entry with a photo count and a cover path, which feeds a
 * MonthAdapter and the empty view. The same list, kept in albums, lets findYear map a tapped
 * position back to its year for the host activity and lets indexOfYear find the row for
 * selectedYear. onCreateView opens two Realm instances once and caches the view; onResume reloads
 * and rescrolls, and onDestroy closes the instances.
 */
package com.calvitix.l1y.vegk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.TimeAlbumActivity;
import com.calvitix.l1y.vegk.adapter.MonthAdapter;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.MonthTimeAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import com.blankj.utilcode.util.TimeUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonthFragment extends Fragment implements MonthAdapter.OnItemSelectListener{

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    /**
     * Year to scroll to, set by scrollToYear and reapplied on each onResume; null until
     * scrollToYear is called.
     */
    public String selectedYear;
    public View rootView;
    public Realm photoRealm, dateRealm;
    public RealmResults<PhotoInfo> photoResults;


    /**
     * Years that already have a header entry, in the order the headers were added.
     */
    public List<String> years = new ArrayList<>();
    /**
     * Months already handled for each year, so each year-month gets at most one entry however many
     * dates fall in it.
     */
    public HashMap<String, List<String>> monthsByYear = new HashMap<>();
    /**
     * The entries shown as rows, in row order; rebuilt by every loadAlbums call.
     */
    public List<MonthTimeAlbum> albums = new ArrayList<>();


    @Override
    public void onSelectItem(int position, String month) {
        // The host must be a TimeAlbumActivity or the cast fails; the year comes from the nearest
        // entry at or above the tapped row that carries a year.
        Log.i("TAG", "onSelectItem=============month: " + findYear(albums, position) + "=========" + month);
        ((TimeAlbumActivity) requireActivity()).onMonthSelected(findYear(albums, position), month);
    }


    @SuppressLint("SimpleDateFormat")
    public final void loadAlbums() {
        // All three collections are cleared first, so the repeated calls from onCreateView and
        // onResume rebuild instead of appending.
        monthsByYear.clear();
        years.clear();
        albums.clear();
        List<MonthTimeAlbum> mAlbums = new ArrayList<>();
        RealmQuery<DateRealmBean> dateQuery = dateRealm.where(DateRealmBean.class);
        // Descending date order makes years, and months within a year, come out newest first.
        dateQuery.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> dateBeans = dateQuery.findAll();
        for (DateRealmBean dateRealmBean : dateBeans) {
            // For example "2023年07月15日" parses to a time whose year string is "2023" and month
            // string "07"; the month keeps its leading zero.
            long timeInMillis = TimeUtils.string2Millis(dateRealmBean.realmGet$dateTimeStr(), new SimpleDateFormat("yyyy年MM月dd日"));
            String year = TimeUtils.millis2String(timeInMillis, new SimpleDateFormat("yyyy"));
            String month = TimeUtils.millis2String(timeInMillis, new SimpleDateFormat("MM"));

            List<String> monthsList = monthsByYear.get(year);
            if (monthsList == null) {
                monthsList = new ArrayList<>();
            }

            // Only the first date seen for a year-month runs the photo query; later dates in that
            // month are skipped.
            if (!monthsList.contains(month)) {
                monthsList.add(month);
                // Finds photos in this year and month that are not secret, hidden or backed up,
                // newest first, so element 0 is the cover.
                RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
                query.sort("fileTime", Sort.DESCENDING);
                query.equalTo("year", year);
                query.equalTo("isSecret", false);
                query.equalTo("isHide", false);
                query.equalTo("month", month);
                query.equalTo("isBackup", false);
                RealmResults<PhotoInfo> photoBeanRealmResults = query.findAll();

                // A month whose photos are all filtered out adds no entry.
                if (photoBeanRealmResults.size() == 0) continue;
                PhotoInfo bean = photoBeanRealmResults.get(0);
                if (bean == null) continue;
                // The first month of a year with photos adds a header entry built with (year,
                // "title"), so a year whose photos are all hidden gets none. findYear and
                // indexOfYear rely on entries that carry a year.
                if (!years.contains(year)) {
                    years.add(year);
                    mAlbums.add(new MonthTimeAlbum(year, "title"));
                }
                mAlbums.add(new MonthTimeAlbum("body", month, String.valueOf(photoBeanRealmResults.size()), bean.realmGet$filePath()));
            }

            monthsByYear.put(year, monthsList);
        }

        // The adapter gets mAlbums while albums receives its entries, so a later albums.clear()
        // does not empty the list handed to the adapter.
        MonthAdapter monthAdapter = new MonthAdapter(requireActivity(), mAlbums, this);
        albums.addAll(mAlbums);
        rvContent.setAdapter(monthAdapter);
        // With no entries the empty view is shown; otherwise it is hidden.
        if(mAlbums.size() == 0){
            lnEmpty.setVisibility(View.VISIBLE);
        }else {
            lnEmpty.setVisibility(View.GONE);
        }
    }

    // 查找当前 position 之前最近的一个 year 值
    public String findYear(List<MonthTimeAlbum> albums, int position) {
        // Walks backward from position, inclusive, to the first entry with a non-null year;
        // position must be below albums.size(). With headers at 0 and 3, position 4 stops at 3
        // when entry 4 carries no year.
        for (int i = position; i >= 0; i--) {
            if (albums.get(i).year != null) {
                return albums.get(i).year;
            }
        }
        return null; // 如果找不到，返回 null
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view is returned as is, so binding, Realm setup and the first load happen only
        // once per fragment instance.
        if (rootView != null) {
            return rootView;
        }
        rootView = inflater.inflate(R.layout.fragment_common_page, container, false);
        ButterKnife.bind(this, rootView);
        RealmConfiguration.Builder dateConfigBuilder = new RealmConfiguration.Builder();
        // Both builders set the same options, allowing reads and writes on the UI thread, where
        // these synchronous queries run.
        dateConfigBuilder.allowWritesOnUiThread(true);
        dateConfigBuilder.allowQueriesOnUiThread(true);
        RealmConfiguration dateRealmConfig = dateConfigBuilder.build();
        RealmConfiguration.Builder photoConfigBuilder = new RealmConfiguration.Builder();
        photoConfigBuilder.allowWritesOnUiThread(true);
        photoConfigBuilder.allowQueriesOnUiThread(true);
        RealmConfiguration photoRealmConfig = photoConfigBuilder.build();
        photoRealm = Realm.getInstance(photoRealmConfig);
        dateRealm = Realm.getInstance(dateRealmConfig);

        // loadAlbums needs rvContent bound and both instances open, so it runs after them.
        loadAlbums();

        // photoResults holds every visible, non-backup photo newest first, as a live result of
        // photoRealm.
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        photoResults = query.findAll();
        return rootView;
    }



    @Override
    public void onResume() {
        super.onResume();
        loadAlbums();
        int year2Pos;
        Log.i("TAG", "scrollToPosition: ====year122====" + selectedYear);
        Log.i("TAG", "scrollToPosition: ====year122====" + (albums.isEmpty() ? null : albums.get(0).year));
        // With no entries there is no row to scroll to.
        if(albums.size() == 0 || albums == null) return;
        // The cast requires rvContent's layout manager to be a LinearLayoutManager; offset 0 puts
        // the row at the top.
        LinearLayoutManager manager = (LinearLayoutManager) rvContent.getLayoutManager();
        year2Pos = indexOfYear(albums, selectedYear);
        manager.scrollToPositionWithOffset(year2Pos, 0);
    }


    public int indexOfYear(List<MonthTimeAlbum> albums, String targetYear) {
        // Returns the index of the first entry whose year equals targetYear. With no match the
        // loop leaves the last index, so five entries give 4 and the list scrolls to its end. A
        // null targetYear makes compareTo throw, which is caught and gives 0.
        int foundIndex = 0;
        for (int i = 0; i < albums.size(); i++) {
            String year = albums.get(i).year;
            if (year != null) {
                try {
                    int compareTo = year.compareTo(targetYear);
                    if (compareTo == 0) {
                        foundIndex = i;
                        return foundIndex;
                    }
                } catch (Exception e) {
                    foundIndex = 0;
                    break;
                }
            }
            foundIndex = i;
        }
        return foundIndex;
    }


    public void scrollToYear(String year) {
        // Stored before the empty check, so the next onResume can still scroll there after a
        // reload.
        this.selectedYear = year;
        int year2Pos;
        Log.i("TAG", "scrollToPosition: ====year111====" + year);
        Log.i("TAG", "scrollToPosition: ====year111====" + years.toString());
        if(albums.size() == 0 || albums == null) return;
        LinearLayoutManager manager = (LinearLayoutManager) rvContent.getLayoutManager();
        year2Pos = indexOfYear(albums, year);
        manager.scrollToPositionWithOffset(year2Pos, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is kept for the fragment's whole life, so its two instances close with it.
        photoRealm.close();
        dateRealm.close();
    }
}
