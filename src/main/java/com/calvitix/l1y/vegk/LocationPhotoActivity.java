/*
 * Shows the photos tagged with one location as a three-column grid, grouped under date headers,
 * and lets the user select photos to delete, back up, add to an album or use as the location's
 * cover. loadPhotos builds displayList, a flat list of header rows and photo rows, from Realm
 * queries, and the PhotoAdapter renders it. Taps come back through the adapter's listener
 * callbacks, which update two selection stores: the flat selectedPhotos list and selectedByDate,
 * which is keyed by date string. setEditMode(false) routes through clearSelection to empty both
 * stores. Bulk actions hand selectedPhotos to AdProgressActivity or CreateAlbumActivity, and
 * backup first goes through PasswordActivity and onActivityResult.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calvitix.l1y.vegk.bean.LocationInfo;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;

import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;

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
 * Registered as both listeners, so the PhotoAdapter and AlbumAdapter report every tap, selection
 * and mode change back into this activity.
 */
public class LocationPhotoActivity extends BaseActivity implements PhotoAdapter.PhotoSelectListener, AlbumAdapter.AlbumSelectListener {

    @BindView(R.id.flTitle)
    FrameLayout flTitle;
    @BindView(R.id.tvPageTitle)
    TextView tvPageTitle;
    @BindView(R.id.rvContent)
    RecyclerView rvContent;
    @BindView(R.id.tvSelectCount)
    TextView tvSelectCount;
    @BindView(R.id.flSelectTitle)
    FrameLayout flSelectTitle;
    @BindView(R.id.lnEditView)
    ConstraintLayout lnEditView;
    @BindView(R.id.lnEmpty)
    LinearLayout lnEmpty;
    @BindView(R.id.ivMenuMore)
    ImageView ivMenuMore;
    @BindView(R.id.tvAddPhoto)
    TextView tvAddPhoto;

    /**
     * Three instances share one config; they are opened in initView and closed together in
     * onDestroy.
     */
    private Realm photoRealm;
    private Realm dateRealm;
    private Realm albumRealm;
    /**
     * These are live results for all visible photos at this location. The page title count, the
     * onResume change check and the DetailActivity start position all read from them.
     */
    private RealmResults<PhotoInfo> photoList;
    private RealmResults<PersonalAlbum> albumList;
    private PhotoAdapter photoAdapter;
    /**
     * The adapter's data, in which a list index is the adapter position. Header rows have a
     * non-empty type; photo rows are detached copies.
     */
    private List<PhotoInfo> displayList = new ArrayList<>();
    private boolean isEditMode;
    /**
     * Dates that have at least one photo here, in display order. A date's index is the number of
     * headers placed before that date's header.
     */
    private List<String> dateKeys = new ArrayList<>();
    /**
     * Keys are fileTimeStr values. The size of each list, compared with that date's query count,
     * decides whether the date header is checked.
     */
    private HashMap<String, List<PhotoInfo>> selectedByDate = new HashMap<>(); // 存储每个日期选中的图片
    /**
     * The flat selection that every bulk action passes on; it holds no duplicates because entries
     * are only added after a contains check.
     */
    private ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    private String location;
    /**
     * While true, a photo tap sets the location cover instead of opening the viewer. Back leaves
     * this mode without finishing the activity.
     */
    private boolean isSetAlbumMode;
    /**
     * The photoList size recorded at the last load. onResume compares against it to decide whether
     * to rebuild.
     */
    private int photoCount;
    private g_2 albumDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_photo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Without an "address" extra the activity finishes here, before any Realm is opened or any
        // adapter is set.
        location = getIntent().getStringExtra("address");
        if (location == null) {
            finish();
            return;
        }
        tvAddPhoto.setVisibility(View.GONE);
        photoRealm = Realm.getInstance(getRealmConfig());
        dateRealm = Realm.getInstance(getRealmConfig());
        albumRealm = Realm.getInstance(getRealmConfig());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvContent.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // This must match the GridLayoutManager span count above, and the 3 returned for headers
        // below.
        int spanCount = 3; // 图片的列数
        rvContent.addItemDecoration(new SpaceItemDecoration(spanCount));
        photoAdapter = new PhotoAdapter(displayList, this);
        rvContent.setAdapter(photoAdapter);
        loadPhotos();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header row has type "title", so it takes all 3 spans and fills a full row; a
                // photo row has no type and takes 1 span.
                PhotoInfo photoInfo = displayList.get(position);
                boolean isDate = !TextUtils.isEmpty(photoInfo.type);

