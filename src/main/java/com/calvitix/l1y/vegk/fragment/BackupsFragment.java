/*
 * Shows the user's backed-up photos and runs the flows that add photos to the backup, take them
 * back out, download them and let the user delete the local originals. PhotoInfo rows are read
 * from one Realm instance and AlbumCategory rows from a second, and both are closed with the view.
 * Backed-up photos go to photoAdapter, and checks made there fill selectedPhotos for delete,
 * download and the password-gated backup. Album photos that are not yet backed up go to
 * createAdapter inside the backup dialog and fill selectedForBackup, which stays filled until a
 * BackupEvent has shown the remove-original dialog. Results from other screens come back through
 * onActivityResult request codes, EventBus events and onRewardResult.
 */
package com.calvitix.l1y.vegk.fragment;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.calvitix.l1y.vegk.AdProgressActivity;
import com.calvitix.l1y.vegk.DetailActivity;
import com.calvitix.l1y.vegk.MainActivity;
import com.calvitix.l1y.vegk.PasswordActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.adapter.AllPhotoAdapter;
import com.calvitix.l1y.vegk.adapter.CreatePhotoAdapter;
import com.calvitix.l1y.vegk.adapter.PopupCategoryAdapter;
import com.calvitix.l1y.vegk.bean.AlbumCategory;
import com.calvitix.l1y.vegk.bean.BackupEvent;
import com.calvitix.l1y.vegk.bean.FreeAdData;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.bean.UpdateEvent;
import com.calvitix.l1y.vegk.bean.VipEvent;

import app.photo.album.common.base.BaseFragment;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.calvitix.l1y.vegk.widget.CategoryPopup;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The hosting activity has to be a MainActivity, because setEditMode and the dialog click handlers
 * cast requireActivity() to it.
 */
