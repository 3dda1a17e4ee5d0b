/*
 * Shows the device's photos and videos in a three-column grid, grouped under one header row per
 * day, using Realm records that a MediaStore scan keeps in step with the files on disk. A cursor
 * loader's first row becomes an ImageFolder for FolderLoader, and onMediaLoaded gets the media
 * cursor. If the counts differ, onMediaLoaded walks the cursor on a worker thread, posts each
 * row's Realm work to the UI thread, prunes records it did not see, and then rebuilds the list.
 * Otherwise it only rebuilds. refreshPhotoList flattens the date and photo records into photoList,
 * which the adapter and span lookup share. The selection in selectedPhotos and photosByDate drives
 * the edit-mode actions, and it is kept as JSON under "select_photo" across stops and activity
 * round trips.
 */
package com.calvitix.l1y.vegk.fragment;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.StaleDataException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calvitix.l1y.vegk.AdProgressActivity;
import com.calvitix.l1y.vegk.CreateAlbumActivity;
import com.calvitix.l1y.vegk.DetailActivity;
import com.calvitix.l1y.vegk.MainActivity;
import com.calvitix.l1y.vegk.PasswordActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.SecretSpaceActivity;
import com.calvitix.l1y.vegk.adapter.AlbumAdapter;
import com.calvitix.l1y.vegk.adapter.PhotoAdapter;
import com.calvitix.l1y.vegk.bean.AlbumCategory;
import com.calvitix.l1y.vegk.bean.CleanCacheEvent;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.ImageFolder;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.bean.UpdateEvent;

