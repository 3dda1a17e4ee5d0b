/*
 * Shows the photos that are not hidden, secret or backed up as a three-column grid from Realm,
 * grouped under one full-width header per day, and lets the user select photos to back up, delete
 * or add to a personal album. loadPhotos builds the shared items list that PhotoAdapter renders.
 * The adapter calls back through the selection listeners, which keep selectedPhotos and
 * selectedByDate in step with the checked rows. Grid rows are found by adding photo indexes from
 * Realm queries to the number of headers before a date, so those queries must keep the same
 * filters and the same descending fileTime order as loadPhotos. Edit mode is switched through
 * setEditMode, which also clears the selection and tells TimeAlbumActivity.
 */
package com.calvitix.l1y.vegk.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.calvitix.l1y.vegk.AdProgressActivity;
import com.calvitix.l1y.vegk.CreateAlbumActivity;
import com.calvitix.l1y.vegk.DetailActivity;
import com.calvitix.l1y.vegk.PasswordActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.TimeAlbumActivity;
import com.calvitix.l1y.vegk.adapter.AlbumAdapter;
import com.calvitix.l1y.vegk.adapter.PhotoAdapter;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;
import app.photo.album.common.base.BaseFragment;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

public class DayFragment extends BaseFragment implements PhotoAdapter.PhotoSelectListener, AlbumAdapter.AlbumSelectListener {

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    public PhotoAdapter photoAdapter;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    @BindView(R.id.clTitle)
    public ConstraintLayout clTitle;
    @BindView(R.id.tvSelectCount)
    public TextView tvSelectCount;

    /**
     * Headers and photos in display order: each day adds one synthetic header with type "title",
     * then detached copies of its photos. PhotoAdapter gets this same list instance, which is
     * cleared and refilled but never replaced.
     */
    public List<PhotoInfo> items = new ArrayList<>();

    /**
     * Three instances built with identical settings in initView and closed in onDestroyView.
     */
    public Realm photoRealm, dateRealm, albumRealm;

    /**
     * Same order as the headers in items, so a date's index here equals the number of headers
     * before it.
     */
    public List<String> dateStrings = new ArrayList<>();//存储包含数据的日期

    /**
     * A date whose list size equals its number of visible photos has its header row checked.
     */
    public HashMap<String, List<PhotoInfo>> selectedByDate = new HashMap<>(); // 记录所选时间下的图片列表