                // 如果是日期标题，设置占据三列，否则占据一列
                return isDate ? 3 : 1;
            }
        });
    }

    /**
     * Walks the dates in descending dateTime order and adds a header plus that date's photos only
     * when the query for the date is non-empty. For example, with dates A (2 photos here), B
     * (none) and C (1 photo), displayList becomes [A-header, a1, a2, C-header, c1] and dateKeys
     * becomes [A, C].
     */
    private void loadPhotos() {
        displayList.clear();
        dateKeys.clear();
        RealmQuery<DateRealmBean> query = dateRealm.where(DateRealmBean.class);
        query.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> dates = query.findAll();
        for (DateRealmBean date : dates) {
            RealmQuery<PhotoInfo> query1 = photoRealm.where(PhotoInfo.class);
            query1.sort("fileTime", Sort.DESCENDING);
            query1.equalTo("location", location);
            query1.equalTo("isBackup", false);
            query1.equalTo("fileTimeStr", date.realmGet$dateTimeStr());
            query1.equalTo("isHide", false);
            query1.equalTo("isSecret", false);
            RealmResults<PhotoInfo> results = query1.findAll();
            if (results.size() > 0) {
                // The synthetic header row carries only the date string and the type marker that
                // getSpanSize and the adapter check.
                PhotoInfo info = new PhotoInfo();
                info.realmSet$fileTimeStr(date.realmGet$dateTimeStr());
                info.type = "title";
                displayList.add(info);
                // Detached copies, so rows in displayList stay readable without a Realm
                // transaction and don't change under the adapter.
                List<PhotoInfo> photoInfos = photoRealm.copyFromRealm(results);
                displayList.addAll(photoInfos);
                dateKeys.add(date.realmGet$dateTimeStr());
            }
        }
        // The same filters without the date condition give the total for this location, which
        // feeds the title, the empty view and onResume.
        RealmQuery<PhotoInfo> query1 = photoRealm.where(PhotoInfo.class);
        query1.sort("fileTime", Sort.DESCENDING);
        query1.equalTo("location", location);
        query1.equalTo("isBackup", false);
        query1.equalTo("isHide", false);
        query1.equalTo("isSecret", false);
        photoList = query1.findAll();
        photoCount = photoList.size();
        tvPageTitle.setText(String.format("%s(%s)", location, photoList.size()));
        if (photoList.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
            ivMenuMore.setVisibility(View.GONE);
        } else {
            lnEmpty.setVisibility(View.GONE);
            ivMenuMore.setVisibility(View.VISIBLE);
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Realm keeps photoList updated on this looper thread, so its size moves when another
        // screen hides, backs up or deletes photos here. Only then is the grid rebuilt.
        if (photoList.size() != photoCount) {
            photoCount = photoList.size();
            loadPhotos();
        }
    }

    @OnClick({R.id.ivPageBack, R.id.ivMenuMore, R.id.tvCancel, R.id.tvDelete, R.id.tvAddTo, R.id.ivAddSecret})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivAddSecret:
                reportEvent("012_1.0.0_function11");
                // isUnlock is true when a non-empty "number_secret_panel" value is stored. The
                // result comes back with request code 32, and onActivityResult matches that code
                // to run backupSelected.
                String passwordPanel = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("isUnlock", !TextUtils.isEmpty(passwordPanel));
                startActivityForResult(intent, 32);
                break;
            case R.id.ivPageBack:
                // In set-album mode, back only restores the menu and the counted title. A second
                // back then finishes the activity.
                if (isSetAlbumMode) {
                    isSetAlbumMode = false;
                    ivMenuMore.setVisibility(View.VISIBLE);
                    tvPageTitle.setText(String.format("%s(%s)", location, photoList.size()));
                    return;
                }
                finish();
                break;
            case R.id.ivMenuMore:
                showMoreMenu();
                break;
            case R.id.tvCancel:
                // Clears both selection stores, hides the bottom edit bar and leaves edit mode.
                // setEditMode(false) then also runs clearSelection.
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
                // Delete and Add-to both need between 1 and 50 selected photos, and show a toast
                // otherwise.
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
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                }
                if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showAddToAlbumDialog();
                break;
        }
    }

    private void showAddToAlbumDialog() {
        // albumList is re-queried each time, newest first, so the positions the AlbumAdapter shows
        // line up with the offset arithmetic in onAlbumSelected.
        RealmQuery<PersonalAlbum> query = albumRealm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);
        albumList = query.findAll();
        g_2 builder = g_2.t(this).f(R.layout.dialog_album_category)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return f_2.c(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return f_2.d(target);
                    }
                })
                .b(popup -> {
                    TextView textView = popup.i(R.id.tvDialogTitle);
                    textView.setText(String.format(getString(R.string.add_photo_title), String.valueOf(selectedPhotos.size())));
                    RecyclerView rvAlbum = popup.i(R.id.rvContent);
                    rvAlbum.setAdapter(new AlbumAdapter(albumList, this));
                })
                .o(R.id.ivPageBack);
        // Kept in a field so onAlbumSelected can call h() on this same instance after a choice.
        albumDialog = builder;
        builder.s();
    }

    private void showDeleteDialog() {
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isSecret", false);
        query.equalTo("isBackup", false);
        query.findAll();
        g_2 builder = g_2.t(this).f(R.layout.dialog_delete)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .b(popup -> {
                    TextView tvDeleteCount = popup.i(R.id.tvDeleteCount);
                    tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
                    TextView tvDeleteTip = popup.i(R.id.tvDeleteTipLeft);
                    tvDeleteTip.setText(R.string.delete_select_photo);
                    // The checkbox is hidden but set checked.
                    CheckBox checkBox = popup.i(R.id.checkbox);
                    checkBox.setVisibility(View.GONE);
                    checkBox.setChecked(true);
                    TextView tvDeleteTipRight = popup.i(R.id.tvDeleteTip);
                    tvDeleteTipRight.setText(R.string.delete_select_photo_tip);
                    TextView tvMove = popup.i(R.id.tvMove);
                    tvMove.setText(R.string.delete);
                    FrameLayout flNativeAd = popup.i(R.id.flNativeAd);
                    flNativeAd.removeAllViews();
                    flNativeAd.setVisibility(View.GONE);
                })
                .o(R.id.tvCancel)
                .l(R.id.tvMove, (popup, view) -> {
                    // Passes 2 and true for this path; backupSelected passes 3 and false for the
                    // backup path.
                    AdProgressActivity.startBackup(this, 2, selectedPhotos, true);
                    setEditMode(false);
                    popup.h();
                });
        builder.s();
    }

    /**
     * Swaps the normal title bar for the selection title bar. Leaving edit mode also runs
     * clearSelection, so every caller that passes false drops the current selection.
     */
    private void setEditMode(boolean edit) {
        isEditMode = edit;
        if (edit) {
            flSelectTitle.setVisibility(View.VISIBLE);
            flTitle.setVisibility(View.GONE);
        } else {
            flSelectTitle.setVisibility(View.GONE);
            flTitle.setVisibility(View.VISIBLE);
            clearSelection();
        }
    }

    /**
     * Resets the adapter's check marks and edit mode, zeroes the counter, and hides both the
     * selection title and the edit bar.
     */
    private void clearSelection() {
        selectedPhotos.clear();
        selectedByDate.clear();
        photoAdapter.setEditMode(false);
        photoAdapter.setAllChecked(false);
        photoAdapter.notifyDataSetChanged();
        selectedPhotos.clear();
        setSelectCount(0);
        flSelectTitle.setVisibility(View.GONE);
        lnEditView.setVisibility(View.GONE);
    }

    @Override
    public void onPhotoSelected(boolean isSelected, PhotoInfo info) {
        List<PhotoInfo> photoInfos = selectedByDate.get(info.realmGet$fileTimeStr());
        if (photoInfos == null) {
            photoInfos = new ArrayList<>();
        }
        if (isSelected) {
            if (!selectedPhotos.contains(info)) {
                selectedPhotos.add(info);
            }
            if (!photoInfos.contains(info)) {
                photoInfos.add(info);
                selectedByDate.put(info.realmGet$fileTimeStr(), photoInfos);
            }
        } else {
            selectedPhotos.remove(info);
            if (photoInfos.contains(info)) {
                photoInfos.remove(info);
                selectedByDate.put(info.realmGet$fileTimeStr(), photoInfos);
            }
        }

        setSelectCount(selectedPhotos.size());

        // results counts every visible photo here on this date; the header is checked only when
        // the per-date selection reaches that count.
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("fileTimeStr", info.realmGet$fileTimeStr());
        query.equalTo("isSecret", false);
        query.equalTo("isBackup", false);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("location", location);
        RealmResults<PhotoInfo> results = query.findAll();

        int listSize = selectedByDate.get(info.realmGet$fileTimeStr()) != null ? selectedByDate.get(info.realmGet$fileTimeStr()).size() : 0;
        RealmQuery<PhotoInfo> query1 = photoRealm.where(PhotoInfo.class);
        query1.equalTo("isHide", false);
        query1.equalTo("fileTimeStr", info.realmGet$fileTimeStr());
        query1.sort("fileTime", Sort.DESCENDING);
        query1.equalTo("location", location);
        query1.equalTo("isBackup", false);
        query1.equalTo("isSecret", false);
        // findFirst on the descending sort gives the newest photo of the date, which sits directly
        // under its header.
        PhotoInfo info1 = query1.findFirst();
        RealmQuery<PhotoInfo> query2 = photoRealm.where(PhotoInfo.class);
        query2.equalTo("isHide", false);
        query2.equalTo("isSecret", false);
        query2.sort("fileTime", Sort.DESCENDING);
        query2.equalTo("isBackup", false);
        query2.equalTo("location", location);
        RealmResults<PhotoInfo> results2 = query2.findAll();

        PhotoInfo lastPhoto = info1;
        // results2 lists all visible photos here, newest first, so photoIndex counts the photo
        // rows placed before this date.
        int photoIndex = results2.indexOf(lastPhoto);
        // 日期标题的位置 = 该日期第一张图片的索引 + 之前的标题数
        int difference = photoIndex + dateKeys.indexOf(info.realmGet$fileTimeStr());
        // 该日期的图片全部选中时勾选日期标题
        if (listSize == results.size()) {
            photoAdapter.setItemChecked(difference, true);
            photoAdapter.notifyItemChanged(difference);
        } else {
            photoAdapter.setItemChecked(difference, false);
            photoAdapter.notifyItemChanged(difference);
        }
    }

    public void setSelectCount(int count) {
        // The view is null after the binding's unbind clears it, so late callbacks do nothing
        // instead of throwing.
        if (tvSelectCount == null) return;
        tvSelectCount.setText(String.valueOf(count));
    }

    @Override
    public void onEditModeChanged(boolean isEditMode, boolean isAllSelect, String path) {
        if (isEditMode) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate()
                    .translationY(0) // 平移到目标位置
                    .setInterpolator(new DecelerateInterpolator(2)) // 设置插值器以增强动画效果
                    .setStartDelay(100) // 设置开始动画的延迟
                    .start();
        } else {
            selectedByDate.clear();
            lnEditView.animate()
                    .translationY(lnEditView.getHeight()) // 将视图向下平移隐藏
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }
        photoAdapter.setEditMode(isEditMode);
        photoAdapter.notifyDataSetChanged();
    }

    private void showMoreMenu() {
        g_2 moreMenu = g_2.t(this)
                .f(R.layout.dialog_location_bottom_menu)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return f_2.c(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return f_2.d(target);
                    }
                });
        // Switches to set-album mode: the menu is hidden and the title and toast ask for a photo.
        // onPhotoClick then routes the next tap to setAlbumCover.
        moreMenu.l(R.id.tvPhotoAlbum, (popup, view) -> {
            isSetAlbumMode = true;
            ivMenuMore.setVisibility(View.GONE);
            tvPageTitle.setText(R.string.set_album);
            ToastUtils.showShort(R.string.toast_select_photo);
            popup.h();
        });
        moreMenu.l(R.id.tvSlidePlay, (popup, view) -> {
            Intent intent = new Intent(this, DetailActivity.class);
            // Opens DetailActivity at position 0 in slide-play mode, and passes the location as
            // the photo category.
            PhotoJsonBean photoJsonBean = new PhotoJsonBean("location", location);
            intent.putExtra("photo_category", photoJsonBean);
            intent.putExtra("currentPosition", 0);
            intent.putExtra("isSlidePlay", true);
            startActivity(intent);
            popup.h();
        });
        moreMenu.s();
    }

    @Override
    public void onAlbumSelected(int position) {
        if (position != 0) {
            PersonalAlbum personalAlbum = albumList.get(position - 1);
            if (personalAlbum == null) {
                albumDialog.h();
                return;
            }
            addToAlbum(position - 1, personalAlbum.realmGet$albumName());
        } else {
            // 新建相册
            Intent intent = new Intent(this, CreateAlbumActivity.class);
            // The selection goes to CreateAlbumActivity as a Gson JSON string under "filePath".
            intent.putExtra("filePath", new Gson().toJson(selectedPhotos));
            startActivity(intent);
            setEditMode(false);
        }
        albumDialog.h();
    }

    /**
     * Starts AdProgressActivity with the album at this albumList index, then leaves edit mode,
     * which also clears the selection.
     */
    private void addToAlbum(int position, String albumName) {
        PersonalAlbum personalAlbum = albumList.get(position);
        AdProgressActivity.startPersonalAlbum(this, 1, selectedPhotos, personalAlbum, false);
        setEditMode(false);
    }

    @Override
    public void onDateSelected(int position, String dateKey, boolean isSelect) {
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("fileTimeStr", dateKey);
        query.equalTo("isBackup", false);
        query.equalTo("location", location);
        query.equalTo("isSecret", false);
        query.sort("fileTime", Sort.DESCENDING); // 根据日期降序排列
        RealmResults<PhotoInfo> results = query.findAll();
        // The grid's own rows under the header, so a later tap on one of them matches the selection.
        List<PhotoInfo> infos = new ArrayList<>(displayList.subList(position + 1, position + 1 + results.size()));
        if (isSelect) {
            selectedByDate.put(dateKey, infos);
        } else {
            selectedByDate.remove(dateKey);
        }
        // Checks or unchecks each photo row under the header and adds each photo to, or removes it
        // from, the flat selection.
        for (int i = 0; i < infos.size(); i++) {
            photoAdapter.setItemChecked(position + i + 1, isSelect);
            photoAdapter.notifyItemChanged(position + i + 1);
            PhotoInfo info = infos.get(i);
            if (isSelect) {
                if (!selectedPhotos.contains(info)) {
                    selectedPhotos.add(info);
                }
            } else {
                if (selectedPhotos.contains(info)) {
                    selectedPhotos.remove(info);
                }
            }
        }
        setSelectCount(selectedPhotos.size());
    }

    @Override
    public void onPhotoClick(String fileTimeStr, PhotoInfo info) {
        // Taps that open or set something are ignored in edit mode, where the adapter reports
        // selection through onPhotoSelected.
        if (isEditMode) return;
        if (isSetAlbumMode) {
            // Only images can be a cover; a fileType that contains "video" is rejected with a
            // toast.
            if (info.realmGet$fileType().contains("video")) {
                ToastUtils.showShort(R.string.toast_not_video);
                return;
            }
            setAlbumCover(info.realmGet$filePath());
            return;
        }
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING); // 根据文件的日期信息降序排列
        query.equalTo("filePath", info.realmGet$filePath());
        query.equalTo("isHide", false);
        query.equalTo("isBackup", false);
        query.equalTo("isSecret", false);
        query.equalTo("location", this.location);
        PhotoInfo info1 = query.findFirst();
        // The managed match is looked up again by filePath so its index refers to photoList, the
        // same ordering DetailActivity is given. indexOf returns -1 when nothing matches.
        int position = photoList.indexOf(info1);
        // 启动 DetailActivity
        Intent intent = new Intent(this, DetailActivity.class);
        PhotoJsonBean photoJsonBean = new PhotoJsonBean("location", this.location);
        intent.putExtra("photo_category", photoJsonBean);
        intent.putExtra("photoInfo", info);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    /**
     * Stores filePath as imgAlbum on this location's LocationInfo. It returns without change when
     * the location has no visible image. If no LocationInfo row exists, the transaction does
     * nothing and set-album mode stays on.
     */
    private void setAlbumCover(String filePath) {
        RealmQuery<PhotoInfo> query = photoRealm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.ASCENDING);
        query.equalTo("location", this.location);
        query.equalTo("isSecret", false);
        query.equalTo("isBackup", false);
        query.contains("fileType", "image");
        query.equalTo("isHide", false);
        PhotoInfo info1 = query.findFirst();
        if (info1 == null) {
            return;
        }
        // A separate instance is opened for this write and closed right after the transaction.
        Realm instance = Realm.getInstance(getRealmConfig());
        RealmQuery<LocationInfo> query1 = instance.where(LocationInfo.class);
        query1.equalTo("location", this.location);
        LocationInfo locationInfo = query1.findFirst();

        instance.executeTransaction(realm -> {
            if (locationInfo == null) return;
            locationInfo.realmSet$imgAlbum(filePath); // 更新字段
            ToastUtils.showShort(R.string.toast_set_success);
            isSetAlbumMode = false;
            ivMenuMore.setVisibility(View.VISIBLE);
            tvPageTitle.setText(String.format("%s(%s)", this.location, photoList.size()));
        });
        instance.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the password screen opened with code 32 goes on to the
        // backup.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 32) {
            backupSelected();
        }
    }

    /**
     * Sizes are summed in the units returned by FileUtils.toMegabytes. The free-space check, the
     * limit of 10 without VIP and the overall limit of 500 all use that same unit.
     */
    private void backupSelected() {
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        // The checks run in a fixed order: empty selection, free space, the non-VIP limit, then
        // the overall limit. For example, files of 4, 4 and 3 units sum to 11, which passes a
        // space check of 20 but is rejected for a non-VIP user.
        double size = 0;
        for (PhotoInfo info : selectedPhotos) {
            File file = new File(info.realmGet$filePath());
            long fileSize = file.length();
            size += FileUtils.toMegabytes(fileSize);
        }
        double availableSpace = FileUtils.getSpaceSize();
        if (availableSpace < size) {
            ToastUtils.showShort(R.string.toast_backup_no_space);
            return;
        }
        boolean isVip = FileUtils.isVip();
        if (!isVip && size > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (size > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        // This path passes 3 and false, and afterwards leaves edit mode, which clears the
        // selection.
        AdProgressActivity.startBackup(this, 3, selectedPhotos, false);
        setEditMode(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The three instances opened in initView; a missing "address" finishes before opening them.
        if (photoRealm != null) {
            photoRealm.close();
            dateRealm.close();
            albumRealm.close();
        }
    }
}