import app.photo.album.common.base.BaseFragment;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;
import app.gallery.core.common.loader.FolderLoader;
import app.gallery.core.common.loader.MediaLoaders;
import lib.gallery.app.helper.media.CacheManager;
import com.calvitix.l1y.vegk.util.FileUtils;
import lib.gallery.app.helper.media.PhotoIndexer;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemSelectedListener, FolderLoader.Listener, PhotoAdapter.PhotoSelectListener, AlbumAdapter.AlbumSelectListener {
    /**
     * Only one folder load runs at a time: loadFolder cancels the previous loader before replacing
     * it, and onDestroyView cancels the current one.
     */
    public FolderLoader mFolderLoader;
    /**
     * Row count of the cursor when a full scan starts; updateScanProgress divides by it to get the
     * percentage shown in the loading dialog.
     */
    public int mImgCount;
    /**
     * Opened in initRealms and closed in onDestroyView, and only ever used on the UI thread. realm
     * holds PhotoInfo, dateRealm holds DateRealmBean, albumRealm holds AlbumCategory and
     * personalAlbumRealm holds PersonalAlbum. mediaRealm is only passed to PhotoIndexer during a
     * scan.
     */
    public Realm realm, dateRealm, albumRealm, mediaRealm, personalAlbumRealm;
    /**
     * Makes onLoadFinished act only once for this fragment instance, so a later cursor from the
     * same loader does not start a second folder load. Nothing here sets it back to false.
     */
    public boolean cursorHandled;
    /**
     * showPermissionTipDialog requests photoPermissions for request code 2 and storagePermissions
     * otherwise; both arrays hold the same two permissions.
     */
    public String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    }, photoPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.swipeRefreshLayout)
    public SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.tvPermissionTip)
    public TextView tvPermissionTip;
    @BindView(R.id.tvOpenPermission)
    public TextView tvOpenPermission;
    /**
     * The flattened grid model. Each non-empty day gives a header PhotoInfo whose type is "title",
     * followed by that day's photos copied out of Realm. Adapter positions are indexes into this
     * list, and the span lookup in initView reads type to give headers the full row.
     */
    public List<PhotoInfo> photoList = new ArrayList<>();
    /**
     * Paths of cursor rows that already had a record, and paths inserted during a scan. At the end
     * of a scan, any visible record whose path is in neither list is deleted. Nothing here clears
     * either list between scans.
     */
    public List<String> existingPaths = new ArrayList<>(), newFilePaths = new ArrayList<>();
    /**
     * Live query set in initView over records that are neither secret nor backed up, hidden or
     * not. onMediaLoaded compares its size with the cursor's row count to decide whether a scan is
     * needed.
     */
    public RealmResults<PhotoInfo> photoResults;
    public PhotoAdapter photoAdapter;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    @BindView(R.id.tvCacheSize)
    public TextView tvCacheSize;
    @BindView(R.id.flCleanRubbish)
    public FrameLayout flCleanRubbish;
    @BindView(R.id.flSecretSpace)
    public FrameLayout flSecretSpace;
    /**
     * While true, photo taps do not open the detail page, and onResume reloads the selection from
     * the "select_photo" preference.
     */
    public boolean editMode;
    /**
     * Photos chosen in edit mode. onDateSelected fills it from photoList entries, which are copies
     * detached from Realm, and onResume and the dialogs refill it from JSON. This is what the
     * delete, backup and album actions hand on.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    /**
     * Selected photos grouped by their day key (fileTimeStr). onPhotoSelected compares a day's
     * bucket size with that day's photo count to decide whether the day's header shows as checked.
     */
    public HashMap<String, List<PhotoInfo>> photosByDate = new HashMap<>();
    /**
     * Day keys in the order their headers appear in photoList, so a day's index here equals the
     * number of header rows above it.
     */
    public List<String> dateStrings = new ArrayList<>();
    public g_2 albumDialog, loadingDialog;
    /**
     * Filled newest first by showAlbumCategoryDialog. The album dialog's position 0 is the
     * create-new entry, so album i sits at position i + 1.
     */
    public RealmResults<PersonalAlbum> personalAlbums;
    public LoaderManager loaderManager;
    /**
     * Set once a full scan starts; every later onMediaLoaded call then only rebuilds the list.
     */
    public boolean mediaScanned;
    /**
     * Set by a CleanCacheEvent; it picks which event name the clean-rubbish click reports.
     */
    public boolean cacheCleaned;
    public String parentDirectoryName;
    /**
     * When true, every photo query here also filters on parentDirectory equal to
     * parentDirectoryName, which is the last path segment of the file's folder as stored during
     * the scan. refreshPhotoList then also skips deleting empty date records.
     */
    public boolean inFolderMode;

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Ignores id and args and returns the loader from MediaLoaders; loadMedia registers it
        // under id 1.
        return MediaLoaders.create(requireContext());
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // Acts on the first non-null cursor only. The work is posted to the main looper so that it
        // runs after onLoadFinished returns rather than inside the loader callback.
        if (cursor != null && !cursorHandled) {
            cursorHandled = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                // The folder to load is taken from the cursor's first row.
                cursor.moveToPosition(0);
                ImageFolder folder = ImageFolder.valueOf(cursor);
                loadFolder(folder);
            });
        }
    }

    /**
     * Shows the spinner before starting the loader. initLoader reuses an existing loader with id
     * 1, so the several permission paths that call this do not create a second one. onDestroyView
     * destroys the same id.
     */
    public final void loadMedia() {
        showLoadingDialog();
        loaderManager = LoaderManager.getInstance(this);
        loaderManager.initLoader(1, null, this);
    }

    /**
     * Cancels any running folder load first, so cursors from an older FolderLoader do not overlap
     * with the new one. The new loader gets this fragment as its listener.
     */
    public final void loadFolder(ImageFolder folder) {
        if (mFolderLoader != null) {
            mFolderLoader.cancel();
        }
        mFolderLoader = new FolderLoader();
        mFolderLoader.init(requireActivity(), this);
        mFolderLoader.load(folder);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }


    /**
     * Returns early if the password page is already on top, so repeated taps do not stack copies
     * of it. isUnlock tells PasswordActivity whether a value is stored under
     * "number_secret_panel". Request code 18 leads onActivityResult to open SecretSpaceActivity on
     * RESULT_OK.
     */
    public void openPasswordPage() {
        if (ActivityUtils.getTopActivity() instanceof PasswordActivity) return;
        String sp = SPUtils.getInstance().getString("number_secret_panel", "");
        boolean isUnlock = !TextUtils.isEmpty(sp);
        Intent intent = new Intent(requireContext(), PasswordActivity.class);
        intent.putExtra("isUnlock", isUnlock);
        startActivityForResult(intent, 18);
    }

    /**
     * Keeps one AlbumCategory per folder name. A name that already exists returns before any
     * transaction, so scanning a second photo from the same folder adds nothing, and createTime
     * records when the name was first seen.
     */
    public final void saveAlbumCategory(String categoryName) {
        RealmQuery<AlbumCategory> query = albumRealm.where(AlbumCategory.class);
        query.equalTo("albumName", categoryName);
        AlbumCategory first = query.findFirst();
        if (first != null) return;
        albumRealm.beginTransaction();
        AlbumCategory albumCategory = albumRealm.createObject(AlbumCategory.class);
        albumCategory.realmSet$createTime(System.currentTimeMillis());
        albumCategory.realmSet$albumName(categoryName);
        albumRealm.commitTransaction();

    }

    /**
     * Keeps one DateRealmBean per day string. The first file seen for a day sets dateTime, which
     * refreshPhotoList sorts headers by, and mediaType. For example, a second photo on the same
     * day finds the existing record and returns.
     */
    public final void saveDateRecord(long date, String dateStr, String mediaType) {
        RealmQuery<DateRealmBean> query = dateRealm.where(DateRealmBean.class);
        query.equalTo("dateTimeStr", dateStr);
        DateRealmBean first = query.findFirst();
        if (first != null) return;
        dateRealm.beginTransaction();
        DateRealmBean dateRealmBean = dateRealm.createObject(DateRealmBean.class);
        dateRealmBean.realmSet$dateTime(date);
        dateRealmBean.realmSet$dateTimeStr(dateStr);
        dateRealmBean.realmSet$mediaType(mediaType);
        dateRealm.commitTransaction();
    }

    /**
     * Inserts the record, or replaces the one with the same primary key, and then recounts the
     * visible records that are neither secret nor backed up. The count includes records that
     * existed before this scan, so the percentage does not start from zero.
     */
    public final void updateScanProgress(PhotoInfo photoInfo) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(photoInfo);
        realm.commitTransaction();

        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("isSecret", false);
        query.equalTo("isBackup", false);
        RealmResults<PhotoInfo> results = query.findAll();
        // The float cast avoids integer division, which would show 0 until the count reaches
        // mImgCount. For example, 150 records out of 600 gives 0.25 × 100 = 25, shown as "25%".
        int progress = (int) ((float) results.size() / mImgCount * 100);
        progressText.setText(String.format("%s%%", progress));
    }

    /**
     * Asks for confirmation before deleting the selection. The dialog shows the selected count,
     * and its checkbox is hidden but left checked.
     */
    public final void showDeleteDialog() {
        g_2 customDialog = g_2.t(requireActivity());
        customDialog.f(R.layout.dialog_delete);
        customDialog.a(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        customDialog.b(dialog -> {
            TextView tvDeleteCount = (TextView) dialog.i(R.id.tvDeleteCount);
            tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
            TextView tvDeleteTipLeft = (TextView) dialog.i(R.id.tvDeleteTipLeft);
            tvDeleteTipLeft.setText(R.string.delete_select_photo);
            CheckBox checkbox = (CheckBox) dialog.i(R.id.checkbox);
            checkbox.setVisibility(View.GONE);
            checkbox.setChecked(true);
            TextView tvDeleteTip = (TextView) dialog.i(R.id.tvDeleteTip);
            tvDeleteTip.setText(R.string.delete_select_photo_tip);
            TextView tvMove = (TextView) dialog.i(R.id.tvMove);
            tvMove.setText(R.string.delete);
            FrameLayout flNativeAd = (FrameLayout) dialog.i(R.id.flNativeAd);
            // Clears and hides the ad container inside the delete dialog.
            flNativeAd.removeAllViews();
            flNativeAd.setVisibility(View.GONE);
        });
        customDialog.o(R.id.tvCancel);
        customDialog.l(R.id.tvMove, (dialog, view) -> {
            // If the in-memory selection is empty, the list saved as JSON by the tvDelete click is
            // used instead.
            String select_photo = SPUtils.getInstance().getString("select_photo", "");
            if (selectedPhotos.size() == 0) {
                Type type = new TypeToken<List<PhotoInfo>>() {
                }.getType();
                List<PhotoInfo> photoList = new Gson().fromJson(select_photo, type);
                if (photoList != null) selectedPhotos.addAll(photoList);
            }
            // This runs before setEditMode(false), because leaving edit mode clears selectedPhotos
            // through resetSelection. The preference is then cleared so a later fallback does not
            // pick up this selection again.
            AdProgressActivity.startBackup(requireContext(), 2, selectedPhotos, true);
            setEditMode(false);
            SPUtils.getInstance().put("select_photo", "");
            dialog.h();
        });
        customDialog.s();
    }

    /**
     * Returns if the fragment is detached or its activity is gone. Both loadMedia and a full scan
     * in onMediaLoaded call this; the check on the stored loadingDialog decides whether a new
     * dialog is built.
     */
    public final void showLoadingDialog() {
        if (!isAdded() || !ActivityUtils.isActivityAlive(requireActivity())) return;
        if (loadingDialog != null && loadingDialog.k()) return;
        g_2 customDialog = g_2.t(requireContext());
        customDialog.f(R.layout.dialog_photo_loading);
        customDialog.b(dialog -> {
            // Keeps the percentage label so that updateScanProgress can write to it for each
            // inserted photo.
            progressText = (TextView) dialog.i(R.id.tvProgress);
            ImageView ivRedPoint = (ImageView) dialog.i(R.id.ivRedPoint);
            // Pivoting at 0.5 of the view's own width and height spins the icon in place, one full
            // turn every 2000 ms, with no end.
            RotateAnimation mRotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setRepeatCount(Animation.INFINITE);
            mRotateAnimation.setDuration(2000);
            ivRedPoint.startAnimation(mRotateAnimation);
        });
        customDialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View root) {
                Animator animator = f_2.a(root);
                // A 1 ms duration makes the dialog appear and disappear with no visible animation.
                animator.setDuration(1);
                return animator;
            }

            @Override
            public Animator outAnim(View root) {
                Animator animator = f_2.b(root);
                animator.setDuration(1);
                return animator;
            }
        });
        customDialog.d(false);
        customDialog.c(false);
        loadingDialog = customDialog;
        customDialog.s();
    }

    /**
     * Percentage label inside the loading dialog. It is set when the dialog's view is built and is
     * not cleared afterwards.
     */
    public TextView progressText;

    /**
     * Offered after the tip dialog has been seen. The tvOpenNow button opens the system's
     * app-details settings screen for this package, with a "package:" URI built from the package
     * name. NEW_TASK lets the settings screen start as its own task.
     */
    public final void showOpenPermissionDialog() {
        g_2 customDialog = g_2.t(requireContext());
        customDialog.f(R.layout.dialog_open_permission);
        customDialog.d(false);
        customDialog.c(false);
        customDialog.a(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        customDialog.q(new i_2.p_2() {
            @Override
            public void a(g_2 dialog) {
                // initView reads this flag to show a toast instead of this dialog next time.
                SPUtils.getInstance().put("isMainShowTip", true);
            }

            @Override
            public void b(g_2 dialog) {
            }
        });
        customDialog.o(R.id.ivDismiss);
        customDialog.n(R.id.tvOpenNow, (dialog, view) -> {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
            startActivity(intent);
        });
        customDialog.s();
    }

    /**
     * Entering edit mode hides the clean and secret-space tiles, disables pull-to-refresh, hides
     * the host's bottom menu and tells the parent fragment. Leaving also resets the selection. The
     * casts require the host to be MainActivity and the parent to be PhotoFragment; otherwise they
     * throw ClassCastException.
     */
    public final void setEditMode(boolean isEdit) {
        editMode = isEdit;
        if (isEdit) {
            flCleanRubbish.setVisibility(View.GONE);
            flSecretSpace.setVisibility(View.GONE);
        } else {
            flCleanRubbish.setVisibility(View.VISIBLE);
            flSecretSpace.setVisibility(View.VISIBLE);
            resetSelection();
        }
        swipeRefreshLayout.setEnabled(!isEdit);
        ((MainActivity) requireActivity()).setBottomMenuVisible(!isEdit);
        PhotoFragment photoFragment = (PhotoFragment) requireParentFragment();
        photoFragment.setSelectMode(isEdit);
    }

    /**
     * requestCode is 1 from initView and 2 from the clean-rubbish click. It picks the explanatory
     * text and the permission array, and it is passed on unchanged so that
     * onRequestPermissionsResult can route the result: 2 opens page 7 and 1 loads media.
     */
    public final void showPermissionTipDialog(int requestCode) {
        g_2 customDialog = g_2.t(requireContext());
        customDialog.f(R.layout.dialog_permission_tip);
        customDialog.d(false);
        customDialog.c(false);
        customDialog.a(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        customDialog.q(new i_2.p_2() {
            @Override
            public void a(g_2 dialog) {
                // initView and the clean-rubbish click read this flag to skip the tip dialog
                // next time.
                SPUtils.getInstance().put("isShowPermission", true);
            }

            @Override
            public void b(g_2 dialog) {
            }
        });
        customDialog.b(dialog -> {
            TextView textView = (TextView) dialog.i(R.id.tvContent);
            if (requestCode == 2) {
                textView.setText("存储权限：用于扫描系统垃圾文件。如您拒绝授权，将无法使用相册功能，但不影响您使用其他功能。");
            } else {
                textView.setText("存储权限：用于相册获取、存储本地图片。如您拒绝授权，将无法使用相册功能，但不影响您使用其他功能。");
            }
        });
        customDialog.n(R.id.tvAllow, (dialog, view) -> {
            ActivityCompat.requestPermissions(requireActivity(), requestCode == 2 ? photoPermissions :
                    storagePermissions, requestCode);
        });
        customDialog.n(R.id.tvDeny, (dialog, view) -> {
            // Deny still proceeds if both permissions are already held, for example after they
            // were granted in system settings.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (FileUtils.hasPermissions(requireContext(), permissions)) {
                lnEmpty.setVisibility(View.GONE);
                tvOpenPermission.setVisibility(View.GONE);
                loadMedia();
            }
        });
        customDialog.s();
    }

    /**
     * Reloads the albums newest first into personalAlbums. The same results back both the adapter
     * and the index mapping in onAlbumSelected, so the two stay aligned. The title shows the
     * number of selected photos.
     */
    public final void showAlbumCategoryDialog() {
        RealmQuery<PersonalAlbum> query = personalAlbumRealm.where(PersonalAlbum.class);
        query.sort("createTime", Sort.DESCENDING);
        personalAlbums = query.findAll();
        g_2 customDialog = g_2.t(requireActivity());
        customDialog.f(R.layout.dialog_album_category);
        customDialog.a(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        customDialog.j(Gravity.BOTTOM);
        customDialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View root) {
                return f_2.c(root);
            }

            @Override
            public Animator outAnim(View root) {
                return f_2.d(root);
            }
        });
        customDialog.b(dialog -> {
            TextView tvDialogTitle = (TextView) dialog.i(R.id.tvDialogTitle);
            tvDialogTitle.setText(String.format(getString(R.string.add_photo_title), String.valueOf(selectedPhotos.size())));
            RecyclerView rvContent = (RecyclerView) dialog.i(R.id.rvContent);
            // Inside the lambda, this is still the fragment, which implements AlbumSelectListener,
            // so the picks come back to onAlbumSelected.
            rvContent.setAdapter(new AlbumAdapter(personalAlbums, this));
        });
        customDialog.o(R.id.ivPageBack);
        albumDialog = customDialog;
        customDialog.s();
    }

    /**
     * Position 0 opens CreateAlbumActivity with the selection as JSON in the "filePath" extra. Any
     * other position maps to personalAlbums index position − 1; for example, position 3 adds to
     * personalAlbums.get(2).
     */
    @Override
    public void onAlbumSelected(int position) {
        if (position == 0) {
            Intent intent = new Intent(requireActivity(), CreateAlbumActivity.class);
            String json = new Gson().toJson(selectedPhotos);
            intent.putExtra("filePath", json);
            startActivity(intent);
            setEditMode(false);
        } else {
            PersonalAlbum personalAlbum = personalAlbums.get(position - 1);
            // An album that resolves to null only closes the dialog.
            if (personalAlbum == null) {
                albumDialog.h();
                return;
            }
            addSelectedToAlbum(position - 1);
        }
        albumDialog.h();
    }

    /**
     * Updates both selectedPhotos and the photo's day bucket, pushes the count to the parent, and
     * then rechecks that day's header. The header is checked when every visible photo of the day
     * is selected; for example, 3 of 3 selected checks it and 2 of 3 clears it.
     */
    @Override
    public void onPhotoSelected(boolean selected, PhotoInfo photoInfo) {
        String fileTimeStr = photoInfo.realmGet$fileTimeStr();
        // Uses a fresh list when this day has no bucket yet.
        List<PhotoInfo> photoInfos = photosByDate.get(fileTimeStr) == null ?
                new ArrayList<>() : photosByDate.get(fileTimeStr);
        if (selected) {
            if (!selectedPhotos.contains(photoInfo)) {
                selectedPhotos.add(photoInfo);
            }
            if (!photoInfos.contains(photoInfo)) {
                photoInfos.add(photoInfo);
                // The put is what stores a newly created bucket in the map.
                photosByDate.put(fileTimeStr, photoInfos);
            }
        } else {
            selectedPhotos.remove(photoInfo);
            if (photoInfos.contains(photoInfo)) {
                photoInfos.remove(photoInfo);
                photosByDate.put(fileTimeStr, photoInfos);
            }
        }
        PhotoFragment photoFragment = (PhotoFragment) requireParentFragment();
        photoFragment.setSelectCount(selectedPhotos.size());

        RealmResults<PhotoInfo> results;
        if (inFolderMode) {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("fileTimeStr", fileTimeStr);
            photoQuery.equalTo("parentDirectory", parentDirectoryName);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            results = photoQuery.findAll();
        } else {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("fileTimeStr", fileTimeStr);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isBackup", false);
            photoQuery.equalTo("isSecret", false);
            results = photoQuery.findAll();
        }
        // Size of this day's selection, with 0 when the day has no bucket.
        int selectedSize = photosByDate.get(fileTimeStr) == null ? 0 : photosByDate.get(fileTimeStr).size();
        PhotoInfo photoInfoSource;
        if (inFolderMode) {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("fileTimeStr", fileTimeStr);
            photoQuery.equalTo("parentDirectory", parentDirectoryName);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            photoInfoSource = photoQuery.findFirst();
        } else {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("fileTimeStr", fileTimeStr);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            photoInfoSource = photoQuery.findFirst();
        }

        RealmResults<PhotoInfo> allPhotoInfoList;
        if (inFolderMode) {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("parentDirectory", parentDirectoryName);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            allPhotoInfoList = photoQuery.findAll();
        } else {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            allPhotoInfoList = photoQuery.findAll();
        }

        // The header's adapter position is the index of the day's newest photo in the full sorted
        // list plus the number of headers above it. Example: with photoList [hA, a1, a2, a3, hB,
        // b1, b2], b1 has index 3 and dateIndex 1, so the header hB is at 4.
        int index = allPhotoInfoList.indexOf(photoInfoSource);
        int dateIndex = dateStrings.indexOf(photoInfo.realmGet$fileTimeStr());
        if (selectedSize == results.size()) {
            photoAdapter.setItemChecked(index + dateIndex, true);
        } else {
            photoAdapter.setItemChecked(index + dateIndex, false);
        }
        photoAdapter.notifyItemChanged(index + dateIndex);
    }

    /**
     * Entering edit mode shows the bottom bar and slides it to translationY 0 after 100 ms.
     * Leaving clears both selection structures and leaves edit mode. In both cases the adapter
     * gets the new mode and redraws every row so the checkboxes appear or disappear.
     */
    @Override
    public void onEditModeChanged(boolean isEdit, boolean inItemMediaSource, String path) {
        if (isEdit) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2f)).setStartDelay(100).start();
        } else {
            photosByDate.clear();
            lnEditView.animate().translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2f)).setStartDelay(100).start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }
        photoAdapter.setEditMode(isEdit);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Any spinner choice rebuilds the list from Realm.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        refreshPhotoList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * The media cursor arrives here. The scan is skipped when the cursor's row count equals
     * photoResults' size, or when a scan has already started. For example, 600 rows against 600
     * records only rebuilds the list, while 610 rows against 600 records starts a scan.
     */
    @Override
    public void onMediaLoaded(Cursor mCursor) {
        Log.i("PhotoLoader", "onAlbumMediaLoad: " + mCursor.getCount());

        if (mCursor.getCount() == photoResults.size() || mediaScanned) {
            refreshPhotoList();
            return;
        }
        mImgCount = mCursor.getCount();
        showLoadingDialog();
        mediaScanned = true;
        // Cursor reading runs on a background thread, but every Realm read and write is posted to
        // the UI thread. Those Realm instances were opened there and a Realm instance must stay on
        // the thread that opened it.
        // Taken here because the worker may still run once the fragment is detached, when
        // requireActivity throws.
        Activity activity = requireActivity();
        new Thread(() -> {
            // Column indexes are looked up once, before the loop, instead of once per row.
            int fileIdColumn = mCursor.getColumnIndex(MediaStore.MediaColumns._ID);
            int pathColumn = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int displayNameColumn = mCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
            int mimeTypeColumn = mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            int dateModifiedColumn = mCursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
            try {
                // An empty cursor has no first row, and the loop below reads one.
                if (mCursor.moveToFirst()) {
                    do {
                        String fileId = mCursor.getString(fileIdColumn);
                        String path = mCursor.getString(pathColumn);
                        String fileName = mCursor.getString(displayNameColumn);
                        String mimeType = mCursor.getString(mimeTypeColumn);
                        // Any MIME type containing "video" is stored as video; everything else is
                        // stored as image.
                        String type = mimeType.contains("video") ? "video" : "image";
                        // DATE_ADDED is in seconds and the records use milliseconds, so
                        // 1,700,000,000 s becomes 1,700,000,000,000 ms.
                        long dateModified = mCursor.getLong(dateModifiedColumn) * 1000;
                        // Each row is read into final locals on the worker first, so the posted
                        // runnable never touches the cursor itself.
                        activity.runOnUiThread(() -> {
                            // Rows posted before the fragment went away are dropped with it.
                            if (!isAdded()) return;
                            // A record with the same fileId counts as already present. Only its
                            // stored path is noted, which keeps it from being deleted at the end
                            // of the scan.
                            PhotoInfo first = realm.where(PhotoInfo.class)
                                    .equalTo("isHide", false)
                                    .equalTo("fileId", fileId)
                                    .equalTo("isBackup", false)
                                    .equalTo("isSecret", false)
                                    .findFirst();

                            if (first != null) {
                                existingPaths.add(first.realmGet$filePath());
                                return;
                            }

                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.realmSet$fileId(fileId);
                            photoInfo.realmSet$filePath(path);
                            photoInfo.realmSet$originalPath(path);
                            photoInfo.realmSet$fileName(fileName);
                            photoInfo.realmSet$fileDes("");
                            photoInfo.realmSet$fileTime(dateModified);
                            photoInfo.realmSet$fileType(type);
                            // The year-month-day string is the grouping key shared by
                            // PhotoInfo.fileTimeStr and DateRealmBean.dateTimeStr, and it is what
                            // headers and selection buckets are keyed by.
                            photoInfo.realmSet$fileTimeStr(TimeUtils.millis2String(
                                    dateModified, "yyyy年MM月dd日"));
                            photoInfo.realmSet$year(TimeUtils.millis2String(dateModified, "yyyy"));
                            photoInfo.realmSet$month(TimeUtils.millis2String(dateModified, "MM"));
                            photoInfo.realmSet$day(TimeUtils.millis2String(dateModified, "dd"));
                            photoInfo.realmSet$week(TimeUtils.getChineseWeek(dateModified));
                            File file = new File(path);
                            boolean startsWith;
                            // Rows with an empty name, a dot-prefixed name or a file that no
                            // longer exists are never stored, and they are not added to
                            // newFilePaths.
                            if (TextUtils.isEmpty(fileName)) return;
                            startsWith = fileName.startsWith(".");
                            if (!file.exists() || startsWith) return;
                            newFilePaths.add(path);
                            // PhotoIndexer receives the record before parentDirectory is set and
                            // before the record is written.
                            PhotoIndexer.index(activity, photoInfo, realm, mediaRealm);
                            // Keeps only the last segment of the parent folder; for example,
                            // /storage/emulated/0/DCIM/Camera/a.jpg gives "Camera". The folder
                            // filter and the album category both use this name.
                            String substring = file.getParent().substring(file.getParent().lastIndexOf("/") + 1);
                            photoInfo.realmSet$parentDirectory(substring);
                            // The record is written first, then the folder's album category and
                            // the day's date record are added if they are missing.
                            updateScanProgress(photoInfo);
                            saveAlbumCategory(photoInfo.realmGet$parentDirectory());
                            saveDateRecord(dateModified, photoInfo.realmGet$fileTimeStr(), type);
                        });
                    } while (mCursor.moveToNext());
                }
            } catch (IllegalStateException | StaleDataException e) {
                // The loader closed the cursor (the view went away or another folder was picked).
                // The scan ends there, with no pruning of the records it did not reach.
                return;
            }

            // Posted after every row runnable on the same UI queue, so it runs after all of them
            // and sees complete existingPaths and newFilePaths lists.
            activity.runOnUiThread(() -> {
                if (!isAdded()) return;
                // Pruning needs at least one row that matched an existing record; a scan into an
                // empty database therefore deletes nothing.
                if (existingPaths.size() > 0) {
                    String[] existingPathArray = existingPaths.toArray(new String[existingPaths.size()]);
                    String[] newFilePath = newFilePaths.toArray(new String[newFilePaths.size()]);
                    // Records whose path was neither found again nor newly added in this scan
                    RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class)
                            .equalTo("isHide", false)
                            .equalTo("isSecret", false)
                            .equalTo("isBackup", false)
                            .not()
                            .in("filePath", existingPathArray)
                            .not()
                            .in("filePath", newFilePath);
                    RealmResults<PhotoInfo> photoRecords = query.findAll();
                    // The matching records are deleted in one transaction, before the list is
                    // rebuilt from what remains.
                    realm.executeTransaction(instance -> photoRecords.deleteAllFromRealm());
                }
                refreshPhotoList();
            });
        }).start();
    }

    /**
     * Ignored in edit mode, where taps toggle selection instead. The position passed on counts
     * photos only, not headers, within the same filtered, newest-first ordering. For example, the
     * third photo of the second day, when the first day has 4 photos, gets index 6.
     */
    @Override
    public void onPhotoClick(String fileTimeStr, PhotoInfo photoInfo) {
        if (editMode) return;
        PhotoInfo photoInfoSource;
        RealmResults<PhotoInfo> allPhotoInfoList;
        if (inFolderMode) {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("isSecret", false);
            photoQuery.equalTo("isBackup", false);
            photoInfoSource = photoQuery.findFirst();
            photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("parentDirectory", parentDirectoryName);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isBackup", false);
            photoQuery.equalTo("isSecret", false);
            allPhotoInfoList = photoQuery.findAll();
        } else {
            RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            photoQuery.equalTo("isHide", false);
            photoQuery.equalTo("isBackup", false);
            photoQuery.equalTo("isSecret", false);
            photoInfoSource = photoQuery.findFirst();
            photoQuery = realm.where(PhotoInfo.class);
            photoQuery.equalTo("isHide", false);
            photoQuery.sort("fileTime", Sort.DESCENDING);
            photoQuery.equalTo("isBackup", false);
            photoQuery.equalTo("isSecret", false);
            allPhotoInfoList = photoQuery.findAll();
        }

        int index = allPhotoInfoList.indexOf(photoInfoSource);
        Intent intent = new Intent(requireActivity(), DetailActivity.class);
        // The category, the folder mode and the folder name go with the position so the detail
        // page can select the same set of photos.
        PhotoJsonBean photoJsonBean = new PhotoJsonBean("main_photo", inFolderMode,parentDirectoryName);
        intent.putExtra("photo_category", photoJsonBean);
        intent.putExtra("currentPosition", index);
        requireActivity().startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_local;
    }

    /**
     * Registers for events and opens the Realms before any query, because every query here needs
     * them. It then builds the three-column grid and the photoResults query, and either starts
     * loading or shows the permission prompts. The adapter and span lookup are attached
     * afterwards, and the cache-size label is filled last.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initRealms();
        GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 3);
        rvContent.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvContent.addItemDecoration(new SpaceItemDecoration(3));
        RealmQuery<PhotoInfo> photoQuery = realm.where(PhotoInfo.class);
        photoQuery.equalTo("isSecret", false);
        photoQuery.equalTo("isBackup", false);
        photoQuery.sort("fileTime", Sort.DESCENDING);
        photoResults = photoQuery.findAll();
        if (FileUtils.hasPermissions(requireContext(), photoPermissions)) {
            loadMedia();
        } else {
            lnEmpty.setVisibility(View.VISIBLE);
            tvPermissionTip.setText(R.string.no_permission);
            tvOpenPermission.setVisibility(View.VISIBLE);
            if (SPUtils.getInstance().getBoolean("isShowPermission", false)) {
                if (SPUtils.getInstance().getBoolean("isMainShowTip", false)) {
                    ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                } else {
                    showOpenPermissionDialog();
                }
            } else {
                showPermissionTipDialog(1);
            }
        }

        photoAdapter = new PhotoAdapter(photoList, this);
        rvContent.setAdapter(photoAdapter);
        // Header rows, whose type is non-empty, span all 3 columns; photo rows take 1 column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                PhotoInfo photoInfo = photoList.get(position);
                return TextUtils.isEmpty(photoInfo.type) ? 1 : 3;
            }
        });

        // Shows the cache size followed by the "rubbish" string.
        CacheManager cleanManager = CacheManager.getInstance();
        long cacheSize = cleanManager.getCacheSize();
        tvCacheSize.setText(String.format("%s%s", cleanManager.formatSize(cacheSize), getString(R.string.rubbish)));
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * Runs on the main thread, so it can rebuild the list and touch the views directly; an event
     * whose isUpdate is false does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        if (!event.isUpdate) return;
        refreshPhotoList();
    }

    @OnClick({R.id.flCleanRubbish, R.id.flSecretSpace, R.id.ivAddSecret, R.id.tvAddTo, R.id.tvDelete, R.id.tvOpenPermission})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flCleanRubbish:
                // The reported event name depends on whether a cache clean has already been
                // reported back.
                String event = cacheCleaned ? "003_1.0.0_function2" : "002_1.0.0_function1";
                reportEvent(event);
                // The clean page needs storage permission. Without it, the tip dialog with code 2
                // is shown until it has been seen once, and after that only a toast.
                if (FileUtils.hasPermissions(requireContext(), photoPermissions)) {
                    AdProgressActivity.startPage(requireContext(), 7);
                } else {
                    if (SPUtils.getInstance().getBoolean("isShowPermission", false)) {
                        ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                    } else {
                        showPermissionTipDialog(2);
                    }
                }
                break;
            case R.id.flSecretSpace:
                reportEvent("004_1.0.0_function3");
                openPasswordPage();
                break;
            case R.id.ivAddSecret:
                // Saves the selection before leaving for the password page, because onResume may
                // replace selectedPhotos and backupSelectedPhotos falls back to this JSON. Result
                // code 32 leads to backupSelectedPhotos.
                SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
                reportEvent("005_1.0.0_function4");
                String sp = SPUtils.getInstance().getString("number_secret_panel", "");
                boolean isUnlock = !TextUtils.isEmpty(sp);
                Intent intent = new Intent(requireContext(), PasswordActivity.class);
                intent.putExtra("isUnlock", isUnlock);
                startActivityForResult(intent, 32);
                break;
            case R.id.tvAddTo:
                reportEvent("007_1.0.0_function6");
                // Adding to an album accepts 1 to 50 selected photos; 0 or 51 shows a toast and
                // stops.
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                } else if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showAlbumCategoryDialog();
                break;
            case R.id.tvDelete:
                // The JSON is saved before the count check, so an empty selection also overwrites
                // the preference, with "[]".
                SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
                reportEvent("006_1.0.0_function5");
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                } else if (selectedPhotos.size() > 50) {
                    ToastUtils.showShort(R.string.toast_last_select_count);
                    return;
                }
                showDeleteDialog();
                break;
            // Used after the user returns from settings: if the permissions are now held, the
            // empty view is removed and loading starts.
            case R.id.tvOpenPermission:
                if (FileUtils.hasPermissions(requireContext(), photoPermissions)) {
                    lnEmpty.setVisibility(View.GONE);
                    tvOpenPermission.setVisibility(View.GONE);
                    loadMedia();
                } else ToastUtils.showShort("请到设置-应用-权限管理中开启存储权限");
                break;
        }
    }

    /**
     * Results other than RESULT_OK are ignored. Code 18 comes from openPasswordPage and code 32
     * from the add-to-secret click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == 18) {
            startActivity(new Intent(requireContext(), SecretSpaceActivity.class));
        } else if (requestCode == 32) {
            backupSelectedPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled permission request arrives with empty arrays, which this guard discards
        // before the index reads below.
        if (permissions.length <= 0 || grantResults.length <= 0) return;
        // Code 2 checks only the first result, while code 1 needs both. When denied and no
        // rationale should be shown, which Android reports after "don't ask again", the app's
        // settings page is opened.
        if (requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AdProgressActivity.startPage(requireContext(), 7);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
                    FileUtils.openAppSettings(requireContext());
                }
            }
        } else if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                lnEmpty.setVisibility(View.GONE);
                tvOpenPermission.setVisibility(View.GONE);
                loadMedia();
            } else {
                lnEmpty.setVisibility(View.VISIBLE);
                tvPermissionTip.setText(R.string.no_permission);
                tvOpenPermission.setVisibility(View.VISIBLE);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                        permissions[0])) {
                    FileUtils.openAppSettings(requireContext());
                }
            }
        }
    }

    /**
     * In edit mode, the selection is replaced by the JSON that onStop or a click saved, so it
     * survives trips to other activities. A blank or unparsable value leaves the current selection
     * alone.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (editMode) {
            String select_photo = SPUtils.getInstance().getString("select_photo", "");
            if (TextUtils.isEmpty(select_photo)) return;
            Type type = new TypeToken<List<PhotoInfo>>() {
            }.getType();
            List<PhotoInfo> photoList = new Gson().fromJson(select_photo, type);
            if (photoList == null) return;
            selectedPhotos.clear();
            selectedPhotos.addAll(photoList);
            PhotoFragment photoFragment = (PhotoFragment) requireParentFragment();
            photoFragment.setSelectCount(photoList.size());
        }
    }

    /**
     * Stops the media loader and the folder load and unregisters from the event bus, which
     * initView registered. After that, it closes the Realm instances.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loaderManager != null)
            loaderManager.destroyLoader(1);
        if (mFolderLoader != null)
            mFolderLoader.cancel();
        EventBus.getDefault().unregister(this);
        // The five instances opened in initRealms go with the view.
        realm.close();
        dateRealm.close();
        albumRealm.close();
        mediaRealm.close();
        personalAlbumRealm.close();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, so "select_photo" always holds the latest selection, which is "[]"
        // when nothing is selected.
        SPUtils.getInstance().put("select_photo", new Gson().toJson(selectedPhotos));
        Log.i("select_photo", "onStop: " + SPUtils.getInstance().getString("select_photo"));
    }

    /**
     * Replaces the cache-size label with the cleaned text and remembers the clean for the next
     * click's event name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CleanCacheEvent event) {
        if (!event.isCleaned) return;
        tvCacheSize.setText(R.string.clean_rubbish);
        cacheCleaned = true;
    }

    /**
     * Falls back to the saved JSON when nothing is selected in memory. It adds up the file sizes
     * in megabytes and rejects the backup in this order: not enough free space, more than 10 MB
     * without VIP, more than 500 MB for anyone. For example, three 4 MB files (12 MB) are refused
     * without VIP and accepted with it.
     */
    public final void backupSelectedPhotos() {
        String select_photo = SPUtils.getInstance().getString("select_photo", "");
        if (selectedPhotos.size() == 0) {
            Type type = new TypeToken<List<PhotoInfo>>() {
            }.getType();
            List<PhotoInfo> photoList = new Gson().fromJson(select_photo, type);
            if (photoList != null) selectedPhotos.addAll(photoList);
        }
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        double totalSizeMB = 0;
        for (PhotoInfo photoInfo : selectedPhotos) {
            File file = new File(photoInfo.realmGet$filePath());
            totalSizeMB += FileUtils.toMegabytes(file.length());
        }
        if (FileUtils.getSpaceSize() < totalSizeMB) {
            ToastUtils.showShort(R.string.toast_backup_no_space);
            return;
        }

        if (!FileUtils.isVip() && totalSizeMB > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (totalSizeMB > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        // Hands the selection over before leaving edit mode, which clears selectedPhotos, and then
        // clears the saved JSON.
        AdProgressActivity.startBackup(requireContext(), 3, selectedPhotos, false);
        setEditMode(false);
        SPUtils.getInstance().put("select_photo", "");
    }

    /**
     * index is already shifted by one from the dialog position, so it maps directly into
     * personalAlbums.
     */
    public final void addSelectedToAlbum(int index) {
        PersonalAlbum personalAlbum = personalAlbums.get(index);
        AdProgressActivity.startPersonalAlbum(requireContext(), 1, selectedPhotos, personalAlbum, false);
        setEditMode(false);
    }

    /**
     * Rebuilds photoList from scratch and drops any selection. It goes through the days newest
     * first and adds a header plus that day's photos for each day that has any. copyFromRealm
     * detaches the rows, so the list does not change when Realm is written or closed.
     */
    public final void refreshPhotoList() {
        if (!isAdded() || !ActivityUtils.isActivityAlive(requireActivity())) return;
        List<String> emptyDateTime = new ArrayList<>();
        RealmQuery<DateRealmBean> dateQuery = dateRealm.where(DateRealmBean.class);
        dateQuery.sort("dateTime", Sort.DESCENDING);
        RealmResults<DateRealmBean> dateResults = dateQuery.findAll();
        photoList.clear();
        selectedPhotos.clear();
        photosByDate.clear();
        dateStrings.clear();
        PhotoFragment photoFragment = (PhotoFragment) requireParentFragment();
        photoFragment.setSelectCount(0);
        for (DateRealmBean dateBean : dateResults) {
            RealmResults<PhotoInfo> realmResults;
            if (inFolderMode) {
                RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
                query.equalTo("isHide", false);
                query.equalTo("parentDirectory", parentDirectoryName);
                query.equalTo("fileTimeStr", dateBean.realmGet$dateTimeStr());
                query.equalTo("isBackup", false);
                query.sort("fileTime", Sort.DESCENDING);
                query.equalTo("isSecret", false);
                realmResults = query.findAll();
            } else {
                RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
                query.equalTo("isHide", false);
                query.equalTo("fileTimeStr", dateBean.realmGet$dateTimeStr());
                query.sort("fileTime", Sort.DESCENDING);
                query.equalTo("isBackup", false);
                query.equalTo("isSecret", false);
                realmResults = query.findAll();
            }
            List<PhotoInfo> copyFromRealm = realm.copyFromRealm(realmResults);
            if (realmResults.size() > 0) {
                dateStrings.add(dateBean.realmGet$dateTimeStr());
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.realmSet$fileTimeStr(dateBean.realmGet$dateTimeStr());
                photoInfo.type = "title";
                photoList.add(photoInfo);
                photoList.addAll(copyFromRealm);
            } else {
                // A day with no visible photos is collected so its date record can be removed.
                emptyDateTime.add(dateBean.realmGet$dateTimeStr());
            }
        }

        // Only in all-photos mode: a day can be empty in one folder and still have photos
        // elsewhere, so folder mode keeps its date records.
        if (!inFolderMode) {
            String[] emptyDateArray = emptyDateTime.toArray(new String[emptyDateTime.size()]);
            RealmQuery<DateRealmBean> query = dateRealm.where(DateRealmBean.class);
            query.in("dateTimeStr", emptyDateArray);
            RealmResults<DateRealmBean> dateRealmBeans = query.findAll();
            dateRealm.executeTransaction(instance -> dateRealmBeans.deleteAllFromRealm());
        }

        // With no rows at all, the empty view is shown. The refresh indicator is stopped and the
        // loading dialog is closed whether or not anything was found.
        if (photoList.size() == 0) lnEmpty.setVisibility(View.VISIBLE);
        else lnEmpty.setVisibility(View.GONE);
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.finishRefresh();
        photoAdapter.notifyDataSetChanged();
        dismissLoadingDialog();
    }

    /**
     * Ends edit mode the same way as onEditModeChanged(false), and also shows the bottom menu
     * again. It does nothing once the fragment is detached.
     */
    public void exitEditMode() {
        if (!isAdded()) return;
        photosByDate.clear();
        lnEditView.animate().translationY(lnEditView.getHeight())
                .setInterpolator(new DecelerateInterpolator(2f)).setStartDelay(100).start();
        lnEditView.setVisibility(View.GONE);
        selectedPhotos.clear();
        setEditMode(false);
        ((MainActivity) requireActivity()).setBottomMenuVisible(true);
        photoAdapter.setEditMode(false);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Clears every piece of selection state and unchecks all rows in the adapter. It also resets
     * the parent's count, hides the edit bar and shows the bottom menu again.
     */
    public final void resetSelection() {
        swipeRefreshLayout.setEnabled(true);
        photosByDate.clear();
        photoAdapter.setEditMode(false);
        photoAdapter.setAllChecked(false);
        photoAdapter.notifyDataSetChanged();
        selectedPhotos.clear();
        PhotoFragment photoFragment = (PhotoFragment) requireParentFragment();
        photoFragment.setSelectCount(0);
        lnEditView.setVisibility(View.GONE);
        ((MainActivity) requireActivity()).setBottomMenuVisible(true);
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.k())
            loadingDialog.h();
    }

    /**
     * All five instances are built the same way: a default builder with UI-thread writes and
     * queries allowed, because every Realm read and write in this fragment runs on the UI thread.
     */
    public final void initRealms() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        RealmConfiguration config = builder.build();
        realm = Realm.getInstance(config);

        builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        config = builder.build();
        dateRealm = Realm.getInstance(config);

        builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        config = builder.build();
        albumRealm = Realm.getInstance(config);

        builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        config = builder.build();
        mediaRealm = Realm.getInstance(config);

        builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        config = builder.build();
        personalAlbumRealm = Realm.getInstance(config);
    }

    /**
     * position is the header's adapter position, and that day's photos fill the rows right after
     * it. For example, a header at 4 with 2 photos covers rows 5 and 6. Each of those rows is
     * checked or unchecked, selectedPhotos gains or loses them, and the day's bucket is replaced
     * or removed.
     */
    @Override
    public void onDateSelected(int position, String str, boolean selected) {
        RealmResults<PhotoInfo> realmResults;
        if (inFolderMode) {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.equalTo("isHide", false);
            query.equalTo("fileTimeStr", str);
            query.equalTo("parentDirectory", parentDirectoryName);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isBackup", false);
            query.equalTo("isSecret", false);
            realmResults = query.findAll();
        } else {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.equalTo("isHide", false);
            query.equalTo("fileTimeStr", str);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isSecret", false);
            query.equalTo("isBackup", false);
            realmResults = query.findAll();
        }
        // The grid's own rows under the header, so a later tap on one of them matches the selection.
        List<PhotoInfo> infoList = new ArrayList<>(photoList.subList(position + 1, position + 1 + realmResults.size()));
        if (selected) {
            photosByDate.put(str, infoList);
        } else {
            photosByDate.remove(str);
        }
        for (int i = 0; i < infoList.size(); i++) {
            photoAdapter.setItemChecked(position + 1 + i, selected);
            photoAdapter.notifyItemChanged(position + 1 + i);
            PhotoInfo photoInfo = infoList.get(i);
            if (selected) {
                if (!selectedPhotos.contains(photoInfo))
                    selectedPhotos.add(photoInfo);
            } else {
                if (selectedPhotos.contains(photoInfo))
                    selectedPhotos.remove(photoInfo);
            }
        }
        PhotoFragment photoFragment = (PhotoFragment) requireParentFragment();
        photoFragment.setSelectCount(selectedPhotos.size());
    }
}