    /**
     * Flat list of every selected photo across all dates. Its size is the count shown, and it is
     * what backup, delete and add-to-album act on.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    public boolean editMode;
    /**
     * Both are filled by showAlbumDialog and read by onAlbumSelected and addToAlbum, so the album
     * popup must have been shown before either of those runs.
     */
    public RealmResults<PersonalAlbum> albums;
    public g_2 dialog;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    /**
     * Kept by scrollToDate so that onResume can scroll there again after the list is rebuilt.
     */
    public String scrollMonth;//月
    public String scrollYear;//年
    @BindView(R.id.flSelectTitle)
    public FrameLayout flSelectTitle;
    /**
     * Live query results kept open so that onResume can compare their size with photoCount and
     * reload when photos were added or removed elsewhere.
     */
    public RealmResults<PhotoInfo> photos;
    public int photoCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_day;
    }

    public final void showSelectCount(int count) {
        tvSelectCount.setText(String.valueOf(count));
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The date, photo and album instances come from builders with the same settings. UI-thread
        // reads and writes are allowed because the queries in this class run synchronously inside
        // fragment callbacks.
        RealmConfiguration dateConfig = new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build();//日期

        RealmConfiguration photoConfig = new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build();
        photoRealm = Realm.getInstance(photoConfig);
        dateRealm = Realm.getInstance(dateConfig);

        // 初始化个人相册
        RealmConfiguration albumRealmConfig = new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build();
        albumRealm = Realm.getInstance(albumRealmConfig);

        // 支持三列
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 3);
        SpaceItemDecoration decoration = new SpaceItemDecoration(3);
        rvContent.setLayoutManager(layoutManager);
        // Only adds the spacing decoration if none is present, so a repeated initView does not
        // double the spacing.
        if (rvContent.getItemDecorationCount() == 0)
            rvContent.addItemDecoration(decoration);
        photoAdapter = new PhotoAdapter(items, this);
        rvContent.setAdapter(photoAdapter);
        // 设置日期所占的列数
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photos have no type and take one of the three columns; headers have type "title"
                // and fill the whole row.
                return TextUtils.isEmpty(items.get(position).type) ? 1 : 3;
            }
        });

        // Uses the same filters and order that loadPhotos applies per day, so its size matches the
        // number of photo rows in items.
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("isSecret", false);
        query.equalTo("isBackup", false);
        query.sort("fileTime", Sort.DESCENDING);
        photos = query.findAll();

        photoCount = photos.size();

        loadPhotos();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return counts. Request 32 is the one started from the ivAddSecret
        // button with PasswordActivity.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //转跳到隐私备份秘钥
        if (requestCode == 32) {
            backupSelected();
        }
    }

    @OnClick({R.id.tvCancel, R.id.ivAddSecret, R.id.tvAddTo, R.id.tvDelete})
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaves edit mode, drops the whole selection, and redraws every row unchecked.
            case R.id.tvCancel:

                selectedByDate.clear();
                lnEditView.animate().translationY(lnEditView.getHeight())
                        .setInterpolator(new DecelerateInterpolator(2)).setStartDelay(100).start();
                lnEditView.setVisibility(View.GONE);
                selectedPhotos.clear();
                setEditMode(false);
                ((TimeAlbumActivity) requireActivity()).setSelectMode(true);
                photoAdapter.setEditMode(false);
                photoAdapter.notifyDataSetChanged();
                break;
            case R.id.ivAddSecret:
                reportEvent("011_1.0.0_function10");
                // isUnlock is true once a non-empty panel string has been stored, and false when
                // none is saved.
                String passwordPanel = SPUtils.getInstance().getString(
                        "number_secret_panel", "");
                Intent intent1 = new Intent(requireContext(), PasswordActivity.class);
                intent1.putExtra("isUnlock", !TextUtils.isEmpty(passwordPanel));
                startActivityForResult(intent1, 32);
                break;
            case R.id.tvAddTo:
                // Add and delete both refuse an empty selection and more than 50 photos. For
                // example, with 51 selected the limit toast is shown and no dialog opens.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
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
        }
    }

    /**
     * Opens a confirmation popup that shows how many photos are selected. Confirming hands
     * selectedPhotos to AdProgressActivity.startBackup and then leaves edit mode.
     */
    public final void showDeleteDialog() {
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isBackup", false);
        query.equalTo("isSecret", false);
        query.findAll();
        g_2 dialog = g_2.t(requireActivity());
        dialog.f(R.layout.dialog_delete);
        dialog.a(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        // Fills the dialog layout with the count, the delete wording, a hidden but checked
        // checkbox, and an emptied, hidden ad container.
        dialog.b(popupDialog -> {
            TextView tvDeleteCount = popupDialog.i(R.id.tvDeleteCount);
            tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));

            TextView tvDeleteTipLeft = popupDialog.i(R.id.tvDeleteTipLeft);
            tvDeleteTipLeft.setText(R.string.delete_select_photo);

            CheckBox checkbox = popupDialog.i(R.id.checkbox);
            checkbox.setVisibility(View.GONE);
            checkbox.setChecked(true);

            TextView tvDeleteTip = popupDialog.i(R.id.tvDeleteTip);
            tvDeleteTip.setText(R.string.delete_select_photo_tip);

            TextView tvMove = popupDialog.i(R.id.tvMove);
            tvMove.setText(R.string.delete);
            FrameLayout flNativeAd = popupDialog.i(R.id.flNativeAd);
            flNativeAd.removeAllViews();
            flNativeAd.setVisibility(View.GONE);
        });
        dialog.o(R.id.tvCancel);
        dialog.l(R.id.tvMove, (popupDialog, view) -> {
            // The hand-off comes before setEditMode(false) because leaving edit mode clears
            // selectedPhotos.
            AdProgressActivity.startBackup(requireContext(), 2, selectedPhotos, true);
            setEditMode(false);
            popupDialog.h();
        });
        dialog.s();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", "scrollToPosition====144: =-======" + scrollMonth);
        Log.i("TAG", "scrollToPosition====144: =-======" + items.toString());
        // photos is a live result set, so its size changes after photos are added, hidden or
        // removed elsewhere; only then is the list rebuilt.
        if (photos.size() != photoCount) {
            photoCount = photos.size();
            loadPhotos();
            // The selection went with the old positions, so edit mode is left as well.
            if (editMode) setEditMode(false);
        }

        // Reapplies the last month requested through scrollToDate. The grid uses a
        // GridLayoutManager, which extends LinearLayoutManager, so the cast holds.
        if(items.size()!=0){
            if (items != null) {
                int position = findPositionByDate(items, scrollMonth, scrollYear);
                ((LinearLayoutManager) rvContent.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("TAG", "scrollToPosition====133: =-======" + scrollMonth);
        Log.i("TAG", "scrollToPosition====133: =-======" + items.toString());

    }

    /**
     * Entering shows both title bars; leaving hides them and clears every selection. In both cases
     * the activity receives the opposite flag, so its own select mode is off while this fragment
     * is editing.
     */
    public final void setEditMode(boolean mode) {
        editMode = mode;
        if (mode) {
            clTitle.setVisibility(View.VISIBLE);
            flSelectTitle.setVisibility(View.VISIBLE);
        } else {
            clTitle.setVisibility(View.GONE);
            flSelectTitle.setVisibility(View.GONE);
            clearSelection();
        }

        ((TimeAlbumActivity) requireActivity()).setSelectMode(!mode);
    }

    /**
     * Loads albums newest first into the albums field and keeps the popup in dialog, because
     * onAlbumSelected later maps positions onto albums and uses dialog.
     */
    public final void showAlbumDialog() {
        RealmQuery<PersonalAlbum> query = albumRealm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);
        albums = query.findAll();
        dialog = g_2.t(requireActivity());
        dialog.f(R.layout.dialog_album_category);
        dialog.a(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        dialog.j(Gravity.BOTTOM);
        dialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.d(view);
            }
        });
        // The title shows the selected count, and the list gets an AlbumAdapter over albums that
        // reports back to this fragment.
        dialog.b(popupDialog -> {
            TextView tvDialogTitle = popupDialog.i(R.id.tvDialogTitle);
            tvDialogTitle.setText(String.format(getString(R.string.add_photo_title), String.valueOf(selectedPhotos.size())));
            RecyclerView rvContent = popupDialog.i(R.id.rvContent);
            AlbumAdapter albumAdapter = new AlbumAdapter(albums, this);
            rvContent.setAdapter(albumAdapter);
        });
        dialog.o(R.id.ivPageBack);
        dialog.s();
    }

    @Override
    public void onPhotoSelected(boolean select, PhotoInfo photoInfo) {
        // A date's list is created on first use but stored only when a photo is actually added or
        // removed, so deselecting in a date with no entry leaves the map unchanged.
        List<PhotoInfo> photoInfos = selectedByDate.get(photoInfo.realmGet$fileTimeStr());
        if (photoInfos == null) {
            photoInfos = new ArrayList<>();
        }

        if (select) {
            if (!selectedPhotos.contains(photoInfo)) {
                selectedPhotos.add(photoInfo);
            }
            if (!photoInfos.contains(photoInfo)) {
                photoInfos.add(photoInfo);
                selectedByDate.put(photoInfo.realmGet$fileTimeStr(), photoInfos);
            }
        } else {
            selectedPhotos.remove(photoInfo);
            if (photoInfos.contains(photoInfo)) {
                photoInfos.remove(photoInfo);
                selectedByDate.put(photoInfo.realmGet$fileTimeStr(), photoInfos);
            }
        }
        showSelectCount(selectedPhotos.size());

        // All of this date's visible photos, used to tell whether every one of them is now
        // selected.
        RealmQuery<PhotoInfo> query3 = photoRealm.where(PhotoInfo.class);
        query3.equalTo("isHide", false);
        query3.equalTo("isBackup", false);
        query3.equalTo("fileTimeStr", photoInfo.realmGet$fileTimeStr());
        query3.sort("fileTime", Sort.DESCENDING);
        query3.equalTo("isSecret", false);
        RealmResults<PhotoInfo> datePhotos = query3.findAll();

        // 查找日期数量
        int countForDate = 0;
        List<PhotoInfo> list = selectedByDate.get(photoInfo.realmGet$fileTimeStr());
        if (list != null) {
            countForDate = list.size();
        }

        RealmQuery<PhotoInfo> query1 = photoRealm.where(PhotoInfo.class);
        query1.equalTo("isHide", false);
        query1.equalTo("isBackup", false);
        query1.equalTo("fileTimeStr", photoInfo.realmGet$fileTimeStr());
        query1.sort("fileTime", Sort.DESCENDING);
        query1.equalTo("isSecret", false);
        PhotoInfo first = query1.findFirst();

        RealmQuery<PhotoInfo> query2 = photoRealm.where(PhotoInfo.class);
        query2.equalTo("isHide", false);
        query2.equalTo("isBackup", false);
        query2.sort("fileTime", Sort.DESCENDING);
        query2.equalTo("isSecret", false);
        RealmResults<PhotoInfo> allPhotos = query2.findAll();
        // A date's header row is the index of its newest photo among all visible photos plus the
        // number of headers before it. Example: the first day has 4 photos and a photo of the
        // second day is tapped, so i is 4 and conut is 1, giving row 5, the second header.
        int i = allPhotos.indexOf(first);
        int conut = dateStrings.indexOf(photoInfo.realmGet$fileTimeStr());
        // The header is checked only when the selected count for the date equals its photo count,
        // for example 3 of 3.
        if (countForDate == datePhotos.size()) {
            photoAdapter.setItemChecked(i + conut, true);
        } else {
            photoAdapter.setItemChecked(i + conut, false);
        }
        photoAdapter.notifyItemChanged(i + conut);
    }

    @Override
    public void onEditModeChanged(boolean editMode, boolean isSelect, String path) {
        if (editMode) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setStartDelay(100).start();
        } else {
            selectedByDate.clear();
            lnEditView.animate().translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2)).setStartDelay(100).start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }

        photoAdapter.setEditMode(editMode);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAlbumSelected(int position) {
        if (position != 0) {
            PersonalAlbum personalAlbum = albums.get(position - 1);
            // A null album closes the popup without adding anything.
            if (personalAlbum == null) {
                dialog.h();
                return;
            }
            addToAlbum(position - 1, personalAlbum.realmGet$albumName());
        } else {
            Intent intent = new Intent(requireActivity(), CreateAlbumActivity.class);
            // The new album screen receives the selection as Gson JSON under the filePath extra.
            // Edit mode is left only after the intent is built, because leaving clears
            // selectedPhotos.
            String selectMediaJson = new Gson().toJson(selectedPhotos);
            intent.putExtra("filePath", selectMediaJson);
            startActivity(intent);
            setEditMode(false);
        }
        dialog.h();

    }

    @Override
    public void onDateSelected(int position, String fileTimeStr, boolean isSelected) {
        // 查找日期对应的图片
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        query.equalTo("fileTimeStr", fileTimeStr);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        // position is the header's row, so the date's photos occupy rows position+1 through
        // position+datePhotos.size(). Example: a header at row 5 with 2 photos gives rows 6 and 7.
        RealmResults<PhotoInfo> datePhotos = query.findAll();
        // The grid's own rows under the header, so a later tap on one of them matches the selection.
        List<PhotoInfo> list = new ArrayList<>(items.subList(position + 1, position + 1 + datePhotos.size()));
        if (isSelected) {
            // Selecting stores the whole date and unselecting drops its entry, before the rows are
            // updated one by one.
            selectedByDate.put(fileTimeStr, list);
        } else {
            selectedByDate.remove(fileTimeStr);
        }
        for (int i = 0; i < list.size(); i++) {
            photoAdapter.setItemChecked(position + i + 1, isSelected);
            photoAdapter.notifyItemChanged(position + i + 1);
            PhotoInfo photoInfo = list.get(i);
            if (isSelected) {
                if (!selectedPhotos.contains(photoInfo)) {
                    selectedPhotos.add(photoInfo);
                }
            } else {
                if (selectedPhotos.contains(photoInfo)) {
                    selectedPhotos.remove(photoInfo);
                }
            }
        }
        showSelectCount(selectedPhotos.size());
    }

    @Override
    public void onPhotoClick(String fileTimeStr, PhotoInfo photoInfo) {
        if (editMode) {
            return;
        }
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isBackup", false);
        query.equalTo("filePath", photoInfo.realmGet$filePath());
        query.equalTo("isHide", false);
        query.equalTo("isSecret", false);
        PhotoInfo first = query.findFirst();
        //全部图片
        RealmQuery<PhotoInfo> query1 = photoRealm.where(PhotoInfo.class);
        query1.equalTo("isHide", false);
        query1.equalTo("isBackup", false);
        query1.equalTo("isSecret", false);
        query1.sort("fileTime", Sort.DESCENDING);
        List<PhotoInfo> dateList = query1.findAll();
        int currentPosition = dateList.indexOf(first);
        Intent intent = new Intent(requireActivity(), DetailActivity.class);
        PhotoJsonBean photoJsonBean = new PhotoJsonBean("photo_day", null);
        intent.putExtra("photo_category", photoJsonBean);
        // The index counts photos only and skips headers; for example, the fifth visible photo
        // gives 4, however many headers come before it.
        intent.putExtra("currentPosition", currentPosition);
        requireActivity().startActivity(intent);
    }

    public final void addToAlbum(int position, String album) {
        // position is already the zero-based index into albums. setEditMode runs after the
        // hand-off because it clears selectedPhotos.
        PersonalAlbum personalAlbum = albums.get(position);
        AdProgressActivity.startPersonalAlbum(requireContext(), 1, selectedPhotos, personalAlbum, false);
        setEditMode(false);
    }

    public void backupSelected() {
        // Runs from onActivityResult, so it stops if the fragment is no longer attached, since
        // requireContext would throw.
        if (!isAdded()) return;

        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }

        // The total is summed with FileUtils.toMegabytes, and the 10 and 500 limits are in those
        // same units. Free space is checked first, then the non-VIP limit, then the overall limit.
        // Example: three files of 4 each total 12, which a non-VIP user cannot back up.
        double size = 0.0;
        for (PhotoInfo data : selectedPhotos) {
            // File.length gives 0 for a path that no longer exists, so such a photo adds nothing
            // to the total.
            double sizeMb = FileUtils.toMegabytes(new File(data.realmGet$filePath()).length());
            size += sizeMb;
        }

        double availableSpace = FileUtils.getSpaceSize();
        if (availableSpace < size) {
            ToastUtils.showShort(R.string.toast_backup_no_space);
            return;
        }
        if (!FileUtils.isVip() && size > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }

        if (size > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }

        AdProgressActivity.startBackup(requireContext(), 3, selectedPhotos, false);
        setEditMode(false);
    }

    public final void clearSelection() {
        // Resets both selection stores and every adapter row, then hides the edit bar and hands
        // select mode back to the activity. setEditMode(false) calls this, so it runs each time
        // edit mode is left.
        selectedPhotos.clear();
        selectedByDate.clear();
        photoAdapter.setEditMode(false);
        photoAdapter.setAllChecked(false);
        photoAdapter.notifyDataSetChanged();
        selectedPhotos.clear();
        showSelectCount(0);
        lnEditView.setVisibility(View.GONE);
        ((TimeAlbumActivity) requireActivity()).setSelectMode(true);
    }

    public final void loadPhotos() {
        // Rebuilds items from scratch: days newest first, and for each day with at least one
        // visible photo, a header followed by its photos newest first. Any selection is cleared
        // because its row positions no longer hold.
        RealmQuery<DateRealmBean> query2 = dateRealm.where(DateRealmBean.class);
        query2.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> data = query2.findAll();
        dateStrings.clear();
        items.clear();
        selectedPhotos.clear();
        selectedByDate.clear();
        for (DateRealmBean realmBean : data) {
            RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
            query.equalTo("isSecret", false);
            query.equalTo("isBackup", false);
            query.equalTo("fileTimeStr", realmBean.realmGet$dateTimeStr());
            query.equalTo("isHide", false);
            query.sort("fileTime", Sort.DESCENDING);
            RealmResults<PhotoInfo> photo = query.findAll();
            // Detached copies go into items, so rows do not follow later Realm changes until the
            // next reload.
            List<PhotoInfo> list = photoRealm.copyFromRealm(photo);
            // Days with no visible photos get no header, which keeps dateStrings aligned with the
            // headers.
            if (photo.size() > 0) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.realmSet$fileTimeStr(realmBean.realmGet$dateTimeStr());
                photoInfo.type = "title";
                items.add(photoInfo);
                items.addAll(list);
                dateStrings.add(realmBean.realmGet$dateTimeStr());
            }
        }
        photoAdapter.notifyDataSetChanged();
        // The empty view is shown only when no day has a visible photo.
        if (items.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            lnEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the first row whose day falls in the target year and month. Items run newest first
     * and a header comes before its photos, so that row is the header of the latest day of that
     * month. targetMonth must be two digits as produced by MM: "03" matches, "3" does not. With no
     * match the last row index is returned, and an exception such as a null target gives 0.
     */
    public int findPositionByDate(List<PhotoInfo> items, String targetMonth, String targetYear) {
        int position = 0;

        for (int i = 0; i < items.size(); i++) {
            PhotoInfo item = items.get(i);
            // Headers carry the same fileTimeStr as their photos, so they are parsed the same way.
            long time = TimeUtils.string2Millis(item.realmGet$fileTimeStr(), new SimpleDateFormat("yyyy年MM月dd日"));
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            String stringYear = TimeUtils.millis2String(time, new SimpleDateFormat("yyyy"));
            String.valueOf(currentYear).equals(stringYear);
            String stringMonth = TimeUtils.millis2String(time, new SimpleDateFormat("MM"));
            try {
                if (stringYear.compareTo(targetYear) == 0 && stringMonth.compareTo(targetMonth) == 0) {
                    position = i;
                    break;
                }
            } catch (Exception e) {
                return 0;
            }
            position = i;
        }

        return position;
    }

    /**
     * Remembers the target so onResume can scroll there again after a reload, then scrolls right
     * away if the grid has rows.
     */
    public void scrollToDate(String year, String month) {
        Log.i("TAG", "scrollToPosition: 122=" + month);
        Log.i("TAG", "scrollToPosition==122: =-======" + items.toString());
        scrollMonth = month;
        scrollYear = year;
        // 包含年月的，扔进去，年，月返回位置
        if(items.size()!=0){
            if (items != null) {
                int position = findPositionByDate(items, month, year);
                ((LinearLayoutManager) rvContent.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The three instances opened in initView go with the view.
        photoRealm.close();
        dateRealm.close();
        albumRealm.close();
    }
}
