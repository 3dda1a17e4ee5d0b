/*
 * Shows every visible video (one not hidden, secret or backed up) in a three-column grid grouped
 * under date header rows. The user can select videos to delete them, add them to a personal album,
 * or back them up behind a password screen. loadVideos builds the flat items list from the date
 * records and one video query per date, and keeps dateStrings in header order. The
 * PhotoSelectListener and AlbumSelectListener callbacks keep two selection structures in step:
 * selectedPhotos, the flat list handed to the action screens, and selectedByDate, the same videos
 * keyed by date string. Leaving select mode through setEditMode(false) empties both.
 */
package com.calvitix.l1y.vegk;

import android.animation.Animator;
import android.app.Activity;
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

import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

public class VideoAlbumActivity extends BaseActivity implements PhotoAdapter.PhotoSelectListener, AlbumAdapter.AlbumSelectListener {

    @BindView(R.id.clTitle)
    public ConstraintLayout clTitle;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvPhotoCount)
    public TextView tvPhotoCount;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    @BindView(R.id.tvSelectCount)
    public TextView tvSelectCount;

    @BindView(R.id.clEmpty)
    public ConstraintLayout clEmpty;

    @BindView(R.id.flSelectTitle)
    public FrameLayout flSelectTitle;

    /**
     * Flat grid data: for each date that has videos, one header PhotoInfo whose type is "title",
     * followed by detached copies of that date's videos, newest first.
     */
    public List<PhotoInfo> items = new ArrayList<>();

    public RealmResults<PersonalAlbum> albums;
    public Realm photoRealm;
    public Realm dateRealm;
    public Realm albumRealm;
    /**
     * Dates that have at least one video, in header order, so index k belongs to the k-th header
     * in items; onPhotoSelected relies on this to find a header's position.
     */
    public List<String> dateStrings = new ArrayList<>();

    public PhotoAdapter photoAdapter;
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Selected videos grouped by fileTimeStr; when a date's list reaches that date's video count,
     * the date's header is shown as checked.
     */
    public HashMap<String, List<PhotoInfo>> selectedByDate = new HashMap<>();

    /**
     * Kept so onAlbumSelected can call h on the album dialog after a row is chosen.
     */
    public g_2 albumDialog;
    public boolean inSelectMode;
    /**
     * Live result of every visible video, newest first, in the same order as the grid rows;
     * photoCount keeps its size as of the last load.
     */
    public RealmResults<PhotoInfo> photos;
    public int photoCount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        photoRealm = Realm.getInstance(getRealmConfig());
        dateRealm = Realm.getInstance(getRealmConfig());
        albumRealm = Realm.getInstance(getRealmConfig());

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvContent.addItemDecoration(new SpaceItemDecoration(3));
        rvContent.setLayoutManager(layoutManager);

        photoAdapter = new PhotoAdapter(items, this);
        rvContent.setAdapter(photoAdapter);

        loadVideos();

        // Date title rows span the whole row, videos take one cell
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows with no type (null or empty) take one of the three spans; header rows,
                // which loadVideos gives the type "title", take all three.
                return TextUtils.isEmpty(items.get(position).type) ? 1 : 3;
            }
        });

    }

    public final void loadVideos() {
        // The same filters appear in every video query in this class, so the counts and indexes
        // computed in the callbacks refer to the same set of videos.
        photos = photoRealm.where(PhotoInfo.class)
                .contains("fileType", "video")
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isSecret", false)
                .equalTo("isBackup", false)
                .equalTo("isHide", false)
                .findAll();
        photoCount = photos.size();

        RealmResults<DateRealmBean> dateRealmQuery = dateRealm.where(DateRealmBean.class).sort("dateTime", Sort.DESCENDING).findAll();
        // Both lists are rebuilt from scratch, so a reload never keeps headers from an earlier
        // load.
        items.clear();
        dateStrings.clear();
        for (DateRealmBean dateRealmBean : dateRealmQuery) {
            RealmResults<PhotoInfo> photoList = photoRealm.where(PhotoInfo.class)
                    .contains("fileType", "video")
                    .equalTo("isHide", false)
                    .equalTo("isSecret", false)
                    .equalTo("isBackup", false)
                    .equalTo("fileTimeStr", dateRealmBean.realmGet$dateTimeStr())
                    .sort("fileTime", Sort.DESCENDING)
                    .findAll();
            // copyFromRealm yields detached objects, and these are the objects the grid rows and
            // selection lists hold; a date with no matching videos gets neither a header nor rows.
            List<PhotoInfo> dataList = photoRealm.copyFromRealm(photoList);
            if (photoList.size() > 0) {
                dateStrings.add(dateRealmBean.realmGet$dateTimeStr());
                PhotoInfo info = new PhotoInfo();
                info.realmSet$fileTimeStr(dateRealmBean.realmGet$dateTimeStr());
                info.type = "title";
                items.add(info);
                items.addAll(dataList);
            }
        }

        // The total shown comes from photos, which equals the sum of the rows under all headers.
        tvPhotoCount.setText(String.format(getString(R.string.video_count), String.valueOf(photos.size())));
        photoAdapter.notifyDataSetChanged();

        // The empty view follows each load, so a later reload that finds videos hides it again.
        if (items.size() == 0) {
            clEmpty.setVisibility(View.VISIBLE);
        } else {
            clEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // photos is a live Realm result, so its size follows changes made on other screens, while
        // photoCount still holds the size from the last load; any difference triggers a full
        // rebuild.
        if (photos.size() != photoCount) {
            loadVideos();
            photoCount = photos.size();
        }
    }

    @OnClick({R.id.ivPageBack, R.id.tvCancel, R.id.tvDelete, R.id.tvAddTo, R.id.ivAddSecret})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvCancel:
                // Cancel leaves select mode, emptying both selection structures and switching the
                // adapter back to plain rows.
                selectedByDate.clear();
                lnEditView.animate()
                        .translationY(lnEditView.getHeight())
                        .setInterpolator(new DecelerateInterpolator(2))
                        .setStartDelay(100)
                        .start();
                lnEditView.setVisibility(View.GONE);
                selectedPhotos.clear();
                setEditMode(false);
                photoAdapter.setEditMode(false);
                photoAdapter.notifyDataSetChanged();
                break;
            case R.id.tvDelete:
                // Delete and Add To both need 1 to 50 selected videos; 0 or, for example, 51 only
                // shows a toast and keeps the selection.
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
            case R.id.tvAddTo:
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
            case R.id.ivAddSecret:
                reportEvent("013_1.0.0_function12");
                // The stored value is read with an empty default; isUnlock is true only when a
                // value has already been saved.
                String privatePassword = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("isUnlock", !TextUtils.isEmpty(privatePassword));
                // Request code 32 is matched in onActivityResult, which starts the backup only on
                // RESULT_OK.
                startActivityForResult(intent, 32);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, such as the user backing out of the password screen,
        // leaves the selection untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 32:
                backupSelected();
                break;
        }
    }

    public final void backupSelected() {
        // The selection can be empty here, for example when the password screen is opened from the
        // title bar outside select mode.
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_video);
            return;
        }
        // The total is summed from FileUtils.toMegabytes for each file. The limits of 10 and 500
        // below are in that same unit.
        double sizeSelect = 0;
        for (PhotoInfo info : selectedPhotos) {
            File file = new File(info.realmGet$filePath());
            sizeSelect += FileUtils.toMegabytes(file.length());
        }

        // The free space from getSpaceSize is compared in the same unit as the summed total.
        if (FileUtils.getSpaceSize() < sizeSelect) {
            ToastUtils.showShort(R.string.toast_backup_no_space);
            return;
        }

        // Example: three files of 4 units each sum to 12, which exceeds 10, so a non-VIP user is
        // stopped; any user is stopped above 500.
        if (!FileUtils.isVip() && sizeSelect > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }

        if (sizeSelect > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }

        // The selection is passed first, and only then does setEditMode(false) empty
        // selectedPhotos and the other selection state.
        AdProgressActivity.startBackup(this, 3, selectedPhotos, false);

        setEditMode(false);
    }

    public final void showDeleteDialog() {
        g_2.t(this)
                .f(R.layout.dialog_delete)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .b(dialog -> {
                    // The dialog shows the number of selected videos, hides the checkbox while
                    // leaving it checked, and empties and hides the native ad container.
                    TextView tvDeleteCount = dialog.i(R.id.tvDeleteCount);
                    tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
                    TextView tvTipLeft = dialog.i(R.id.tvDeleteTipLeft);
                    tvTipLeft.setText(R.string.delete_select_photo);

                    CheckBox cbNoDelete = dialog.i(R.id.checkbox);
                    cbNoDelete.setVisibility(View.GONE);
                    cbNoDelete.setChecked(true);
                    TextView tvTip = dialog.i(R.id.tvDeleteTip);
                    tvTip.setText(R.string.delete_select_photo_tip);
                    TextView tvDelete = dialog.i(R.id.tvMove);
                    tvDelete.setText(R.string.delete);

                    FrameLayout flNativeAd = dialog.i(R.id.flNativeAd);
                    flNativeAd.removeAllViews();
                    flNativeAd.setVisibility(View.GONE);
                })
                .o(R.id.tvCancel)
                .l(R.id.tvMove, (dialog, view) -> {
                    // Confirming passes the selection with 2 and true, then leaves select mode,
                    // which empties the selection, before calling h on the dialog.
                    AdProgressActivity.startBackup(this, 2, selectedPhotos, true);
                    setEditMode(false);
                    dialog.h();
                })
                .s();
    }

    public final void moveToAlbum(int position, String albumName) {
        // position indexes albums directly; onAlbumSelected has already removed the one-row offset
        // of the create entry.
        PersonalAlbum album = albums.get(position);
        AdProgressActivity.startPersonalAlbum(this, 1, selectedPhotos, album, false);
        setEditMode(false);
    }

    public final void setEditMode(boolean isEditModel) {
        // inSelectMode is what onPhotoClick checks before it opens the detail screen.
        inSelectMode = isEditModel;
        if (isEditModel) {
            clTitle.setVisibility(View.GONE);
            flSelectTitle.setVisibility(View.VISIBLE);
        } else {
            clTitle.setVisibility(View.VISIBLE);
            flSelectTitle.setVisibility(View.GONE);
            // Only leaving select mode clears the selection; entering it keeps whatever is already
            // selected.
            clearSelection();
        }
    }

    public final void clearSelection() {
        // Resets the lists and the adapter's check marks together, so no header or row stays
        // checked and the counter shows 0.
        selectedPhotos.clear();
        selectedByDate.clear();
        photoAdapter.setEditMode(false);
        photoAdapter.setAllChecked(false);
        photoAdapter.notifyDataSetChanged();

        selectedPhotos.clear();
        updateSelectCount(0);
        lnEditView.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoSelected(boolean isChecked, PhotoInfo item) {
        // Reuses the date's existing list or starts a new one; the list goes back into the map
        // only when it changed.
        List<PhotoInfo> selectedPhotoByDate = selectedByDate.get(item.realmGet$fileTimeStr());
        if (selectedPhotoByDate == null) {
            selectedPhotoByDate = new ArrayList<>();
        }
        if (isChecked) {
            // The contains checks keep both structures free of duplicates when the same video is
            // reported as checked twice.
            if (!selectedPhotos.contains(item)) {
                selectedPhotos.add(item);
            }
            if (!selectedPhotoByDate.contains(item)) {
                selectedPhotoByDate.add(item);
                selectedByDate.put(item.realmGet$fileTimeStr(), selectedPhotoByDate);
            }
        } else {
            selectedPhotos.remove(item);
            if (selectedPhotoByDate.contains(item)) {
                selectedPhotoByDate.remove(item);
                selectedByDate.put(item.realmGet$fileTimeStr(), selectedPhotoByDate);
            }
        }
        updateSelectCount(selectedPhotos.size());

        // 找出该日期照片的总数
        RealmResults<PhotoInfo> photoList = photoRealm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("fileTimeStr", item.realmGet$fileTimeStr())
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isBackup", false)
                .equalTo("isSecret", false)
                .contains("fileType", "video")
                .findAll();
        // Number of selected videos for this date, or 0 when the date has no entry.
        int selectPhotoByDateCount = selectedByDate.get(item.realmGet$fileTimeStr()) != null ? selectedByDate.get(item.realmGet$fileTimeStr()).size() : 0;

        // 找出当前日期的第一个item
        PhotoInfo dataItem = photoRealm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isBackup", false)
                .equalTo("fileTimeStr", item.realmGet$fileTimeStr())
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isSecret", false)
                .contains("fileType", "video")
                .findFirst();

        RealmResults<PhotoInfo> allPhotoList = photoRealm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isBackup", false)
                .contains("fileType", "video")
                .findAll();
        // Example: date A has 2 videos and date B has 3, so items is [A header 0, a1, a2, B header
        // 3, b1, b2, b3]. For B, dateItemPosition is 1 and b1 is at index 2 of allPhotoList,
        // giving 3, which is B's header. The sum points at the header only while the global
        // fileTime order keeps each date's videos together and in header order.
        int realItemPosition = allPhotoList.indexOf(dataItem);
        int dateItemPosition = dateStrings.indexOf(item.realmGet$fileTimeStr());

        // The header is checked exactly when every video of its date is selected; unchecking any
        // one of them unchecks the header.
        if (selectPhotoByDateCount == photoList.size()) {
            photoAdapter.setItemChecked(dateItemPosition + realItemPosition, true);
            photoAdapter.notifyItemChanged(dateItemPosition + realItemPosition);
        } else {
            photoAdapter.setItemChecked(dateItemPosition + realItemPosition, false);
            photoAdapter.notifyItemChanged(dateItemPosition + realItemPosition);
        }
    }

    @Override
    public void onEditModeChanged(boolean isSelect, boolean isSelectViewShow, String path) {
        // Entering select mode shows the action bar and slides it to its resting place.
        if (isSelect) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
        } else {
            // Leaving select mode slides the action bar down by its own height, hides it, and
            // clears both selection structures.
            selectedByDate.clear();
            lnEditView.animate()
                    .translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();

            setEditMode(false);
        }
        // The adapter's mode follows isSelect in both branches, and a full refresh redraws every
        // row's check state.
        photoAdapter.setEditMode(isSelect);

        photoAdapter.notifyDataSetChanged();
    }

    public void updateSelectCount(int count) {
        tvSelectCount.setText(String.valueOf(count));
    }

    public final void showAlbumDialog() {
        // Albums are queried again each time the dialog opens, newest first, and onAlbumSelected
        // indexes this same result.
        albums = albumRealm.where(PersonalAlbum.class).sort("createTime", Sort.DESCENDING).findAll();
        g_2 dialogView = g_2.t(this)
                .f(R.layout.dialog_album_category)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View rootView) {
                        return f_2.c(rootView);
                    }

                    @Override
                    public Animator outAnim(View rootView) {
                        return f_2.d(rootView);
                    }
                })
                .b(dialog -> {
                    TextView tvTitle = dialog.i(R.id.tvDialogTitle);
                    tvTitle.setText(String.format(getString(R.string.add_video_title), String.valueOf(selectedPhotos.size())));
                    RecyclerView recyclerView = dialog.i(R.id.rvContent);
                    // this is passed as the listener, so a tap on a row arrives in
                    // onAlbumSelected.
                    recyclerView.setAdapter(new AlbumAdapter(albums, this));
                })
                .o(R.id.ivPageBack);
        this.albumDialog = dialogView;
        dialogView.s();
    }

    @Override
    public void onAlbumSelected(int position) {
        // Row 0 opens the album creation screen; the rows after it map to albums at position - 1,
        // so row 3 maps to albums.get(2).
        if (position == 0) {
            Intent intent = new Intent(this, CreateAlbumActivity.class);
            // toJson produces a string snapshot of the selection before setEditMode(false) empties
            // the list.
            intent.putExtra("filePath", new Gson().toJson(selectedPhotos));
            startActivity(intent);
            setEditMode(false);
        } else {
            PersonalAlbum album = albums.get(position - 1);
            // A missing album only calls h on the dialog; the selection and select mode stay as
            // they were.
            if (album == null) {
                albumDialog.h();
                return;
            }
            moveToAlbum(position - 1, album.realmGet$albumName());
        }
        albumDialog.h();
    }

    @Override
    public void onDateSelected(int position, String date, boolean isChecked) {
        // The number of videos under this header gives the length of the run of grid rows that
        // follow it.
        RealmResults<PhotoInfo> photoList = photoRealm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .equalTo("fileTimeStr", date)
                .equalTo("isBackup", false)
                .contains("fileType", "video")
                .sort("fileTime", Sort.DESCENDING)
                .findAll();

        // The grid's own rows under the header, so a later tap on one of them matches the selection.
        List<PhotoInfo> dataList = new ArrayList<>(items.subList(position + 1, position + 1 + photoList.size()));

        // Checking replaces the date's entry with all of its rows; unchecking removes the entry
        // entirely.
        if (isChecked) {
            selectedByDate.put(date, dataList);
        } else {
            selectedByDate.remove(date);
        }
        for (int i = 0; i < dataList.size(); i++) {
            // Example: a header at position 3 with 3 videos covers items 4 to 6 (subList(4, 7));
            // each of those rows is marked and added to or removed from selectedPhotos.
            photoAdapter.setItemChecked(position + i + 1, isChecked);
            photoAdapter.notifyItemChanged(position + i + 1);

            PhotoInfo info = dataList.get(i);
            if (isChecked) {
                if (!selectedPhotos.contains(info)) {
                    selectedPhotos.add(info);
                }
            } else {
                if (selectedPhotos.contains(info)) {
                    selectedPhotos.remove(info);
                }
            }
        }
        updateSelectCount(selectedPhotos.size());
    }

    @Override
    public void onPhotoClick(String date, PhotoInfo item) {
        // Outside select mode, a tap opens the detail screen; in select mode it does nothing here.
        if (inSelectMode) {
            return;
        }

        // item is a detached copy, so the managed record is looked up by its path to find its
        // index in photos, which DetailActivity receives as currentPosition.
        PhotoInfo info = photoRealm.where(PhotoInfo.class)
                .contains("fileType", "video")
                .sort("fileTime", Sort.DESCENDING)
                .equalTo("isSecret", false)
                .equalTo("filePath", item.realmGet$filePath())
                .equalTo("isBackup", false)
                .equalTo("isHide", false)
                .findFirst();
        int position = photos.indexOf(info);

        Intent intent = new Intent(this, DetailActivity.class);
        PhotoJsonBean photoCategory = new PhotoJsonBean("video_album", null);
        intent.putExtra("photo_category", photoCategory);
        intent.putExtra("photoInfo", item);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three instances opened in initView are released with the screen.
        photoRealm.close();
        dateRealm.close();
        albumRealm.close();
    }
}
