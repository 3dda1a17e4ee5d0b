/*
 * Lists screenshots from Realm, grouped by day. loadPhotos builds one flat photoList in which each
 * day that has screenshots gets a header item with type "title", spanning all three grid columns
 * and followed by that day's photos; dateKeys keeps the headers in the same order. PhotoAdapter
 * reports taps and selections, and onPhotoSelected and onDateSelected keep selectedPhotos (all
 * selected photos) and selectedByDate (per day) in step and set each header's checked state. The
 * selection can be added to an album through a bottom dialog, deleted through AdProgressActivity,
 * or backed up after PasswordActivity returns RESULT_OK, subject to size limits. Every photo query
 * here uses the same filter (not secret, not hidden, not backed up, parent directory
 * "Screenshots"), so indexes taken from different queries refer to the same set of photos.
 */
package com.calvitix.l1y.vegk;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.calvitix.l1y.vegk.adapter.AlbumAdapter;
import com.calvitix.l1y.vegk.adapter.PhotoAdapter;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;

import com.blankj.utilcode.util.SPUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

/**
 * 截屏图片
 */
public class ScreenShotActivity extends BaseActivity implements PhotoAdapter.PhotoSelectListener, AlbumAdapter.AlbumSelectListener {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.clEmpty)
    public ConstraintLayout clEmpty;//空页面
    @BindView(R.id.clTitle)
    public ConstraintLayout clTitle;//标题栏
    @BindView(R.id.flSelectTitle)
    public FrameLayout flSelectTitle;//编辑状态的标题栏
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;//添加到，删除
    @BindView(R.id.tvSelectCount)
    public TextView tvSelectCount;//选中的图片数量
    @BindView(R.id.tvPhotoCount)
    public TextView tvPhotoCount;

    public PhotoAdapter photoAdapter;
    /**
     * Headers and photos in display order. A header is a PhotoInfo whose type is non-empty, and
     * the span lookup and the position arithmetic both rely on that.
     */
    public List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * The index of a date in this list equals the number of headers that come before that date's
     * header in photoList.
     */
    public List<String> dateKeys = new ArrayList<>();//日期key

    public Realm albumRealm;//相册表
    public RealmResults<PersonalAlbum> albums;
    public Realm realm;//图片表
    /**
     * Newest-first screenshots matching the filter. onResume compares its size with photoCount to
     * decide whether to reload, and onPhotoClick takes the detail index from it.
     */
    public RealmResults<PhotoInfo> photoResults;
    public Realm dateRealm;//时间表
    public int photoCount;//上次加载图片数量
    public g_2 dialog;
    public boolean inSelectMode;//是否在编辑状态，弹出编辑界面的状态
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();//选中的图片
    /**
     * A day's header counts as checked when its list here is as long as that day's screenshot
     * count.
     */
    public HashMap<String, List<PhotoInfo>> selectedByDate = new HashMap<>();//用于统计某一时间点下的所有图片(根据日期拿到支持选择的图片张数)

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @OnClick({R.id.ivPageBack, R.id.ivAddSecret, R.id.tvAddTo, R.id.tvDelete, R.id.tvCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.ivAddSecret:
                reportEvent("013_1.0.0_function12");
                String passwordBox = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(this, PasswordActivity.class);
                // Tells PasswordActivity whether anything is stored under "number_secret_panel".
                // Request code 32 is handled in onActivityResult.
                intent.putExtra("isUnlock", !TextUtils.isEmpty(passwordBox));
                startActivityForResult(intent, 32);
                break;
            case R.id.tvAddTo:
                // Adding to an album, like deleting, is allowed only for 1 to 50 selected photos.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_video);
                    return;
                }
                if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showAlbumDialog();
                break;
            case R.id.tvDelete:
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                }
                if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;

                }
                showDeleteDialog();
                break;
            case R.id.tvCancel:
                selectedByDate.clear();
                // Slides the panel down by its own height. setSelectMode(false) below also runs
                // clearSelection, which clears the selection lists again.
                lnEditView.animate().translationY(lnEditView.getHeight())
                        .setInterpolator(new DecelerateInterpolator(2.f))
                        .setStartDelay(100).start();
                lnEditView.setVisibility(View.GONE);
                selectedPhotos.clear();
                setSelectMode(false);

                photoAdapter.setEditMode(false);
                photoAdapter.notifyDataSetChanged();
                break;
        }
    }

    public final void showDeleteDialog() {
        g_2 tipDialog = g_2.t(this);
        tipDialog.f(R.layout.dialog_delete);
        tipDialog.a(ContextCompat.getColor(this, R.color.bg_90000));
        tipDialog.b(helper -> {
            TextView tvDeleteCount = helper.i(R.id.tvDeleteCount);
            // The count is read when the dialog content is bound, which happens after onClick has
            // checked it is between 1 and 50.
            tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
            TextView tvDeleteTip = helper.i(R.id.tvDeleteTipLeft);
            tvDeleteTip.setText(R.string.delete_select_photo);
            CheckBox checkbox = helper.i(R.id.checkbox);
            checkbox.setVisibility(View.GONE);
            // The checkbox is hidden but left checked, so this dialog shows no option to untick
            // it.
            checkbox.setChecked(true);
            TextView tvTip = helper.i(R.id.tvDeleteTip);
            tvTip.setText(R.string.delete_select_photo_tip);
            TextView tvOkText = helper.i(R.id.tvMove);
            tvOkText.setText(R.string.delete);
            FrameLayout nativeAdLayout = helper.i(R.id.flNativeAd);
            nativeAdLayout.removeAllViews();
            nativeAdLayout.setVisibility(View.GONE);
        });
        tipDialog.o(R.id.tvCancel);
        tipDialog.l(R.id.tvMove, (helper, view) -> {
            // Starts mode 2 with the flag set to true. setSelectMode(false), which runs after it,
            // clears selectedPhotos through clearSelection.
            AdProgressActivity.startBackup(ScreenShotActivity.this, 2, selectedPhotos, true);
            setSelectMode(false);
            helper.h();
        });
        tipDialog.s();
    }

    /**
     * Leaving select mode also clears the whole selection and hides the edit panel, through
     * clearSelection.
     */
    public final void setSelectMode(boolean isSelectMode) {
        inSelectMode = isSelectMode;
        if (isSelectMode) {
            clTitle.setVisibility(View.GONE);
            flSelectTitle.setVisibility(View.VISIBLE);
        } else {
            clTitle.setVisibility(View.VISIBLE);
            flSelectTitle.setVisibility(View.GONE);
            clearSelection();
        }
    }


    public final void showAlbumDialog() {
        //查询所有相册
        RealmQuery<PersonalAlbum> query = albumRealm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);
        // Kept in the albums field because onAlbumSelected and openAlbum index into it after the
        // dialog has closed.
        albums = query.findAll();

        //弹出选择相册的对话框
        g_2 view = g_2.t(this);
        view.f(R.layout.dialog_album_category);
        view.a(ContextCompat.getColor(this, R.color.bg_90000));
        view.j(Gravity.BOTTOM);
        view.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View target) {
                return f_2.c(target);
            }

            @Override
            public Animator outAnim(View target) {
                return f_2.d(target);
            }
        });
        view.b(helper -> {
            TextView tvDialogTitle = helper.i(R.id.tvDialogTitle);
            String videoTitle = String.format(getString(R.string.add_video_title),
                    String.valueOf(selectedPhotos.size()));
            tvDialogTitle.setText(videoTitle);
            RecyclerView rvContent = helper.i(R.id.rvContent);
            AlbumAdapter albumAdapter = new AlbumAdapter(albums, this);
            rvContent.setAdapter(albumAdapter);
        });
        view.o(R.id.ivPageBack);
        dialog = view;
        dialog.s();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        realm = Realm.getInstance(getRealmConfig());
        dateRealm = Realm.getInstance(getRealmConfig());
        albumRealm = Realm.getInstance(getRealmConfig());

        tvPageTitle.setText(R.string.screen_shot);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvContent.addItemDecoration(new SpaceItemDecoration(3));
        rvContent.setLayoutManager(layoutManager);
        photoAdapter = new PhotoAdapter(photoList, this);
        rvContent.setAdapter(photoAdapter);

        // The photos are loaded before the span lookup is set. The lookup reads photoList whenever
        // the grid lays out, so it always uses the current list.
        loadPhotos();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header fills a whole row of three. A day with 4 photos lays out as a header
                // row, a row of 3 photos and a row with 1 photo.
                return TextUtils.isEmpty(photoList.get(position).type) ? 1 : 3;
            }
        });
    }

    public final void loadPhotos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        query.equalTo("parentDirectory", "Screenshots");
        // A live result set, so its size can change after later database writes, which onResume
        // relies on.
        photoResults = query.findAll();
        photoCount = photoResults.size();

        RealmQuery<DateRealmBean> dateQuery = dateRealm.where(DateRealmBean.class);
        dateQuery.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> dates = dateQuery.findAll();
        photoList.clear();
        dateKeys.clear();
        // Dates are visited newest first. A date without matching screenshots adds nothing, so no
        // header is ever shown without photos under it.
        for (DateRealmBean date : dates) {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            photoQuery.equalTo("parentDirectory", "Screenshots");
            photoQuery.equalTo("fileTimeStr", date.realmGet$dateTimeStr());
            photoQuery.sort("fileTime", Sort.DESCENDING);

            RealmResults<PhotoInfo> result = photoQuery.findAll();
            // copyFromRealm returns unmanaged copies, so the list items do not change when the
            // database does.
            List<PhotoInfo> datePhotoList = realm.copyFromRealm(result);
            if (result.size() > 0) {
                dateKeys.add(date.realmGet$dateTimeStr());

                // A header is an otherwise empty PhotoInfo that carries only the date string and
                // the type "title".
                PhotoInfo photo = new PhotoInfo();
                photo.realmSet$fileTimeStr(date.realmGet$dateTimeStr());
                photo.type = "title";
                photoList.add(photo);

                photoList.addAll(datePhotoList);
            }
        }

        tvPhotoCount.setText(String.format(getString(R.string.photo_count_1), String.valueOf(photoResults.size())));
        photoAdapter.notifyDataSetChanged();
        // The empty view follows each load, so a later reload that finds screenshots hides it again.
        if (photoList.size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            clEmpty.setVisibility(View.GONE);
        }
    }

    public void updateSelectCount(int count) {
        tvSelectCount.setText(String.valueOf(count));
    }

    @Override
    public void onPhotoSelected(boolean isSelected, PhotoInfo photo) {
        // A day with no selection yet gets a fresh list, and that list is stored in the map only
        // once a photo is added to it.
        List<PhotoInfo> list = selectedByDate.get(photo.realmGet$fileTimeStr());
        if (list == null) {
            list = new ArrayList<>();
        }
        if (isSelected) {
            if (!selectedPhotos.contains(photo)) {
                selectedPhotos.add(photo);
            }

            if (!list.contains(photo)) {
                list.add(photo);
                selectedByDate.put(photo.realmGet$fileTimeStr(), list);
            }
        } else {
            selectedPhotos.remove(photo);

            if (list.contains(photo)) {
                list.remove(photo);
                selectedByDate.put(photo.realmGet$fileTimeStr(), list);
            }
        }
        updateSelectCount(selectedPhotos.size());

        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("fileTimeStr", photo.realmGet$fileTimeStr());
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        query.equalTo("parentDirectory", "Screenshots");
        // Every screenshot of the tapped photo's day. Its size decides whether the day's header is
        // checked.
        RealmResults<PhotoInfo> datePhotos = query.findAll();

        // The number of selected photos for that day, or 0 when the day has no entry.
        int size = selectedByDate.get(photo.realmGet$fileTimeStr()) != null ? selectedByDate.get(photo.realmGet$fileTimeStr()).size() : 0;
        //计算该日期标题在列表中的位置，用于更新日期的选中状态
        RealmQuery<PhotoInfo> query1 = realm.where(PhotoInfo.class);
        query1.equalTo("fileTimeStr", photo.realmGet$fileTimeStr());
        query1.sort("fileTime", Sort.DESCENDING);
        query1.equalTo("isSecret", false);
        query1.equalTo("isHide", false);
        query1.equalTo("isBackup", false);
        query1.equalTo("parentDirectory", "Screenshots");
        // The newest screenshot of that day, which is the first row after the day's header.
        PhotoInfo clickPhoto = query1.findFirst();

        RealmQuery<PhotoInfo> query2 = realm.where(PhotoInfo.class);
        query2.sort("fileTime", Sort.DESCENDING);
        query2.equalTo("isSecret", false);
        query2.equalTo("isHide", false);
        query2.equalTo("isBackup", false);
        query2.equalTo("parentDirectory", "Screenshots");
        RealmResults<PhotoInfo> allPhotos = query2.findAll();
        // The photo's overall index plus the number of earlier headers gives the header's
        // position. With photoList [H0, p0, p1, H1, p2, p3, p4], p2 has overall index 2 and
        // dateIndex 1, so the header is at 2 + 1 = 3.
        int photoIndex = allPhotos.indexOf(clickPhoto);
        int dateIndex = dateKeys.indexOf(photo.realmGet$fileTimeStr());

        // With 3 of a day's 3 photos selected the header is checked; with 2 of 3 it is unchecked.
        if (size == datePhotos.size()) {
            photoAdapter.setItemChecked(photoIndex + dateIndex, true);
            photoAdapter.notifyItemChanged(photoIndex + dateIndex);
        } else {
            photoAdapter.setItemChecked(photoIndex + dateIndex, false);
            photoAdapter.notifyItemChanged(photoIndex + dateIndex);
        }
    }

    public final void clearSelection() {
        selectedPhotos.clear();
        selectedByDate.clear();
        photoAdapter.setEditMode(false);
        // Unchecks every item in the adapter, headers included, so no header stays checked after
        // the selection is cleared.
        photoAdapter.setAllChecked(false);
        photoAdapter.notifyDataSetChanged();

        selectedPhotos.clear();
        updateSelectCount(0);
        lnEditView.setVisibility(View.GONE);
    }

    @Override
    public void onEditModeChanged(boolean isSelectMode, boolean selectDate, String date) {
        if (isSelectMode) {
            setSelectMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            // Entering select mode shows the panel and slides it up into place.
            lnEditView.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setStartDelay(100).start();
        } else {
            selectedByDate.clear();
            lnEditView.animate().translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2.f))
                    .setStartDelay(100).start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();

            setSelectMode(false);
        }
        photoAdapter.setEditMode(isSelectMode);
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * 页面跳转结束后回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed password screen leaves the selection unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 32:
                backupSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Adds up the selected files' sizes in megabytes and stops at the first limit that fails, in
     * this order: remaining space, a 10 MB cap when the user is not VIP, then a 500 MB cap for
     * everyone. For example, 12 MB of photos and 100 MB of space stops a non-VIP user at the 10 MB
     * check. File.length() returns 0 for a missing file, so such a file adds nothing to the total.
     */
    public final void backupSelected() {
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_video);
            return;
        }
        //选择的子项总大小
        double totalSize = 0.0;
        for (PhotoInfo photoInfo : selectedPhotos) {
            File file = new File(photoInfo.realmGet$filePath());
            long size = file.length();
            totalSize += FileUtils.toMegabytes(size);
        }
        double capacity = FileUtils.getSpaceSize();
        if (capacity < totalSize) {
            ToastUtils.showShort(R.string.toast_backup_no_space);
            return;
        }
        if (!FileUtils.isVip() && totalSize > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (totalSize > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }

        // Backup uses mode 3 with the flag set to false, unlike the delete dialog's mode 2 with
        // the flag set to true.
        AdProgressActivity.startBackup(this, 3, selectedPhotos, false);
        setSelectMode(false);


    }

    @Override
    public void onAlbumSelected(int position) {
        // Row 0 of the dialog is the entry for creating a new album, so album rows are offset by
        // one: position 3 opens albums.get(2).
        if (position != 0) {
            //拿到相册
            PersonalAlbum album = albums.get(position - 1);
            if (album == null) {
                //不存在
                dialog.h();
                return;
            } else {
                openAlbum(position - 1, album.realmGet$albumName());
            }
        } else {
            Intent intent = new Intent(this, CreateAlbumActivity.class);
            // The selected photos are passed to CreateAlbumActivity as a single JSON string in the
            // "filePath" extra.
            intent.putExtra("filePath", new Gson().toJson(selectedPhotos));
            startActivity(intent);

            setSelectMode(false);
        }
        //关闭弹窗
        dialog.h();
    }

    /**
     * 把选中的图片交给指定相册处理
     *
     * @param pos       相册的位置
     * @param albumName 相册的名称
     */
    public final void openAlbum(int pos, String albumName) {
        // Reads the album again at the same index that onAlbumSelected already checked for null.
        PersonalAlbum album = albums.get(pos);
        AdProgressActivity.startPersonalAlbum(this, 1, selectedPhotos, album, false);
        setSelectMode(false);
    }

    @Override
    public void onDateSelected(int position, String time, boolean isSelect) {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        query.equalTo("parentDirectory", "Screenshots");
        query.equalTo("fileTimeStr", time);
        RealmResults<PhotoInfo> datePhotos = query.findAll();
        // Replaces the date's entry with all of its photos, so the date counts as fully selected
        // afterwards.
        // The grid's own rows under the header, so a later tap on one of them matches the selection.
        List<PhotoInfo> photoList = new ArrayList<>(this.photoList.subList(position + 1, position + 1 + datePhotos.size()));
        if (isSelect) {
            selectedByDate.put(time, photoList);
        } else {
            selectedByDate.remove(time);
        }
        //更新界面的选中状态

        for (int i = 0; i < photoList.size(); i++) {
            photoAdapter.setItemChecked(position + i + 1, isSelect);
            photoAdapter.notifyItemChanged(position + i + 1);
            PhotoInfo currentPhoto = photoList.get(i);
            if (isSelect) {
                if (!selectedPhotos.contains(currentPhoto)) {
                    selectedPhotos.add(currentPhoto);
                }
            } else {
                if (selectedPhotos.contains(currentPhoto)) {
                    selectedPhotos.remove(currentPhoto);
                }
            }
        }
        updateSelectCount(selectedPhotos.size());
    }

    @Override
    public void onPhotoClick(String fileName, PhotoInfo photo) {
        // While in select mode taps only change the selection, so no detail page is opened.
        if (inSelectMode) {
            return;
        }
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("filePath", photo.realmGet$filePath());
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        query.equalTo("parentDirectory", "Screenshots");
        PhotoInfo photoInfo = query.findFirst();
        // The photo's index in the same newest-first list lets DetailActivity start at that photo
        // within the "screenShot" category.
        int index = photoResults.indexOf(photoInfo);

        Intent intent = new Intent(this, DetailActivity.class);
        PhotoJsonBean jsonBean = new PhotoJsonBean("screenShot", null);
        intent.putExtra("photo_category", jsonBean);
        intent.putExtra("photoInfo", photo);
        intent.putExtra("currentPosition", index);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the number of matching screenshots has changed, so an edit that leaves
        // the count the same does not trigger a reload.
        if (photoResults.size() != photoCount) {
            loadPhotos();
            photoCount = photoResults.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three instances opened in initView are released with the screen.
        realm.close();
        dateRealm.close();
        albumRealm.close();
    }
}
