/*
 * Discovery page listing SquarePhoto rows from Realm in a RecyclerView, with three tabs: followed
 * items, recommended images and videos. A tab click clears all tab highlights, marks the chosen
 * tab, sets tabType and calls loadPhotos, which queries Realm and copies the matches into
 * photoList, the detached list the adapter displays. Tapping an item opens a video preview or an
 * image detail screen depending on its type. Tapping follow flips isFollow on the stored row
 * inside a transaction, then updates the on-screen list according to tabType. The Realm instance
 * opened in initView is closed in onDestroyView.
 */
package com.calvitix.l1y.vegk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.SquarePhotoDetail;
import com.calvitix.l1y.vegk.SquarePreviewActivity;
import com.calvitix.l1y.vegk.adapter.SquareAdapter;
import com.calvitix.l1y.vegk.bean.SquarePhoto;

import com.blankj.utilcode.util.ActivityUtils;
import app.photo.album.common.base.BaseFragment;
import app.photo.album.common.listener.SquareItemListener;

import io.realm.RealmConfiguration;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页面
 *
 */
public class SquareFragment extends BaseFragment implements SquareAdapter.OnPhotoClickListener, SquareItemListener {

    @BindView(R.id.tvTabFollow)
    public TextView tvTabFollow;
    @BindView(R.id.viewFollow)
    public View viewFollow;
    @BindView(R.id.tvTabRecommend)
    public TextView tvTabRecommend;
    @BindView(R.id.viewRecommend)
    public View viewRecommend;
    @BindView(R.id.tvTabVideo)
    public TextView tvTabVideo;
    @BindView(R.id.viewTabVideo)
    public View viewTabVideo;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvEmpty)
    public TextView tvEmpty;

    /**
     * Holds unmanaged copies made by copyFromRealm, so adapter items do not change on their own
     * when the database does; the adapter receives this same list instance.
     */
    public List<SquarePhoto> photoList = new ArrayList<>();
    /**
     * Live query result, re-run by Realm after each write; the empty-view checks read it rather
     * than photoList.
     */
    public RealmResults<SquarePhoto> photoResults;
    public SquareAdapter adapter;
    /**
     * Open from initView until onDestroyView; every query and the follow transaction go through
     * this one instance.
     */
    public Realm realm;

    /**
     * 0表示关注列表，1表示推荐列表，2表示视频列表
     */
    public int tabType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    public void initView(Bundle bundle) {
        // 初始化Realm
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        // Queries and writes here run synchronously on the main thread from clicks, so the
        // configuration explicitly permits both.
        builder.allowQueriesOnUiThread(true);
        builder.allowWritesOnUiThread(true);
        RealmConfiguration config = builder.build();
        realm = Realm.getInstance(config);

        // The adapter gets photoList itself, so loadPhotos' clear and addAll change the adapter's
        // data directly before the notify call.
        adapter = new SquareAdapter(requireActivity(), photoList, this);
        adapter.setListener(this);
        rvContent.setAdapter(adapter);

        // 默认加载图片列表
        loadPhotos(false, "image");
    }

    @OnClick({R.id.lnTabFollow, R.id.lnTabRecommend, R.id.lnTabVideo})
    public void onClick(View v) {
        // Every highlight is reset first, so after the switch only the clicked tab stays colored.
        resetTabs();

        switch (v.getId()) {
            // 推荐
            case R.id.lnTabRecommend:
                tabType = 1;
                tvTabRecommend.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_00AEFF));
                viewRecommend.setVisibility(View.VISIBLE);
                loadPhotos(false, "image");
                break;

            // 关注
            case R.id.lnTabFollow:
                tabType = 0;
                tvTabFollow.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_00AEFF));
                viewFollow.setVisibility(View.VISIBLE);
                loadPhotos(true, "image");
                break;

            // 视频
            case R.id.lnTabVideo:
                tabType = 2;
                tvTabVideo.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_00AEFF));
                viewTabVideo.setVisibility(View.VISIBLE);
                loadPhotos(false, "video");
                break;
        }
    }

    /**
     * 重置tab
     */
    public final void resetTabs() {
        tvTabFollow.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black));
        tvTabRecommend.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black));
        tvTabVideo.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.black));

        viewFollow.setVisibility(View.INVISIBLE);
        viewRecommend.setVisibility(View.INVISIBLE);
        viewTabVideo.setVisibility(View.INVISIBLE);
    }

    /**
     * 加载图片
     *
     * @param showFollow 是否是关注图片
     * @param type       image为图片，video为视频
     */
    public final void loadPhotos(boolean showFollow, String type) {
        // Cleared first so switching tabs never mixes the old tab's items with the new ones.
        photoList.clear();

        if (showFollow) {
            // For the follow tab the type argument is ignored, so followed videos and images both
            // appear.
            photoResults = realm.where(SquarePhoto.class).equalTo("isFollow", true).findAll();
        } else {
            photoResults = realm.where(SquarePhoto.class).equalTo("type", type).findAll();
        }

        photoList.addAll(realm.copyFromRealm(photoResults));

        adapter.setResult(photoList);
        adapter.notifyDataSetChanged();

        // Emptiness is read from the live results, which hold the same count as the copies just
        // made.
        tvEmpty.setVisibility(photoResults.isEmpty() ? View.VISIBLE : View.GONE);
        // Jumps back to the top so a newly chosen tab starts at its first item.
        rvContent.scrollToPosition(0);
    }

    /**
     * 图片点击回调
     */
    @Override
    public void onItemClick(SquarePhoto photo, int[] resource) {
        // Routing depends only on the stored type field: "video" goes to SquarePreviewActivity and
        // any other value goes to SquarePhotoDetail.
        if (photo.realmGet$type().equals("video")) {
            reportEvent("025_1.0.0_function24");

            // 详情页面已显示则不在打开
            if (ActivityUtils.getTopActivity() instanceof SquarePreviewActivity) return;

            Intent intent = new Intent(requireContext(), SquarePreviewActivity.class);
            intent.putExtra("resource", resource); // 记录图片位置信息
            intent.putExtra("pageValue", "video");
            intent.putExtra("squarePhoto", photo);
            startActivity(intent);
        } else {
            reportEvent("024_1.0.0_function23");

            // 大图界面已显示则不在打开
            if (ActivityUtils.getTopActivity() instanceof SquarePhotoDetail) return;

            Intent intent = new Intent(requireContext(), SquarePhotoDetail.class);
            intent.putExtra("squarePhoto", photo);
            intent.putExtra("resource", resource); // 记录图片位置信息
            startActivity(intent);
        }
    }

    /**
     * 关注按钮回调
     */
    @Override
    public void onFollowClick(SquarePhoto photo, int position) {
        reportEvent("027_1.0.0_function26");

        // The adapter's item is a detached copy, so the stored row is looked up again by both id
        // and title; if none matches, nothing changes.
        RealmQuery<SquarePhoto> query = realm.where(SquarePhoto.class);
        query.equalTo("id", photo.realmGet$id());
        query.equalTo("title", photo.realmGet$title());
        SquarePhoto dbPhoto = query.findFirst();

        if (dbPhoto == null) return;

        // The copy still holds the old flag, so writing its negation toggles the stored row; for
        // example, a followed item (true) is stored as false.
        realm.executeTransaction(transactionRealm -> dbPhoto.realmSet$isFollow(!photo.realmGet$isFollow()));

        // 关注列表
        if (tabType == 0) {
            photoList.remove(photo);
            // photoResults is live, so after the transaction it reflects the new state; when it
            // has no rows left, any remaining entries are dropped too.
            if (photoResults.isEmpty()) {
                photoList.clear();
            }
            adapter.setResult(photoList);
            adapter.notifyDataSetChanged();
        }
        // 推荐列表
        else {
            // 更新adapter数据
            photoList.get(photoList.indexOf(photo)).realmSet$isFollow(!photo.realmGet$isFollow());
            adapter.notifyItemChanged(position);
        }

        // Recomputed after the write so the empty view matches the updated live results, for
        // example after unfollowing the last followed item.
        tvEmpty.setVisibility(photoResults.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance opened in initView goes with the view.
        realm.close();
    }
}
