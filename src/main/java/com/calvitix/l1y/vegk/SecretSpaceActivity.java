/*
 * Shows the secret-space photo grid from a live Realm query, lets the user select photos to delete
 * or download, and opens dialogs that add ordinary photos to the space or raise its storage quota.
 * Secret photos go from loadSecretPhotos into AllPhotoAdapter, whose callbacks fill selectedPhotos
 * and switch edit mode through setEditMode. The add dialog fills a separate pendingPhotos list
 * through CreatePhotoAdapter. The quota is written to SPUtils preferences and read back through
 * FileUtils.getSpaceSize, with sizes in megabytes. The Realm instance and the EventBus
 * registration made in initView last until onDestroy, and the grid, onResume and onMessageEvent
 * all depend on them.
 */
package com.calvitix.l1y.vegk;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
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

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.calvitix.l1y.vegk.adapter.CreatePhotoAdapter;
import com.calvitix.l1y.vegk.adapter.PopupCategoryAdapter;
import com.calvitix.l1y.vegk.adapter.AllPhotoAdapter;
import com.calvitix.l1y.vegk.bean.AlbumCategory;
import com.calvitix.l1y.vegk.bean.FreeAdData;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.bean.UpdateEvent;
import com.calvitix.l1y.vegk.util.FileUtils;
import com.calvitix.l1y.vegk.widget.CategoryPopup;
import com.calvitix.l1y.vegk.widget.SpaceItemDecoration;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecretSpaceActivity extends BaseActivity implements AllPhotoAdapter.PhotoListener, CreatePhotoAdapter.PhotoSelectListener {


    @BindView(R.id.clSpaceInfo)
    public ConstraintLayout clSpaceInfo;
    @BindView(R.id.ivCancelEditor)
    public ImageView ivCancelEditor;
    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.tvAllSecretPhoto)
    public TextView tvAllSecretPhoto;
    @BindView(R.id.tvSpaceSize)
    public TextView tvSpaceSize;
    @BindView(R.id.tvFreeExpansion)
    public TextView tvFreeExpansion;
    @BindView(R.id.tvSpaceUse)
    public TextView tvSpaceUse;
    @BindView(R.id.tvSpaceUseUnit)
    public TextView tvSpaceUseUnit;
    @BindView(R.id.tvSpaceSizeUnit)
    public TextView tvSpaceSizeUnit;
    @BindView(R.id.tvBackupsCount)
    public TextView tvBackupsCount;
    @BindView(R.id.tvCountUnit)
    public TextView tvCountUnit;
    @BindView(R.id.tvAddNow)
    public TextView tvAddNow;
    @BindView(R.id.lnEditView)
    public ConstraintLayout lnEditView;
    /**
     * True between setEditMode(true) and setEditMode(false). While it is set, onPhotoClick ignores
     * taps.
     */
    public boolean editing;
    public AllPhotoAdapter adapter;
    /**
     * Size of photos when it was last checked. onResume compares it with the current result count
     * to decide whether the adapter needs redrawing.
     */
    public int photoCount;
    /**
     * Opened in initView and closed in onDestroy. photos is managed by this instance, so it must
     * stay open while the grid shows those results.
     */
    public Realm realm;
    /**
     * Holds only the expansion dialog. showAddDialog and showDeleteDialog use local variables of
     * the same name.
     */
    public g_2 dialog;
    /**
     * Live results of the secret-photo query. Realm updates them as the database changes, so
     * onResume and onMessageEvent can read a new size without querying again.
     */
    public RealmResults<PhotoInfo> photos;
    /**
     * Photos ticked in the main grid while in edit mode. Delete and download use this list, and
     * clearSelection empties it.
     */
    public ArrayList<PhotoInfo> selectedPhotos = new ArrayList<>();
    public SPUtils preferences = SPUtils.getInstance();
    public CategoryPopup categoryPopup;
    public CreatePhotoAdapter albumAdapter;
    /**
     * Backing list of albumAdapter. loadAlbumPhotos refills it in place, so the adapter keeps
     * seeing the same list object.
     */
    public List<PhotoInfo> albumPhotos = new ArrayList<>();
    /**
     * filterTitle, addToText, tagView and openProLayout are assigned only when the add dialog sets
     * up its views. showAlbumPopup, onPhotoSelected and onActivityResult therefore need that
     * dialog to have been built first.
     */
    public TextView filterTitle;
    public View tagView;
    /**
     * Photos ticked in the add dialog. This list is kept apart from selectedPhotos, so the two
     * selections never mix.
     */
    public ArrayList<PhotoInfo> pendingPhotos = new ArrayList<>();
    public TextView addToText;
    /**
     * Album name chosen in the popup, or null for all photos. When it is null, the add dialog's
     * title falls back to the all_photo label.
     */
    public String currentAlbum;
    public FrameLayout openProLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_secret_space;
    }

    @Override
    public void onRewardSuccess(int adUnit) {
        super.onRewardSuccess(adUnit);
        switch (adUnit) {
            // Rewarded ad for free expansion: adds 50M of space once a day
            case 64:
                // Stores today's date with isReward set, so hasRewardToday returns true for the
                // rest of the day. A new record is created when nothing is stored yet or the
                // stored JSON parses to null.
                String freeJson = preferences.getString("freeJson", "");
                String currentData = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
                FreeAdData fad = new Gson().fromJson(freeJson, FreeAdData.class);
                if (fad != null) {
                    fad.date = currentData;
                    fad.isReward = true;
                } else {
                    fad = new FreeAdData(currentData, true);
                }
                preferences.put("freeJson", new Gson().toJson(fad));
                // The current quota is read before writing, so 50 is added to it. For example, a
                // quota of 150 becomes 200 and the label then shows "200M".
                long freeSize = FileUtils.getSpaceSize();
                preferences.put("spaceSize", freeSize + 50L);
                tvSpaceSize.setText(String.format("%sM", FileUtils.getSpaceSize()));
                // The null check covers a reward that arrives before showExpansionDialog has ever
                // run.
                if (dialog != null && dialog.k()) {
                    dialog.h();
                }
                ToastUtils.showShort(R.string.toast_earn_reward_size);
                break;
        }
    }


    /**
     * Adds up the on-disk size of every secret photo in megabytes and shows it as a whole percent
     * of the quota. For example, 25 MB used of a 200 MB quota gives 12.5, which the int cast
     * truncates to 12 and the format shows as "12%" (the "%%" produces the literal percent sign).
     * A file that no longer exists has length 0, so it adds nothing.
     */
    public final void refreshSpaceUsage() {
        double size = 0.0d;
        for (PhotoInfo i : photos) {
            File file = new File(i.realmGet$filePath());
            size = size + FileUtils.toMegabytes(file.length());
        }
        double percent = size / FileUtils.getSpaceSize() * 100;
        tvSpaceUse.setText(String.format("%s%%", (int) percent));
    }

    /**
     * Turns edit mode off on the adapter, unticks everything, resets the counter label to zero and
     * hides the bottom edit bar. It is reached through setEditMode(false), which then overwrites
     * the counter label with the plain title.
     */
    public final void clearSelection() {
        selectedPhotos.clear();
        adapter.setEditMode(false);
        adapter.setAllSelected(false);
        adapter.notifyDataSetChanged();
        selectedPhotos.clear();
        updateSelectedCount(0);
        lnEditView.setVisibility(View.GONE);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // This registration lets onMessageEvent receive UpdateEvent posts. onDestroy removes it.
        EventBus.getDefault().register(this);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(3);
        // Prevents the spacing from being applied twice if initView runs again on the same
        // RecyclerView.
        if (rvContent.getItemDecorationCount() == 0) {
            rvContent.addItemDecoration(itemDecoration);
        }
        // The Realm must be open before loadSecretPhotos runs, because that method queries it.
        realm = Realm.getInstance(getRealmConfig());
        loadSecretPhotos();
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * Shows the quota and switches the info card between VIP and plain styling. VIP users get the
     * image background, tv_754600 text and no free-expansion button; other users get the gray
     * border and black text. onResume calls it, so a VIP change or a new quota made elsewhere is
     * shown on return.
     */
    public final void refreshSpaceInfo() {
        tvSpaceSize.setText(String.format("%sM", String.valueOf(FileUtils.getSpaceSize())));
        clSpaceInfo.setBackgroundResource(FileUtils.isVip() ?
                R.mipmap.ic_bg_backups : R.drawable.shape_bg_gray_border_corner);
        tvFreeExpansion.setVisibility(FileUtils.isVip() ? View.GONE : View.VISIBLE);
        tvSpaceSize.setTextColor(ContextCompat.getColor(this, FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvSpaceSizeUnit.setTextColor(ContextCompat.getColor(this, FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvSpaceUse.setTextColor(ContextCompat.getColor(this, FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvSpaceUseUnit.setTextColor(ContextCompat.getColor(this, FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvBackupsCount.setTextColor(ContextCompat.getColor(this, FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
        tvCountUnit.setTextColor(ContextCompat.getColor(this, FileUtils.isVip() ? R.color.tv_754600 : android.R.color.black));
    }

    /**
     * Queries photos that are secret and not hidden, newest fileTime first, and builds a new
     * AllPhotoAdapter over the live results. When the list is empty, the empty view is shown and
     * tvAddNow is hidden, because the empty view has its own tvEmptyAddNow, which onClick handles
     * the same way. photoCount is set here for the comparison in onResume.
     */
    public final void loadSecretPhotos() {
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.sort("fileTime", Sort.DESCENDING);
        query.equalTo("isHide", false);
        query.equalTo("isSecret", true);
        photos = query.findAll();
        photoCount = photos.size();
        if (photos.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
            tvAddNow.setVisibility(View.GONE);
        } else {
            lnEmpty.setVisibility(View.GONE);
            tvAddNow.setVisibility(View.VISIBLE);
        }
        adapter = new AllPhotoAdapter(photos, this);
        rvContent.setAdapter(adapter);
        tvBackupsCount.setText(String.valueOf(photos.size()));
        refreshSpaceUsage();
    }

    @Override
    public void onPhotoChecked(boolean selectOrRemove, PhotoInfo filePath) {
        if (selectOrRemove) {
            if (!selectedPhotos.contains(filePath)) {
                selectedPhotos.add(filePath);
            }
        } else {
            if (selectedPhotos.contains(filePath)) {
                selectedPhotos.remove(filePath);
            }
        }
        updateSelectedCount(selectedPhotos.size());
    }

    @Override
    public void onPhotoClick(int position, PhotoInfo photo) {
        if (editing) {
            return;
        }
        // No DetailActivity is started when ActivityUtils.getTopActivity() already returns one. This blocks a second one
        // from being stacked by repeated taps.
        if (ActivityUtils.getTopActivity() instanceof DetailActivity) {
            return;
        }
        Intent intent = new Intent(this, DetailActivity.class);
        // DetailActivity receives the "secret_space" category and the tapped index within the
        // grid's newest-first list.
        intent.putExtra("photo_category", new PhotoJsonBean("secret_space", null));
        intent.putExtra("currentPosition", position);
        startActivity(intent);
    }

    @Override
    public void onEditModeChanged(boolean editMode, boolean isSelectAll, String filePath) {
        if (editMode) {
            setEditMode(true);
            lnEditView.setVisibility(View.VISIBLE);
            lnEditView.animate().translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setStartDelay(100)
                    .start();
        } else {
            lnEditView.animate().translationY(lnEditView.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setStartDelay(100)
                    .start();
            lnEditView.setVisibility(View.GONE);
            selectedPhotos.clear();
            setEditMode(false);
        }
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Refills albumPhotos with unmanaged copies of ordinary photos, meaning those that are neither
     * hidden, secret nor backed up, newest first. When needParentDir is true, only photos whose
     * parentDirectory equals parentDir are kept. copyFromRealm detaches the copies, so the list is
     * a snapshot that does not follow later database changes.
     */
    public final void loadAlbumPhotos(boolean needParentDir, String parentDir) {
        albumPhotos.clear();
        RealmResults<PhotoInfo> photos;
        if (needParentDir) {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isHide", false);
            query.equalTo("isSecret", false);
            query.equalTo("isBackup", false);
            query.equalTo("parentDirectory", parentDir);
            photos = query.findAll();
        } else {
            RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
            query.sort("fileTime", Sort.DESCENDING);
            query.equalTo("isHide", false);
            query.equalTo("isBackup", false);
            query.equalTo("isSecret", false);
            photos = query.findAll();
        }
        albumPhotos.addAll(realm.copyFromRealm(photos));
    }

    @Override
    public void onPhotoSelected(boolean selectOrRemove, PhotoInfo filePath) {
        if (selectOrRemove) {
            if (!pendingPhotos.contains(filePath)) {
                pendingPhotos.add(filePath);
            }
        } else {
            pendingPhotos.remove(filePath);
        }
        addToText.setText(String.format(getString(R.string.add_photo_to_secret), String.valueOf(pendingPhotos.size())));
    }

    public void updateSelectedCount(int size) {
        // Fills the select_photo_secret_count format with the count as a string.
        tvAllSecretPhoto.setText(String.format(getString(R.string.select_photo_secret_count), String.valueOf(size)));
    }

    public final void showAddDialog() {
        // Loads all ordinary photos before the dialog is built, so its grid starts unfiltered.
        loadAlbumPhotos(false, null);
        g_2 dialog = g_2.t(this);
        dialog.f(R.layout.dialog_all_photo);
        dialog.a(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.j(Gravity.BOTTOM);
        // The first callback resets the title, the counter text, the pending list and the album
        // filter, and unticks the album grid, so the next opening starts from a clean state. The
        // second callback does nothing.
        dialog.q(new i_2.p_2() {
            @Override
            public void b(g_2 alerter) {
                filterTitle.setText(R.string.all_photo);
                addToText.setText(String.format(getString(R.string.add_photo_to_secret), "0"));
                pendingPhotos.clear();
                currentAlbum = null;
                if (albumAdapter != null) {
                    albumAdapter.setAllSelected(false);
                    albumAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void a(g_2 alerter) {
            }
        });
        // The view setup hides the pro banner for VIP users and hides tvSelectPhotoCount. It
        // assigns the shared fields other methods use and builds a new CreatePhotoAdapter over
        // albumPhotos. It shows the empty view when no ordinary photos exist and loads the
        // "banner2" banner.
        dialog.b(d -> {
            openProLayout = d.i(R.id.flOpenPro);
            openProLayout.setVisibility(FileUtils.isVip() ? View.GONE : View.VISIBLE);
            TextView tvSelectPhotoCount = d.i(R.id.tvSelectPhotoCount);
            tvSelectPhotoCount.setVisibility(View.GONE);
            filterTitle = d.i(R.id.tvFilterTitle);
            filterTitle.setText(currentAlbum == null ? getString(R.string.all_photo) : currentAlbum);
            addToText = d.i(R.id.tvAddTo);
            addToText.setText(String.format(getString(R.string.add_photo_to_secret), "0"));
            tagView = d.i(R.id.viewTag);
            // This RecyclerView belongs to the dialog. It is local and separate from the rvContent
            // field.
            RecyclerView rvContent = d.i(R.id.rvContent);
            rvContent.addItemDecoration(new SpaceItemDecoration(3));
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            rvContent.setLayoutManager(manager);
            albumAdapter = new CreatePhotoAdapter(albumPhotos, this);
            rvContent.setAdapter(albumAdapter);
            manager.setSpanSizeLookup(new GridLayoutManager.DefaultSpanSizeLookup());
            LinearLayout lnEmpty = d.i(R.id.lnEmpty);
            if (albumPhotos.size() == 0) {
                lnEmpty.setVisibility(View.VISIBLE);
                rvContent.setVisibility(View.GONE);
            } else {
                lnEmpty.setVisibility(View.GONE);
                rvContent.setVisibility(View.VISIBLE);
            }
            FrameLayout bannerAdContainer = d.i(R.id.flBannerAd);
            ImageView ivBannerClose = d.i(R.id.iv_banner_close);
            loadBannerAd(bannerAdContainer, ivBannerClose, "banner2");
        });
        dialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View root) {
                return f_2.c(root);
            }

            @Override
            public Animator outAnim(View root) {
                return f_2.d(root);
            }
        });
        dialog.l(R.id.tvOpenPro, (d, v) -> {
            reportEvent("021_1.0.0_paid4");
            // The 2 passed here is the value checked by case 2 of onActivityResult, which hides
            // openProLayout on RESULT_OK.
            openVip("022_1.0.0_paid5", 2);
        });
        dialog.l(R.id.tvFilterTitle, (d, v) -> {
            showAlbumPopup();
        });
        dialog.l(R.id.tvAdd, (d, v) -> {
            // Checks run in this order: nothing selected, missing files, zero quota, a selection
            // larger than the quota, more than 10 MB for non-VIP users, and more than 500 MB for
            // anyone. The first check that fails shows a toast and stops the add.
            reportEvent("010_1.0.0_function9");
            if (pendingPhotos.size() == 0) {
                ToastUtils.showShort(R.string.toast_select_image);
                return;
            }
            ArrayList<PhotoInfo> list = new ArrayList<>();
            int errorCount = 0;
            for (PhotoInfo p : pendingPhotos) {
                // Files are checked by filePath here, the path refreshSpaceUsage measures too.
                File file = new File(p.realmGet$filePath());
                if (!file.exists()) {
                    errorCount = errorCount + 1;
                } else {
                    list.add(p);
                }
            }
            // Missing files are dropped by replacing pendingPhotos with the photos that still
            // exist. If none are left, the add stops; otherwise a toast reports how many were
            // excluded. For example, 5 selected with 2 deleted leaves 3 and reports 2.
            if (errorCount > 0) {
                pendingPhotos = list;
                if (pendingPhotos.size() == 0) {
                    ToastUtils.showShort("图片已被删除,请更换！");
                    return;
                }
                ToastUtils.showShort("您选择的图片包含" + errorCount + "张被删除的图片,已为您排除");
            }
            if (FileUtils.getSpaceSize() == 0) {
                ToastUtils.showShort(R.string.toast_backup_no_space);
                return;
            }
            // For example, three 4 MB photos give 12 MB. That fits a 200 MB quota but is over the
            // 10 MB non-VIP limit, so only a VIP user gets past these checks.
            double pendingSize = 0;
            for (PhotoInfo p : pendingPhotos) {
                File file = new File(p.realmGet$filePath());
                pendingSize += FileUtils.toMegabytes(file.length());
            }
            if (FileUtils.getSpaceSize() < pendingSize) {
                ToastUtils.showShort(R.string.toast_backup_no_space);
                return;
            }
            if (!FileUtils.isVip() && pendingSize > 10) {
                ToastUtils.showShort(R.string.toast_most_size_no_vip);
                return;
            }
            if (pendingSize > 500) {
                ToastUtils.showShort(R.string.toast_most_size_vip);
                return;
            }
            // The list is handed over before setEditMode(false) runs. setEditMode does not touch
            // pendingPhotos.
            AdProgressActivity.startBackup(this, 3, pendingPhotos, false);
            setEditMode(false);
            d.h();
        });
        dialog.n(R.id.tvCancel, (d, v) -> {
            // On cancel, the main empty view is shown again if the secret list is empty.
            if (photos.size() == 0) {
                lnEmpty.setVisibility(View.VISIBLE);
            }
        });
        dialog.s();
    }

    public final void showDeleteDialog() {
        // Reuses the delete layout with the selected count and the secret-space texts, and hides
        // the checkbox and the native ad slot.
        g_2 dialog = g_2.t(this);
        dialog.f(R.layout.dialog_delete);
        dialog.a(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.b(d -> {
            ((TextView) d.i(R.id.tvDeleteCount)).setText(String.valueOf(selectedPhotos.size()));
            ((TextView) d.i(R.id.tvDeleteTipLeft)).setText(R.string.delete_select_photo);
            ((CheckBox) d.i(R.id.checkbox)).setVisibility(View.GONE);
            ((TextView) d.i(R.id.tvDeleteTip)).setText(R.string.delete_select_photo_tip);
            ((TextView) d.i(R.id.tvMove)).setText(R.string.delete);
            FrameLayout flNativeAd = d.i(R.id.flNativeAd);
            flNativeAd.setVisibility(View.GONE);
        });
        dialog.o(R.id.tvCancel);
        dialog.l(R.id.tvMove, (d, v) -> {
            // selectedPhotos is passed on before setEditMode(false) empties that same list through
            // clearSelection.
            AdProgressActivity.startBackup(this, 5, selectedPhotos, true);
            setEditMode(false);
            d.h();
        });
        dialog.s();

    }

    public final void showExpansionDialog() {
        // Offers three ways to raise the quota: a daily rewarded ad, a one-time app rating, and
        // VIP.
        g_2 dialog = g_2.t(this);
        dialog.f(R.layout.dialog_expansion);
        dialog.a(ContextCompat.getColor(this, R.color.bg_90000));
        dialog.j(Gravity.BOTTOM);
        dialog.b(d -> {
            ((TextView) d.i(R.id.tvWatchAdEnjoy)).setText(hasRewardToday() ? R.string.today_has_reward : R.string.watch_ad_enjoy);
        });
        dialog.e(new i_2.m_2() {
            @Override
            public Animator inAnim(View root) {
                return f_2.c(root);
            }

            @Override
            public Animator outAnim(View root) {
                return f_2.d(root);
            }
        });
        dialog.l(R.id.tvWatchAdEnjoy, (d, v) -> {
            if (hasRewardToday()) {
                ToastUtils.showShort(R.string.today_has_reward);
                return;
            }
            // 64 is the same value onRewardSuccess switches on to grant the 50 M expansion.
            showRewardAd(64);
        });
        dialog.n(R.id.tvScoreEnjoy, (d, v) -> {
            BFYMethod.score(this);
            // The 100 M for scoring is granted once; hasGoodScore records that it was.
            if (preferences.getBoolean("hasGoodScore", false)) return;
            preferences.put("hasGoodScore", true);
            long freeSize = FileUtils.getSpaceSize();
            // Adds 100 to the stored space size. Example: 150 becomes 250.
            preferences.put("spaceSize", freeSize + 100L);
            tvSpaceSize.setText(String.format("%sM", FileUtils.getSpaceSize()));
        });
        // The 96 passed here is the value checked by case 96 of onActivityResult, which acts on
        // the expansion dialog kept in the field.
        dialog.l(R.id.tvVipEnjoy, (d, v) -> openVip("", 96));
        // Kept so that onRewardSuccess and the case 96 result handler can dismiss this dialog.
        this.dialog = dialog;
        dialog.s();
    }

    /**
     * The parameter is the new edit state. Turning edit mode on hides tvAddNow, shows the cancel
     * icon and switches the header to an orange zero count. Turning it off runs clearSelection
     * first and then restores the header. tvAddNow comes back only when there are secret photos.
     */
    public final void setEditMode(boolean visibility) {
        editing = visibility;
        if (visibility) {
            tvAddNow.setVisibility(View.GONE);
            ivCancelEditor.setVisibility(View.VISIBLE);
            tvAllSecretPhoto.setTextColor(ContextCompat.getColor(this, R.color.bg_FF7842));
            tvAllSecretPhoto.setText(String.format(getString(R.string.select_photo_secret_count), "0"));
        } else {
            clearSelection();
            tvAddNow.setVisibility(photos.isEmpty() ? View.GONE : View.VISIBLE);
            tvAllSecretPhoto.setTextColor(ContextCompat.getColor(this, R.color.tv_60000));
            tvAllSecretPhoto.setText(R.string.all_secret_photo);
            ivCancelEditor.setVisibility(View.GONE);
        }
    }

    public final void showAlbumPopup() {
        // Reads every AlbumCategory through a short-lived Realm and copies the records, so they
        // stay usable after close. An all-photos entry is inserted at index 0. The popup is
        // created once and reused, but its list adapter is rebuilt on each call.
        Realm realm = Realm.getInstance(getRealmConfig());
        List<AlbumCategory> records = realm.copyFromRealm(realm.where(AlbumCategory.class).findAll());
        realm.close();
        AlbumCategory allPhoto = new AlbumCategory();
        allPhoto.realmSet$albumName(getString(R.string.all_photo));
        records.add(0, allPhoto);
        if (categoryPopup == null) {
            categoryPopup = new CategoryPopup(this);
        }
        RecyclerView rvContent = categoryPopup.findViewById(R.id.rvContent);
        // Choosing index 0 clears the album filter. Any other index filters the add dialog's grid
        // by the value passed, which also becomes the title. Pending picks are dropped on every
        // choice, so the counter restarts at 0.
        PopupCategoryAdapter adapter = new PopupCategoryAdapter(records, (position, filePath) -> {
            pendingPhotos.clear();
            if (position == 0) {
                currentAlbum = null;
            } else {
                currentAlbum = filePath;
            }
            albumAdapter.setAllSelected(false);
            addToText.setText(String.format(getString(R.string.add_photo_to_secret), "0"));
            loadAlbumPhotos(position != 0, filePath);
            // Notified once the list it was built over has been refilled.
            albumAdapter.notifyDataSetChanged();
            filterTitle.setText(filePath);
            categoryPopup.dismiss();
            setEditMode(false);
        });
        rvContent.setAdapter(adapter);
        categoryPopup.setBackgroundColor(Color.TRANSPARENT);
        categoryPopup.showPopupWindow(tagView);
    }


    @OnClick({R.id.tvAddNow, R.id.ivPageBack, R.id.ivCancelEditor, R.id.tvDelete,
            R.id.tvModifyPassword, R.id.lnDownload, R.id.tvFreeExpansion, R.id.tvEmptyAddNow})
    public void onClick(View v) {
        // tvAddNow and tvEmptyAddNow share one branch. The expansion and password-change branches
        // leave edit mode before opening anything.
        switch (v.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvFreeExpansion:
                reportEvent("009_1.0.0_function8");
                setEditMode(false);
                showExpansionDialog();
                break;
            case R.id.tvAddNow:
            case R.id.tvEmptyAddNow:
                reportEvent("008_1.0.0_function7");
                showAddDialog();
                break;
            case R.id.ivCancelEditor:
                setEditMode(false);
                break;
            case R.id.tvModifyPassword:
                setEditMode(false);
                // PasswordActivity is opened with isUnlock false and isModify true.
                Intent intent = new Intent(this, PasswordActivity.class);
                intent.putExtra("isUnlock", false);
                intent.putExtra("isModify", true);
                startActivity(intent);
                break;
            case R.id.lnDownload:
                downloadSelected();
                break;
            case R.id.tvDelete:
                if (selectedPhotos.size() == 0) {
                    ToastUtils.showShort(R.string.toast_select_image);
                    return;
                }
                showDeleteDialog();
                break;
        }
    }

    /**
     * Applies the same size limits as the add dialog but without the quota checks: up to 10 MB for
     * non-VIP users and up to 500 MB for anyone. For example, 12 MB is accepted for a VIP user and
     * refused for others, and 600 MB is refused for everyone.
     */
    public final void downloadSelected() {
        if (selectedPhotos.size() == 0) {
            ToastUtils.showShort(R.string.toast_select_image);
            return;
        }
        double pendingSize = 0;
        for (PhotoInfo p : selectedPhotos) {
            File file = new File(p.realmGet$filePath());
            pendingSize += FileUtils.toMegabytes(file.length());
        }
        if (!FileUtils.isVip() && pendingSize > 10) {
            ToastUtils.showShort(R.string.toast_most_size_no_vip);
            return;
        }
        if (pendingSize > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        AdProgressActivity.startPageWithPhotos(this, 10, selectedPhotos);
        setEditMode(false);
    }


    /**
     * Returns true only when the stored record's date equals today in yyyyMMdd form and isReward
     * is set. An empty preference, JSON that parses to null, or an empty date all count as no
     * reward. A record from an earlier day returns false, so the ad can be watched again.
     */
    public final boolean hasRewardToday() {
        String currentData = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        String freeJson = preferences.getString("freeJson", "");
        if (TextUtils.isEmpty(freeJson)) {
            return false;
        }
        FreeAdData fad = new Gson().fromJson(freeJson, FreeAdData.class);
        if (fad == null) {
            return false;
        }
        if (TextUtils.isEmpty(fad.date)) {
            return false;
        }
        return fad.date.equals(currentData) && fad.isReward;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 2 hides the pro banner of the add dialog on RESULT_OK. Case 96 acts on the
        // expansion dialog field, with the same null guard as onRewardSuccess.
        switch (requestCode) {
            case 2:
                if (resultCode == RESULT_OK) {
                    if (openProLayout != null) {
                        openProLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 96:
                if (resultCode == RESULT_OK) {
                    if (dialog != null && dialog.k()) {
                        dialog.h();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration and the Realm opening done in initView.
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        if (!event.isUpdate) {
            return;
        }
        if (photos.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
            tvAddNow.setVisibility(View.GONE);
        } else {
            lnEmpty.setVisibility(View.GONE);
            tvAddNow.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        tvBackupsCount.setText(String.valueOf(photos.size()));
        refreshSpaceUsage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because photos is live, its size may have changed while the activity was paused. The
        // adapter is redrawn only when the size differs from photoCount; for example, 8 stored and
        // 7 now redraws and stores 7.
        int preCount = photos.size();
        if (preCount != photoCount) {
            photoCount = photos.size();
            adapter.notifyDataSetChanged();
        }
        if (photos.size() == 0) {
            lnEmpty.setVisibility(View.VISIBLE);
        } else {
            lnEmpty.setVisibility(View.GONE);
        }
        refreshSpaceInfo();
    }
}