public class BackupsFragment extends BaseFragment implements AllPhotoAdapter.PhotoListener, CreatePhotoAdapter.PhotoSelectListener {
    @BindView(R.id.lnDownload)
    public LinearLayout lnDownload;
    @BindView(R.id.ivCancelEditor)
    public ImageView ivCancelEditor;
    @BindView(R.id.tvAllBackupsPhoto)
    public TextView tvAllBackupsPhoto;
    @BindView(R.id.clSpaceInfo)
    public ConstraintLayout clSpaceInfo;
    @BindView(R.id.tvFreeExpansion)
    public TextView tvFreeExpansion;
    @BindView(R.id.tvSpaceSize)
    public TextView tvSpaceSize;
    @BindView(R.id.tvSpaceSizeUnit)
    public TextView tvSpaceSizeUnit;
    @BindView(R.id.tvSpaceUse)
    public TextView tvSpaceUse;
    @BindView(R.id.tvSpaceUseUnit)
    public TextView tvSpaceUseUnit;
    @BindView(R.id.tvBackupsCount)
    public TextView tvBackupsCount;
    @BindView(R.id.tvCountUnit)
    public TextView tvCountUnit;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.tvAddTo)
    public LinearLayout tvAddTo;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;


    @BindView(R.id.tvEmptyTitle)
    public TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyContent)
    public TextView tvEmptyContent;
    @BindView(R.id.tvBackupsNow)
    public TextView tvBackupsNow;
    public TextView filterTitle;
    public TextView addToText;

    public View tagView;

    /**
     * Adapter for the backup dialog's grid. It is only assigned inside that dialog's binding
     * lambda, so it stays null until the dialog has been bound once.
     */
    public CreatePhotoAdapter createAdapter;
    public CategoryPopup categoryPopup;
    public Realm albumRealm;

    /**
     * Holds the "open pro" block of the backup dialog, so that result code 2 can hide it after the
     * VIP screen returns.
     */
    public FrameLayout openProLayout;

    /**
     * Category name picked in the popup, or null when the dialog shows all album photos.
     */
    public String filterName;

    /**
     * True while the main grid is in multi-select mode. onPhotoClick and onPhotoChecked both check
     * it.
     */
    public boolean editMode;

    /**
     * Backed-up photos checked in the main grid, with no duplicates. The delete, download and
     * password-gated backup actions read this list.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();

    public SPUtils preferences = SPUtils.getInstance();

    /**
     * Detached copy of backupResults that the main grid's adapter shows. It is rebuilt on every
     * loadBackupPhotos call.
     */
    public List<PhotoInfo> backupPhotos;
    public Realm realm;
    /**
     * A single list instance that is shared with createAdapter. loadAlbumPhotos clears and refills
     * it rather than replacing it, so a notifyDataSetChanged call on the adapter is enough to show
     * a new filter.
     */
    public List<PhotoInfo> albumPhotos = new ArrayList<>();
    /**
     * Live query result used for the backup count, the space-used sum and the empty checks in
     * setEditMode and in the dialog's cancel handler.
     */
    public RealmResults<PhotoInfo> backupResults;
    /**
     * Album photos picked in the backup dialog. This list is kept after the backup starts, so that
     * showRemoveOriginalDialog and deleteOriginalPhotos can later act on the same photos.
     */
    public ArrayList<PhotoInfo> selectedForBackup = new ArrayList<>();
    public AllPhotoAdapter photoAdapter;
    /**
     * The last dialog built by showExpansionDialog. Result code 96, reward code 64 and a VipEvent
     * all act on it.
     */
    public g_2 expansionDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_backups;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The registration is paired with the unregister in onDestroyView, so the three
        // onMessageEvent handlers only run while the view exists.
        EventBus.getDefault().register(this);
        // Both Realm instances have to be open before loadBackupPhotos queries them.
        initRealm();
        tvAddTo.setVisibility(View.GONE);
        lnDownload.setVisibility(View.VISIBLE);
        rvContent.addItemDecoration(new SpaceItemDecoration(3));
        loadBackupPhotos();
    }

    /**
     * Opens two separate Realm instances, each built from a default builder: realm is used for
     * PhotoInfo and albumRealm for AlbumCategory. Writes have to be allowed on the UI thread
     * because deleteOriginalPhotos calls executeTransaction from click handlers on the main
     * thread.
     */
    public final void initRealm() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        realm = Realm.getInstance(builder.build());

        RealmConfiguration.Builder albumBuilder = new RealmConfiguration.Builder();
        albumBuilder.allowWritesOnUiThread(true);
        albumBuilder.allowQueriesOnUiThread(true);
        albumRealm = Realm.getInstance(albumBuilder.build());
    }

    /**
     * Queries the photos that are backed up and neither secret nor hidden, newest fileTime first.
     * It then shows either the empty state or the "backup now" button, rebinds the grid, and fills
     * in the count and the percentage of space used.
     */
    public final void loadBackupPhotos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("isSecret", false);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", true);
        backupResults = query.findAll();
        // For VIP users the empty state shows the secret_vip_tip_4 title and hides the extra
        // content text.
        if (backupResults.isEmpty()) {
            lnEmpty.setVisibility(View.VISIBLE);
            tvBackupsNow.setVisibility(View.GONE);
            if (FileUtils.isVip()) {
                tvEmptyContent.setVisibility(View.GONE);
                tvEmptyTitle.setText(R.string.secret_vip_tip_4);
            }
        } else {
            lnEmpty.setVisibility(View.GONE);
            tvBackupsNow.setVisibility(View.VISIBLE);
        }

        // The adapter gets detached copies, so the grid does not change when the Realm data
        // changes. Any reload has to go through this method again.
        backupPhotos = realm.copyFromRealm(backupResults);
        photoAdapter = new AllPhotoAdapter(backupPhotos, this);
        rvContent.setAdapter(photoAdapter);
        tvBackupsCount.setText(String.valueOf(backupResults.size()));

        // Adds up the size of each backed-up file from disk through FileUtils.toMegabytes, so a
        // file that has been removed from disk counts as zero.
        double totalDouble = 0;
        for (PhotoInfo result : backupResults) {
            File file = new File(result.realmGet$filePath());
            long length = file.length();
            totalDouble += FileUtils.toMegabytes(length);
        }
        // Example: files totalling 50 against a space size of 200 give 0.25 × 100, which is cast
        // to 25 and shown as "25%". The cast truncates, so 24.9 is shown as 24.
        int progress = (int) (totalDouble / FileUtils.getSpaceSize() * 100);//百分比
        tvSpaceUse.setText(String.format("%s%%", progress));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code below acts only on a successful result. A cancelled or failed return
        // does nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // 32 is the code that ivAddSecret uses to start PasswordActivity. Backup of the
            // checked photos therefore starts only after the password screen returns OK.
            case 32:
                backupSelected();
                break;
            // 2 is the code passed to openVip from the backup dialog's tvOpenPro button.
            case 2:
                if (openProLayout != null) {
                    openProLayout.setVisibility(View.GONE);
                }
                break;
            // 96 is the code passed to openVip from the expansion dialog. h() is called on that
            // dialog only when it exists and k() returns true.
            case 96:
                if (expansionDialog != null && expansionDialog.k()) {
                    expansionDialog.h();
                }
                break;
        }
    }

    @OnClick({R.id.ivCancelEditor,
            R.id.ivAddSecret, R.id.tvDelete, R.id.tvFreeExpansion,
            R.id.tvEmptyBackupsNow, R.id.tvBackupsNow, R.id.lnDownload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCancelEditor:
                setEditMode(false);
                break;
            case R.id.tvBackupsNow:
            case R.id.tvEmptyBackupsNow:
                reportEvent("011_1.0.0_function10");
                showBackupDialog();
                break;
            case R.id.ivAddSecret:
                reportEvent("011_1.0.0_function10");
                // PasswordActivity gets isUnlock as true when a number password is already stored
                // under "number_secret_panel", and false when none is.
                String ps = SPUtils.getInstance().getString("number_secret_panel", "");
                Intent intent = new Intent(requireContext(), PasswordActivity.class);
                intent.putExtra("isUnlock", !TextUtils.isEmpty(ps));
                startActivityForResult(intent, 32);
                break;
            case R.id.tvFreeExpansion:
                reportEvent("012_1.0.0_function11");
                setEditMode(false);
                showExpansionDialog();
                break;
            case R.id.tvDelete:
                // Delete takes between 1 and 50 checked photos. A count of 0 or of 51 or more
                // shows a toast and opens no dialog.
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
            case R.id.lnDownload:
                downloadSelected();
                break;
        }
    }

    /**
     * Builds the free-expansion dialog and keeps it in expansionDialog. Its three buttons lead to
     * a reward ad (code 64, which comes back through onRewardResult), an app score, which grants
     * space once, and the VIP screen (code 96, which comes back through onActivityResult).
     */
    public final void showExpansionDialog() {
        g_2 baseDialog = g_2.t(requireContext());
        baseDialog.f(R.layout.dialog_expansion);
        baseDialog.a(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        baseDialog.j(Gravity.BOTTOM);
        // The label is chosen when the dialog is bound, so it reflects whether a reward was
        // already claimed today.
        baseDialog.b(holder -> {
            TextView tvWatchAdEnjoy = holder.i(R.id.tvWatchAdEnjoy);
            tvWatchAdEnjoy.setText(isRewardToday() ? R.string.today_has_reward : R.string.watch_ad_enjoy);
        });
        baseDialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.d(view);
            }
        });
        // A second tap on the same day only shows the toast. isRewardToday reads the stored
        // "freeJson" record on each tap.
        baseDialog.l(R.id.tvWatchAdEnjoy, (holder, view) -> {
            if (isRewardToday()) {
                ToastUtils.showShort(R.string.today_has_reward);
                return;
            }
            reportEvent("015_1.0.0_function14");
            ((MainActivity) requireActivity()).showRewardAd(64);
        });
        baseDialog.n(R.id.tvScoreEnjoy, (holder, view) -> {
            BFYMethod.score(requireContext());
            // The 100 M for scoring is granted once; hasGoodScore records that it was.
            if (preferences.getBoolean("hasGoodScore", false)) return;
            preferences.put("hasGoodScore", true);
            // Stores the current space size plus 100, e.g. 200 becomes 300.
            long spaceSize = FileUtils.getSpaceSize() + 100;
            preferences.put("spaceSize", spaceSize);
            tvSpaceSize.setText(String.format("%sM", FileUtils.getSpaceSize()));
        });
        // The result of the VIP screen comes back as request code 96 in onActivityResult.
        baseDialog.l(R.id.tvVipEnjoy, (holder, view) -> {
            reportEvent("033_1.0.0_paid4");
            ((MainActivity) requireActivity()).openVip("034_1.0.0_paid5", 96);
        });
        // Kept so that onActivityResult, onRewardResult and the VipEvent handler can reach this
        // dialog later.
        expansionDialog = baseDialog;
        baseDialog.s();
    }

    /**
     * Returns true only when the stored "freeJson" record parses, has a non-empty date, that date
     * equals today as yyyyMMdd, and isReward is set. A missing or empty record gives false.
     */
    public final boolean isRewardToday() {
        String date = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        String json = preferences.getString("freeJson", "");
        if (TextUtils.isEmpty(json)) return false;
        FreeAdData data = new Gson().fromJson(json, FreeAdData.class);
        if (data == null) return false;
        if (TextUtils.isEmpty(data.date)) return false;
        // A record written on an earlier day gives false even when isReward is true, so the reward
        // can be claimed again each day.
        return data.date.equals(date) && data.isReward;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSpaceInfo();
    }

    /**
     * 刷新空间内容
     */
    public final void refreshSpaceInfo() {
        // Each VIP check here reads FileUtils.isVip() again. VIP users get the image background
        // and the darker text colour, and the free-expansion button is hidden for them.
        tvSpaceSize.setText(String.format("%sM", FileUtils.getSpaceSize()));
        clSpaceInfo.setBackgroundResource(FileUtils.isVip() ? R.mipmap.ic_bg_backups : R.drawable.shape_bg_gray_border_corner);

        tvFreeExpansion.setVisibility(FileUtils.isVip() ? View.GONE : View.VISIBLE);

        tvSpaceSize.setTextColor(ContextCompat.getColor(requireContext(), FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvSpaceSizeUnit.setTextColor(ContextCompat.getColor(requireContext(), FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvSpaceUse.setTextColor(ContextCompat.getColor(requireContext(), FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvSpaceUseUnit.setTextColor(ContextCompat.getColor(requireContext(), FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvBackupsCount.setTextColor(ContextCompat.getColor(requireContext(), FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvCountUnit.setTextColor(ContextCompat.getColor(requireContext(), FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
    }

    /**
     * Switches the main screen between browse and multi-select mode. It also shows the host's
     * bottom menu only in browse mode.
     */
    public void setEditMode(boolean mode) {
        // Calls can come from dialog callbacks after the fragment is detached, and requireContext
        // or requireActivity would throw then.
        if (!isAdded()) return;
        editMode = mode;
        // Entering select mode hides "backup now", shows the cancel icon and sets the title to a
        // selected count of 0.
        if (mode) {
            tvBackupsNow.setVisibility(View.GONE);
            ivCancelEditor.setVisibility(View.VISIBLE);
            tvAllBackupsPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_FF7842));
            tvAllBackupsPhoto.setText(String.format(getString(R.string.select_photo_secret_count), "0"));
        } else {
            // This runs before the title is set, because clearSelection writes a selected-count
            // title that the lines below then replace.
            clearSelection();
            // Relies on backupResults being loaded already. initView runs loadBackupPhotos before
            // any click can arrive.
            tvBackupsNow.setVisibility(backupResults.isEmpty() ? View.GONE : View.VISIBLE);
            tvAllBackupsPhoto.setTextColor(ContextCompat.getColor(requireContext(), R.color.tv_60000));
            tvAllBackupsPhoto.setText(R.string.all_backups_photo);
            ivCancelEditor.setVisibility(View.GONE);
        }
        ((MainActivity) requireActivity()).setBottomMenuVisible(!mode);
    }

    /**
     * A tap opens DetailActivity with the "backups" category, the photo and its position. In
     * select mode the tap is ignored, because onPhotoChecked handles it instead.
     */
    @Override
    public void onPhotoClick(int position, PhotoInfo photoInfo) {
        if (editMode) return;
        Intent intent = new Intent(requireContext(), DetailActivity.class);
        intent.putExtra("photo_category", new PhotoJsonBean("backups", null));
        intent.putExtra("photoInfo", photoInfo);
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    /**
     * Opens the dialog that lists album photos not yet backed up. Selection and filter state start
     * empty, and the photo list is loaded before the dialog binds so that the binder can decide
     * between the empty view and the grid.
     */
    public final void showBackupDialog() {
        selectedForBackup.clear();
        loadAlbumPhotos(false, null);
        g_2 baseDialog = g_2.t(requireContext());
        baseDialog.f(R.layout.dialog_all_photo);
        baseDialog.a(ContextCompat.getColor(requireContext(), R.color.bg_90000));
        baseDialog.j(Gravity.BOTTOM);
        // Resets the filter name, title, counter and adapter selection. The null check covers a
        // call made before the binder has created createAdapter.
        baseDialog.q(new i_2.p_2() {
            @Override
            public void b(g_2 layer) {
                filterName = null;
                filterTitle.setText(R.string.all_photo);
                addToText.setText(String.format(getString(R.string.add_photo_to_backup), "0"));
                if (createAdapter != null) {
                    createAdapter.setAllSelected(false);
                    createAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void a(g_2 layer) {

            }
        });
        baseDialog.b(holder -> {
            TextView add = holder.i(R.id.tvAdd);
            add.setText(R.string.backups);
            add.setTextSize(12);
            add.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white));
            add.setBackgroundResource(R.drawable.shape_bg_blue_gradient_circle);
            openProLayout = holder.i(R.id.flOpenPro);
            openProLayout.setVisibility(FileUtils.isVip() ? View.GONE : View.VISIBLE);
            TextView tvSelectPhotoCount = holder.i(R.id.tvSelectPhotoCount);
            tvSelectPhotoCount.setVisibility(View.GONE);
            filterTitle = holder.i(R.id.tvFilterTitle);
            filterTitle.setText(filterName == null ? getString(R.string.all_photo) : filterName);
            addToText = holder.i(R.id.tvAddTo);
            addToText.setText(String.format(getString(R.string.add_photo_to_backup), "0"));
            tagView = holder.i(R.id.viewTag);
            RecyclerView recyclerView = holder.i(R.id.rvContent);
            recyclerView.addItemDecoration(new SpaceItemDecoration(3));
            GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            // The adapter is built over the shared albumPhotos list and reports checks to
            // onPhotoSelected.
            createAdapter = new CreatePhotoAdapter(albumPhotos, this);
            recyclerView.setAdapter(createAdapter);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
            LinearLayout lnEmpty = holder.i(R.id.lnEmpty);
            // The empty view is chosen once, at bind time. A later category change refills the
            // list without switching these views.
            if (albumPhotos.size() == 0) {
                lnEmpty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                lnEmpty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            holder.i(R.id.flBannerAd).setVisibility(View.GONE);
        });
        baseDialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View view) {
                return f_2.c(view);
            }

            @Override
            public Animator outAnim(View view) {
                return f_2.d(view);
            }
        });
        baseDialog.l(R.id.tvFilterTitle, (holder, view) -> showCategoryPopup());
        // Before the backup starts, the selected files have to pass these checks in order: at
        // least one is selected, space is non-zero, the total fits in the space, the total is at
        // most 10 for non-VIP users, and the total is at most 500 for anyone.
        baseDialog.l(R.id.tvAdd, (holder, view) -> {
            reportEvent("010_1.0.0_function9");
            if (selectedForBackup.size() == 0) {
                ToastUtils.showShort(R.string.toast_select_image);
                return;
            }
            if (FileUtils.getSpaceSize() == 0) {
                ToastUtils.showShort(R.string.toast_backup_no_space);
                return;
            }
            // Example: a non-VIP user with space 200 who selects 12 passes the space check but
            // gets the no-VIP limit toast. A VIP user with space 1000 who selects 600 gets the 500
            // limit toast.
            double totalDouble = 0;
            for (PhotoInfo photoInfo : selectedForBackup) {
                File f = new File(photoInfo.realmGet$filePath());
                totalDouble += FileUtils.toMegabytes(f.length());
            }

            if (FileUtils.getSpaceSize() < totalDouble) {
                ToastUtils.showShort(R.string.toast_backup_no_space);
                return;
            }
            if (!FileUtils.isVip() && totalDouble > 10) {
                ToastUtils.showShort(R.string.toast_most_size_no_vip);
                return;
            }
            if (totalDouble > 500) {
                ToastUtils.showShort(R.string.toast_most_size_vip);
                return;
            }
            // Code 8 hands the selected photos to AdProgressActivity. selectedForBackup is not
            // cleared here, because the remove-original dialog needs it later.
            AdProgressActivity.startPageWithPhotos(requireContext(), 8, selectedForBackup);
            setEditMode(false);
            holder.h();
        });
        baseDialog.l(R.id.tvOpenPro, (holder, view) -> {
            reportEvent("017_1.0.0_function16");
            ((MainActivity) requireActivity()).openVip("022_1.0.0_paid5", 2);
        });
        // When no backups exist, the empty state is shown again after the dialog is cancelled.
        baseDialog.n(R.id.tvCancel, (holder, view) -> {
            if (backupResults.size() == 0) {
                lnEmpty.setVisibility(View.VISIBLE);
            }
        });
        baseDialog.s();
    }

    /**
     * Refills albumPhotos in place with detached copies of the photos that are not backed up,
     * hidden or secret, newest first. When isDirectory is true, only rows whose parentDirectory
     * equals key are kept.
     */
    public final void loadAlbumPhotos(boolean isDirectory, String key) {
        // The list is cleared first so that the new results replace the old ones. Because the list
        // instance stays the same, createAdapter keeps pointing at it.
        albumPhotos.clear();
        RealmResults<PhotoInfo> photoList;
        if (isDirectory) {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isHide", false);
            query.equalTo("isSecret", false);
            query.equalTo("isBackup", false);
            query.equalTo("parentDirectory", key);
            photoList = query.findAll();
        } else {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isBackup", false);
            query.equalTo("isHide", false);
            query.equalTo("isSecret", false);
            photoList = query.findAll();
        }
        albumPhotos.addAll(realm.copyFromRealm(photoList));
    }

    /**
     * Shows the category popup under tagView. The list holds every AlbumCategory plus an "all
     * photos" entry at index 0, and picking an entry reloads the dialog's grid for that category.
     */
    public final void showCategoryPopup() {
        RealmResults<AlbumCategory> categories = albumRealm.where(AlbumCategory.class).findAll();
        List<AlbumCategory> list = albumRealm.copyFromRealm(categories);
        // The added entry exists only in this list and is never written to Realm. Position 0 is
        // the signal for "no filter".
        AlbumCategory allPhotoCategory = new AlbumCategory();
        allPhotoCategory.realmSet$albumName(getString(R.string.all_photo));
        list.add(0, allPhotoCategory);
        // The popup is created once and reused. Its adapter is replaced on every call, so the
        // category list is always current.
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(requireContext());
        }
        RecyclerView rvContent = categoryPopup.findViewById(R.id.rvContent);
        // Any earlier selection is dropped when the filter changes, because the photos it referred
        // to may no longer be listed.
        PopupCategoryAdapter adapter = new PopupCategoryAdapter(list, (position, category) -> {
            selectedForBackup.clear();
            if (position == 0) {
                filterName = null;
            } else {
                filterName = category;
            }
            createAdapter.setAllSelected(false);
            addToText.setText(String.format(getString(R.string.select_total_count), "0"));
            // Position 0 loads every photo. Any other position filters on parentDirectory equal to
            // the chosen category name.
            loadAlbumPhotos(position != 0, category);
            // Notified once the list it was built over has been refilled.
            createAdapter.notifyDataSetChanged();
            filterTitle.setText(category);
            categoryPopup.dismiss();
            setEditMode(false);
        });
        rvContent.setAdapter(adapter);
        categoryPopup.setBackgroundColor(Color.TRANSPARENT);
        categoryPopup.showPopupWindow(tagView);
    }

    /**
     * Clears the main grid's selection and adapter check state, sets the title count to 0 and
     * hides the edit bar.
     */
    public final void clearSelection() {
        selectedPhotos.clear();
        if (photoAdapter != null) {
            photoAdapter.setEditMode(false);
            photoAdapter.setAllSelected(false);
            photoAdapter.notifyDataSetChanged();
        }
        selectedPhotos.clear();
        setSelectedCount(0);
        lnEditView.setVisibility(View.GONE);
    }

    /**
     * Called by AllPhotoAdapter when select mode is entered or left. It slides the edit bar in or
     * out, syncs setEditMode and passes the mode on to the adapter.
     */
    @Override
    public void onEditModeChanged(boolean editMode, boolean isSelectAll, String key) {
        // Entering select mode makes the bar visible and animates it to translationY 0 after a 100
        // ms delay.
        if (editMode) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate()
                    .translationY(0f)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
        } else {
            // Leaving select mode animates the bar down by its own height, hides it and empties
            // the selection.
            lnEditView.animate()
                    .translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setStartDelay(100)
                    .start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }
        // The adapter is told afterwards, so its check boxes follow the mode that was just set.
        if (photoAdapter != null) {
            photoAdapter.setEditMode(editMode);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPhotoChecked(boolean isChecked, PhotoInfo photoInfo) {
        // Checks are ignored outside select mode, so selectedPhotos only fills while select mode
        // is on.
        if (!editMode) return;
        if (isChecked) {
            // The contains check keeps a photo from being added twice if the same check event is
            // reported again.
            if (!selectedPhotos.contains(photoInfo)) {
                selectedPhotos.add(photoInfo);
            }
        } else {
            selectedPhotos.remove(photoInfo);
        }
        setSelectedCount(selectedPhotos.size());
    }

    /**
     * Writes the selected-photo count into the title. setEditMode(true) and clearSelection both
     * use it to show 0.
     */
    public final void setSelectedCount(int count) {
        tvAllBackupsPhoto.setText(String.format(getString(R.string.select_photo_secret_count), String.valueOf(count)));
    }

    /**
     * Tracks album photos picked in the backup dialog, with no duplicates, and updates the "add to
     * backup" counter to the new size.
     */
    @Override
    public void onPhotoSelected(boolean isChecked, PhotoInfo photoInfo) {
        if (isChecked) {
            if (!selectedForBackup.contains(photoInfo)) {
                selectedForBackup.add(photoInfo);
            }
        } else {
            selectedForBackup.remove(photoInfo);
        }
        addToText.setText(String.format(getString(R.string.add_photo_to_backup), String.valueOf(selectedForBackup.size())));
    }

    /**
     * Confirms removal of the checked photos from the backup. The count comes from selectedPhotos,
     * and the confirm button passes them to AdProgressActivity with code 2.
     */
    public final void showDeleteDialog() {
        g_2 baseDialog = g_2.t(requireActivity());
        baseDialog.f(R.layout.dialog_delete);
        baseDialog.a(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        baseDialog.b(holder -> {
            TextView tvDeleteCount = holder.i(R.id.tvDeleteCount);
            tvDeleteCount.setText(String.valueOf(selectedPhotos.size()));
            TextView tvDeleteTipLeft = holder.i(R.id.tvDeleteTipLeft);
            tvDeleteTipLeft.setText(R.string.delete_select_photo);
            CheckBox checkbox = holder.i(R.id.checkbox);
            checkbox.setVisibility(View.GONE);
            // The box is hidden but set to checked, so the layout's own option has a fixed value
            // in this dialog.
            checkbox.setChecked(true);
            TextView tvDeleteTip = holder.i(R.id.tvDeleteTip);
            tvDeleteTip.setText(R.string.delete_current_photo_from_backup);
            TextView tvMove = holder.i(R.id.tvMove);
            tvMove.setText(R.string.delete);
            FrameLayout flNativeAd = holder.i(R.id.flNativeAd);
            flNativeAd.removeAllViews();
            flNativeAd.setVisibility(View.GONE);
        });
        baseDialog.o(R.id.tvCancel);
        // Select mode is left right after the photos are handed over, which also clears
        // selectedPhotos.
        baseDialog.l(R.id.tvMove, (holder, view) -> {
            AdProgressActivity.startBackupFull(requireContext(), 2, selectedPhotos, true, true);
            setEditMode(false);
            holder.h();
        });
        baseDialog.s();
    }


    /**
     * Downloads the checked backups through AdProgressActivity with code 9. It applies the same 10
     * and 500 size limits as the backup dialog, but no space check.
     */
    public final void downloadSelected() {
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        double totalDouble = 0;
        for (PhotoInfo photoInfo : selectedPhotos) {
            File f = new File(photoInfo.realmGet$filePath());
            totalDouble += FileUtils.toMegabytes(f.length());
        }

        if (!FileUtils.isVip() && totalDouble > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (totalDouble > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        // setEditMode(false) runs after the call and empties selectedPhotos.
        AdProgressActivity.startPageWithPhotos(requireContext(), 9, selectedPhotos);
        setEditMode(false);
    }

    /**
     * Runs after PasswordActivity returns OK. It applies the 10 and 500 limits to the checked
     * backed-up photos and passes them to AdProgressActivity with code 3.
     */
    public void backupSelected() {
        // The result can arrive while the fragment is detached, and the checks below would then
        // fail on requireContext.
        if (!isAdded()) return;
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        double totalDouble = 0;
        for (PhotoInfo photoInfo : selectedPhotos) {
            File f = new File(photoInfo.realmGet$filePath());
            totalDouble += FileUtils.toMegabytes(f.length());
        }

        if (!FileUtils.isVip() && totalDouble > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (totalDouble > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        AdProgressActivity.startBackupFull(requireContext(), 3, selectedPhotos, false, true);
        setEditMode(false);
    }

    /**
     * Asks whether to delete the local copies of the photos just sent to backup. The count comes
     * from selectedForBackup, and only the confirm button deletes anything.
     */
    public final void showRemoveOriginalDialog() {
        g_2 baseDialog = g_2.t(requireActivity());
        baseDialog.f(R.layout.dialog_remove_original);
        baseDialog.a(ContextCompat.getColor(requireActivity(), R.color.bg_90000));
        baseDialog.d(false);
        baseDialog.c(false);
        baseDialog.b(holder -> {
            TextView tvDeleteTip = holder.i(R.id.tvDeleteTip);
            tvDeleteTip.setText(String.format(getString(R.string.backup_success_remove_tip), String.valueOf(selectedForBackup.size())));
        });

        baseDialog.n(R.id.tvCancel, (holder, view) -> reportEvent("014_1.0.0_function13"));

        // Deletes the files and records first, then runs h() on the dialog.
        baseDialog.l(R.id.tvMove, (holder, view) -> {
            reportEvent("013_1.0.0_function12");
            deleteOriginalPhotos();
            holder.h();
        });
        baseDialog.s();
    }

    /**
     * For each photo picked for backup, this finds its matching local record, deletes the file if
     * it still exists, asks for a media rescan of that path and deletes the record. Finally it
     * posts an UpdateEvent, which makes this fragment reload its backups.
     */
    public final void deleteOriginalPhotos() {
        for (PhotoInfo photo : selectedForBackup) {
            PhotoInfo photoInfo;
            // selectedForBackup holds detached copies, which cannot be deleted from Realm. This
            // query finds the managed row with the same path and name that is still not backed up,
            // hidden or secret.
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.equalTo("isHide", false);
            query.equalTo("filePath", photo.realmGet$filePath());
            query.equalTo("fileName", photo.realmGet$fileName());
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isSecret", false);
            query.equalTo("isBackup", false);
            photoInfo = query.findFirst();
            // A photo with no matching row is logged and skipped, and the loop goes on to the
            // rest.
            if (photoInfo == null) {
                Log.i("fweaf", "deleteOriginalPhoto: 为空");
                continue;
            }
            // The file is removed before the record. If the file is already gone, only the record
            // is deleted.
            File file = new File(photo.realmGet$filePath());
            if (file.exists()) {
                file.delete();
                FileUtils.scanFile(requireContext(), file);
            }
            // Each row is deleted in its own transaction. If the transaction fails, the photos
            // after this one stay untouched.
            realm.executeTransaction(transactionRealm -> photoInfo.deleteFromRealm());
        }
        // This fragment is subscribed to UpdateEvent, so the post also reloads the backup list
        // here.
        EventBus.getDefault().post(new UpdateEvent(true));
        selectedForBackup.clear();
        ToastUtils.showShort(R.string.toast_delete_success);
    }

    /**
     * Undoes what initView and initRealm set up, so that no event handler runs against a closed
     * Realm.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The two instances opened in initRealm go with the view.
        realm.close();
        albumRealm.close();
    }

    /**
     * A successful backup reloads the backup list and then offers to delete the originals held in
     * selectedForBackup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BackupEvent backupEvent) {
        // An event whose isBackup is false is ignored.
        if (!backupEvent.isBackup) return;
        loadBackupPhotos();
        showRemoveOriginalDialog();
    }

    /**
     * Reloads the backup grid and counters when an UpdateEvent with isUpdate set arrives.
     * deleteOriginalPhotos posts one of these.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent updateEvent) {
        if (!updateEvent.isUpdate) return;
        loadBackupPhotos();
    }

    /**
     * After VIP is granted, the space card is refreshed to the VIP style, and h() is called on the
     * expansion dialog if one was built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent vipEvent) {
        if (!vipEvent.isVip) return;
        refreshSpaceInfo();
        if (expansionDialog != null) {
            expansionDialog.h();
        }
    }

    /**
     * Called by the host with the request code of a reward ad. Code 64 is the one sent from the
     * expansion dialog.
     */
    public void onRewardResult(int requestCode) {
        if (!isAdded()) return;
        switch (requestCode) {
            // The shown space size is refreshed, and h() is called on the expansion dialog only
            // when it exists and k() returns true.
            case 64:
                tvSpaceSize.setText(String.format("%sM", FileUtils.getSpaceSize()));
                if (expansionDialog != null && expansionDialog.k()) {
                    expansionDialog.h();
                }
                break;
        }
    }
}
