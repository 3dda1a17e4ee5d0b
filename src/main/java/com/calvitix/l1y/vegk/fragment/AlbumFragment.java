/*
 * Lists the stored PersonalAlbum records in a RecyclerView, newest createTime first, and sends
 * taps on the gallery entries to their activities. initView opens a Realm instance, onResume
 * rebuilds the list from it, and onDestroyView closes it, so the instance lives exactly as long as
 * the view. Each gallery tap reports an event and then starts its activity, unless that activity
 * is already on top.
 */
package com.calvitix.l1y.vegk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.calvitix.l1y.vegk.MainActivity;
import com.calvitix.l1y.vegk.MapPugActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.ScreenShotActivity;
import com.calvitix.l1y.vegk.TimeAlbumActivity;
import com.calvitix.l1y.vegk.VideoAlbumActivity;
import com.calvitix.l1y.vegk.adapter.PersonalAlbumAdapter;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;

import com.blankj.utilcode.util.ActivityUtils;
import app.photo.album.common.base.BaseFragment;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.RealmQuery;

public class AlbumFragment extends BaseFragment {
    @BindView(R.id.tvAddMoreAlbum)
    public TextView tvAddMoreAlbum;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    /**
     * loadAlbums reads from this instance, so it must run only after initView and before
     * onDestroyView.
     */
    public Realm realm;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(Bundle bundle) {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // Both flags let this instance be queried and written on the main thread, where loadAlbums
        // runs its query synchronously.
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        realm = Realm.getInstance(builder.build());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets albums changed elsewhere appear when the fragment comes
        // back to the foreground.
        loadAlbums();
        // The add-album entry shows only while BFYMethod.isReviewState() returns true; otherwise
        // it is hidden and takes no space.
        tvAddMoreAlbum.setVisibility(BFYMethod.isReviewState() ? View.VISIBLE : View.GONE);
    }

    public final void loadAlbums() {
        RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);
        RealmResults<PersonalAlbum> albums = query.findAll();
        // Each call builds a new adapter, which replaces the previous adapter and its results.
        PersonalAlbumAdapter adapter = new PersonalAlbumAdapter(albums);
        rvContent.setAdapter(adapter);
    }

    @OnClick({R.id.tvAddMoreAlbum, R.id.tvTimeGallery, R.id.tvVideoGallery, R.id.tvMapGallery, R.id.tvScreenShot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvScreenShot:
                // Every case reports its event before the top-activity check, so a tap is counted
                // even when the launch is skipped, for example tapping this entry while
                // ScreenShotActivity is already on top.
                reportEvent("023_1.0.0_function22");
                if (ActivityUtils.getTopActivity() instanceof ScreenShotActivity) {
                    return;
                }
                startActivity(new Intent(requireActivity(), ScreenShotActivity.class));
                break;
            case R.id.tvVideoGallery:
                reportEvent("020_1.0.0_function19");
                if (ActivityUtils.getTopActivity() instanceof VideoAlbumActivity) {
                    return;
                }
                startActivity(new Intent(requireActivity(), VideoAlbumActivity.class));
                break;
            case R.id.tvMapGallery:
                reportEvent("019_1.0.0_function18");
                if (ActivityUtils.getTopActivity() instanceof MapPugActivity) {
                    return;
                }
                startActivity(new Intent(requireActivity(), MapPugActivity.class));
                break;
            case R.id.tvTimeGallery:
                reportEvent("018_1.0.0_function17");
                if (ActivityUtils.getTopActivity() instanceof TimeAlbumActivity) {
                    return;
                }
                startActivity(new Intent(requireActivity(), TimeAlbumActivity.class));
                break;
            // This entry only calls initStatusBar on the host, and the cast throws
            // ClassCastException unless the fragment is hosted by MainActivity.
            case R.id.tvAddMoreAlbum:
                ((MainActivity) requireActivity()).initStatusBar();

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance opened in initView goes with the view.
        realm.close();
    }
}
