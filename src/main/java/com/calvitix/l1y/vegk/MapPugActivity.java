/*
 * Runs a single Realm query for all LocationInfo records in initView, using getRealmConfig(), and
 * hands the results to LocationAdapter in a vertical list. The empty-state text is decided only
 * once, at that point. onResume only tells the adapter to rebind, and it relies on initView having
 * already installed the adapter.
 */
package com.calvitix.l1y.vegk;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calvitix.l1y.vegk.adapter.LocationAdapter;
import com.calvitix.l1y.vegk.bean.LocationInfo;

import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Lists the places (LocationInfo) with cover and photo count; a tap opens LocationPhotoActivity.
 */
public class MapPugActivity extends BaseActivity {
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_pug;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // findAll applies no filter and no sort, so rows appear in Realm's stored order.
        RealmResults<LocationInfo> places = Realm.getInstance(getRealmConfig()).where(LocationInfo.class).findAll();
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(new LocationAdapter(places));
        // Checked only here, so tvEmpty keeps its initial state even if the number of records
        // later changes.
        tvEmpty.setVisibility(places.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A cover picked in LocationPhotoActivity or DetailActivity shows when the user comes back.
        rvContent.getAdapter().notifyDataSetChanged();
    }
}
