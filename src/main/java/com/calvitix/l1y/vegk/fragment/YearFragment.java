/*
 * Year view of the time album: it builds a list of distinct years from DateRealmBean dates, newest
 * first, and for each year shows a card with the photo count and the newest photo among those not
 * backed up, secret or hidden. onCreateView inflates the layout once and caches it, binds the
 * views, opens two Realm instances and loads the data; onResume loads again so changes made
 * elsewhere appear. Tapping a year passes its string to TimeAlbumActivity.showYearAlbum. Both
 * Realm instances are closed in onDestroy rather than with the view.
 */
package com.calvitix.l1y.vegk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.calvitix.l1y.vegk.adapter.YearAlbumAdapter;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.TimeAlbum;

import com.blankj.utilcode.util.TimeUtils;

import io.realm.RealmConfiguration;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import io.realm.RealmQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 年页面
 *
 */
public class YearFragment extends Fragment implements YearAlbumAdapter.OnYearClickListener {

    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;

    /**
     * Four-digit year strings, unique, in descending date order; loadAlbums builds one card per
     * entry that has visible photos.
     */
    public List<String> yearList = new ArrayList<>();

    public Realm realm;
    /**
     * Used for DateRealmBean queries, while realm is used for PhotoInfo queries; both are opened
     * in onCreateView.
     */
    public Realm dateRealm;

    public View rootView;
    public RealmResults<PhotoInfo> photoResults;

    /**
     * 点击年回调
     */
    @Override
    public void onYearClick(int position, String filterStr) {
        // The cast requires the host activity to be TimeAlbumActivity; any other host throws
        // ClassCastException on tap.
        TimeAlbumActivity activity = (TimeAlbumActivity) requireActivity();
        activity.showYearAlbum(filterStr);
    }

    /**
     * 加载年列表，按照时间降序
     */
    @SuppressLint("SimpleDateFormat")
    public final void loadYears() {
        // 加载年列表
        RealmQuery<DateRealmBean> query = dateRealm.where(DateRealmBean.class);
        // Sorting newest first means the first time a year is seen matches its place in
        // newest-first order.
        query.sort("dateTime", Sort.DESCENDING);

        RealmResults<DateRealmBean> dateRealmBeans = query.findAll();
        yearList.clear();
        for (DateRealmBean dateBean : dateRealmBeans) {
            // Each stored date string is parsed with the yyyy年MM月dd日 pattern and reformatted as
            // the year only; for example, "2021年03月05日" becomes "2021".
            Date date = TimeUtils.string2Date(dateBean.realmGet$dateTimeStr(), new SimpleDateFormat("yyyy年MM月dd日"));
            String str = TimeUtils.date2String(date, new SimpleDateFormat("yyyy"));
            // yearList is refilled on every call, so a newer year added later still comes first.
            // The contains check keeps each year once.
            if (!yearList.contains(str)) {
                yearList.add(str);
            }
        }

        // The album list is always rebuilt from scratch, like yearList.
        loadAlbums();
    }

    public final void loadAlbums() {
        List<TimeAlbum> albums = new ArrayList<>();

        // 加载预览图片
        for (String yearStr : yearList) {
            // One query per year, with the same exclusions as the list in onCreateView.
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("year", yearStr);
            query.equalTo("isBackup", false);
            query.equalTo("isSecret", false);
            query.equalTo("isHide", false);

            RealmResults<PhotoInfo> photos = query.findAll();
            // A year whose photos are all backed up, secret or hidden gets no card, so the album
            // count can be smaller than yearList.
            if (photos.size() == 0) continue;
            // With fileTime sorted descending, index 0 is the year's newest photo and becomes the
            // cover.
            PhotoInfo firstPhoto = photos.get(0);
            if (firstPhoto == null) continue;

            // The count is passed as a string, for example 12 photos becomes "12".
            albums.add(new TimeAlbum(yearStr, String.valueOf(photos.size()), firstPhoto.realmGet$filePath()));
        }

        // 设置recyclerView
        rvContent.setLayoutManager(new LinearLayoutManager(requireActivity()));
        YearAlbumAdapter yearAlbumAdapter = new YearAlbumAdapter(requireActivity(), albums, this);
        rvContent.setAdapter(yearAlbumAdapter);

        // The empty layout appears only when no year has any visible photo.
        if (albums.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            lnEmpty.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view means binding and Realm setup happen only once for the
        // fragment's whole life, which is why the instances close in onDestroy.
        if (rootView != null) return rootView;

        rootView = inflater.inflate(R.layout.fragment_common_page, container, false);

        ButterKnife.bind(this, rootView);

        // 设置Realm
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        RealmConfiguration dateConfig = builder.build();

        RealmConfiguration.Builder builder1 = new RealmConfiguration.Builder();
        builder1.allowWritesOnUiThread(true);
        builder1.allowQueriesOnUiThread(true);
        RealmConfiguration photoConfig = builder1.build();

        realm = Realm.getInstance(photoConfig);
        dateRealm = Realm.getInstance(dateConfig);

        // Fills the list at creation time, before the onResume reload.
        loadYears();

        // 查询未备份、未加密、未隐藏的图片
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isBackup", false);
        query.equalTo("isHide", false);

        photoResults = query.findAll();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新加载年
        loadYears();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is kept for the fragment's whole life, so its two instances close with it.
        realm.close();
        dateRealm.close();
    }
}
