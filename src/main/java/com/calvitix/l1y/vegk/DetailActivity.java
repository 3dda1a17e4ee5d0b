/*
 * Shows a full-screen pager over photos and videos loaded from Realm for one category, passed in
 * through the intent, and runs actions on the item being shown. initView opens the Realm instance
 * and calls loadPhotos, which copies the matching rows into photoList; every later action reads
 * photoList and currentIndex, so nothing else may run before that load. Deleting, hiding, moving
 * or an UpdateEvent removes the current entry from photoList by hand, notifies the adapter, then
 * either refreshes the caption or finishes when the list is empty. A ViewFlipper built from the
 * same list drives the slideshow, and its child indexes line up with photoList indexes. EventBus
 * registration starts in initView and ends in onDestroy.
 */
package com.calvitix.l1y.vegk;

import android.animation.Animator;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.calvitix.l1y.vegk.adapter.AlbumAdapter;
import com.calvitix.l1y.vegk.bean.LocationInfo;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;
import com.calvitix.l1y.vegk.bean.UpdateEvent;
import com.calvitix.l1y.vegk.view.CustomViewPager;

import com.google.gson.reflect.TypeToken;
import gallery.photo.app.core.adapter.PhotoPagerAdapter;
import com.calvitix.l1y.vegk.util.FileUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;

import io.realm.Sort;
import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import o.a.a.f_2;
import o.a.a.g_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AlbumSelectListener so that the AlbumAdapter built in showAlbumPicker can report the
 * chosen row back through onAlbumSelected.
 */
public class DetailActivity extends BaseActivity implements AlbumAdapter.AlbumSelectListener {
    @BindView(R.id.viewPager)
    public CustomViewPager viewPager;
    @BindView(R.id.viewFlipper)
    public ViewFlipper viewFlipper;
    @BindView(R.id.tvCreateTime)
    public TextView tvCreateTime;
    @BindView(R.id.tvPhotoDes)
    public TextView tvPhotoDes;
    @BindView(R.id.flTitle)
    public FrameLayout flTitle;
    @BindView(R.id.clBottomEdit)
    public ConstraintLayout clBottomEdit;
    /**
     * Opened in initView and closed in onDestroy, and used for main-thread queries and write
     * transactions; showBottomMenu and showAlbumPicker open separate instances of their own.
     */
    public Realm realm;
    /**
     * Detached copy made by copyFromRealm, so writes to the database do not reach it. Removals and
     * description edits are applied to it by hand, followed by notifyDataSetChanged.
     */
    public List<PhotoInfo> photoList;
    public PhotoPagerAdapter pagerAdapter;
    /**
     * Index into photoList of the item on screen; seeded from the intent, then kept current by
     * onPageChange and read by every action.
     */
    public int currentIndex;
    /**
     * Picks the query in loadPhotos and changes the delete and menu behaviour; after initView its
     * type is never null.
     */
    public PhotoJsonBean photoCategory;
    public boolean slidePlay;
    /**
     * Filled by showAlbumPicker; addToAlbum indexes into it with the adapter position minus one.
     */
    public RealmResults<PersonalAlbum> personalAlbums;
    /**
     * Holds the album picker from showAlbumPicker so onAlbumSelected can reach it after a pick;
     * the lambda parameters named dialog elsewhere shadow this field.
     */
    public g_2 dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Registering before the early return keeps it paired with the unregister in onDestroy,
        // which still runs when the activity finishes here.
        EventBus.getDefault().register(this);
        // Missing extra defaults to 0; a negative value finishes before realm is opened, which is
        // why onDestroy checks realm for null.
        int position = getIntent().getIntExtra("currentPosition", 0);
        if (position < 0) {
            finish();
            return;
        }
        slidePlay = getIntent().getBooleanExtra("isSlidePlay", false);
        // 获取相册类别
        photoCategory = (PhotoJsonBean) getIntent().getSerializableExtra("photo_category");
        // A switch on a null String throws NullPointerException, so both the bean and its type get
        // empty defaults; an empty type matches no case in loadPhotos.
        if (photoCategory == null) {
            photoCategory = new PhotoJsonBean("", false, "");
        }
        if (photoCategory.type == null) {
            photoCategory.type = "";
        }
        // Must be set before loadPhotos, which reads it for the first caption, the slideshow start
        // and setCurrentItem.
        currentIndex = position;
        realm = Realm.getInstance(getRealmConfig());
        loadPhotos();
    }

    /**
     * 页面切换时更新创建时间和描述
     *
     * @param position 当前位置
     */
    @OnPageChange(R.id.viewPager)
    public void onPageChange(int position) {
        // Also called directly after a removal, to refresh the caption for whichever item has slid
        // into currentIndex.
        currentIndex = position;
        tvCreateTime.setText(DateFormat.format("yyyy年MM月dd日 HH:mm", photoList.get(position).realmGet$fileTime()));
        // An empty or null description hides the view, so text from the previous page is not left
        // showing.
        if (TextUtils.isEmpty(photoList.get(position).realmGet$fileDes())){
            tvPhotoDes.setVisibility(View.GONE);
        }else {
            tvPhotoDes.setVisibility(View.VISIBLE);
            tvPhotoDes.setText(photoList.get(position).realmGet$fileDes());
        }
    }

    /**
     * 根据相册分类加载资源
     */
    public final void loadPhotos() {
        RealmResults<PhotoInfo> results = null;
        // Every case filters isHide false and sorts by fileTime descending, keeps isSecret true
        // only for secret_space and isBackup true only for backups; the cases differ only in one
        // extra filter, if any.
        switch (photoCategory.type) {
            case "main_photo":
                // isFilter narrows the result to the single parentDirectory named by
                // albumCategory; otherwise every visible, non-secret, non-backup item is returned.
                if (photoCategory.isFilter) {
                    // 查询指定文件夹
                    RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
                    query.equalTo("isHide", false);
                    query.equalTo("isSecret", false);
                    query.equalTo("isBackup", false);
                    query.equalTo("parentDirectory", photoCategory.albumCategory);
                    query.sort("fileTime", Sort.DESCENDING);
                    results = query.findAll();
                } else {
                    RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
                    query.equalTo("isHide", false);
                    query.equalTo("isSecret", false);
                    query.equalTo("isBackup", false);
                    query.sort("fileTime", Sort.DESCENDING);
                    results = query.findAll();
                }
                break;
            case "secret_space":
                // 加密空间资源
                RealmQuery<PhotoInfo> secretQuery = realm.where(PhotoInfo.class);
                secretQuery.equalTo("isHide", false);
                secretQuery.equalTo("isSecret", true);
                secretQuery.equalTo("isBackup", false);
                secretQuery.sort("fileTime", Sort.DESCENDING);
                results = secretQuery.findAll();
                break;
            case "video_album":
                RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
                query.sort("fileTime", Sort.DESCENDING);
                // A substring test, so any fileType containing video matches, for example
                // video/mp4.
                query.contains("fileType", "video");
                query.equalTo("isSecret", false);
                query.equalTo("isHide", false);
                query.equalTo("isBackup", false);
                results = query.findAll();
                break;
            case "location":
                // 地点照片资源
                RealmQuery<PhotoInfo> locationQuery = realm.where(PhotoInfo.class);
                locationQuery.sort("fileTime", Sort.DESCENDING);
                locationQuery.equalTo("location", photoCategory.location);
                locationQuery.equalTo("isHide", false);
                locationQuery.equalTo("isSecret", false);
                locationQuery.equalTo("isBackup", false);
                results = locationQuery.findAll();
                break;
            // Same filters as unfiltered main_photo; the query adds no day restriction.
            case "photo_day":
                // 相片日视图
                RealmQuery<PhotoInfo> photoDayQuery = realm.where(PhotoInfo.class);
                photoDayQuery.equalTo("isHide", false);
                photoDayQuery.equalTo("isSecret", false);
                photoDayQuery.equalTo("isBackup", false);
                photoDayQuery.sort("fileTime", Sort.DESCENDING);
                results = photoDayQuery.findAll();
                break;
            case "screenShot":
                // 查询指定文件夹
                RealmQuery<PhotoInfo> pictureQuery = realm.where(PhotoInfo.class);
                pictureQuery.sort("fileTime", Sort.DESCENDING);
                pictureQuery.equalTo("isSecret", false);
                pictureQuery.equalTo("isHide", false);
                pictureQuery.equalTo("isBackup", false);
                pictureQuery.equalTo("parentDirectory", "Screenshots");
                results = pictureQuery.findAll();
                break;
            case "backups":
                RealmQuery<PhotoInfo> queryBackups = realm.where(PhotoInfo.class);
                queryBackups.equalTo("isSecret", false);
                queryBackups.sort("fileTime", Sort.DESCENDING);
                queryBackups.equalTo("isHide", false);
                queryBackups.equalTo("isBackup", true);
                results = queryBackups.findAll();
                break;
            case "personal_album":
                RealmQuery<PhotoInfo> queryPersonal = realm.where(PhotoInfo.class);
                queryPersonal.sort("fileTime", Sort.DESCENDING);
                queryPersonal.equalTo("isHide", false);
                queryPersonal.equalTo("isSecret", false);
                queryPersonal.equalTo("isBackup", false);
                // personalDirectory holds a JSON array of album names (decoded in the delete
                // handler), so a substring match on the album name selects its members.
                queryPersonal.contains("personalDirectory", photoCategory.albumCategory);
                results = queryPersonal.findAll();
                break;
        }
        // An unrecognised type, including the empty default from initView, returns here with no
        // adapter set and photoList left unassigned.
        if (results == null) {
            return;
        }
        // Detaching lets the list be reordered and shrunk freely without a transaction and without
        // the results updating under the pager.
        photoList = realm.copyFromRealm(results);

        // Started before the pager adapter is set; startSlideShow hides the pager and only needs
        // photoList and currentIndex.
        if (slidePlay) {
            startSlideShow();
        }
        // Fills the caption for the starting item the same way onPageChange does for later pages.
        tvCreateTime.setText(DateFormat.format("yyyy年MM月dd日 HH:mm", photoList.get(currentIndex).realmGet$fileTime()));
        if (TextUtils.isEmpty(photoList.get(currentIndex).realmGet$fileDes())){
            tvPhotoDes.setVisibility(View.GONE);
        }else {
            tvPhotoDes.setVisibility(View.VISIBLE);
            tvPhotoDes.setText(photoList.get(currentIndex).realmGet$fileDes());
        }
        // 设置适配器
        pagerAdapter = new PhotoPagerAdapter(this, photoList, this::toggleControls);
        viewPager.setAdapter(pagerAdapter);
        // 设置当前位置
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 幻灯片播放
     */
    public final void startSlideShow() {
        // Keeps the display awake while the slideshow runs; stopping it clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The pager and both control bars are hidden so only the flipper shows; the flipper click
        // handler reverses all four.
        viewPager.setVisibility(View.GONE);
        viewFlipper.setVisibility(View.VISIBLE);
        flTitle.setVisibility(View.GONE);
        clBottomEdit.setVisibility(View.GONE);
        viewFlipper.setInAnimation(this, R.anim.scale_alpha_anim);
        viewFlipper.setOutAnimation(this, R.anim.alpha_anim);
        // Clearing first means starting the slideshow again from the menu rebuilds the children
        // instead of appending a second copy.
        viewFlipper.removeAllViews();
        // One ImageView per photo, in list order, so a flipper child index equals a photoList
        // index; onStop and the flipper click rely on that to sync the pager.
        for (int i = 0; i < photoList.size(); i++) {
            ImageView imageView = new ImageView(this);
            viewFlipper.addView(imageView);

            // Loads originalPath, unlike sharing and deleting, which start from filePath.
            Glide.with(this).load(photoList.get(i).realmGet$originalPath()).into(imageView);
            // Only the starting child is animated by hand, because it appears without a flip and
            // so gets no in-animation from the flipper.
            if (i == currentIndex) {
                imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.scale_alpha_anim));
            }
        }
        // 设置每张图片停留4秒
        viewFlipper.setFlipInterval(4 * 1000);
        // The guard keeps a running slideshow from being repositioned. When the displayed child is
        // the last one it restarts at 0; with five photos and child 4 shown it jumps to 0,
        // otherwise it jumps to currentIndex.
        if (!viewFlipper.isFlipping()) {
            // 如果此时是最后一个图片，将index设为0
            if (viewFlipper.getDisplayedChild() == viewFlipper.getChildCount() - 1) {
                viewFlipper.setDisplayedChild(0);
            } else {
                // index设为当前图片
                viewFlipper.setDisplayedChild(currentIndex);
            }
            viewFlipper.startFlipping();
        }
    }

    /**
     * Both bars always change together, keyed on the title bar's visibility.
     */
    public final void toggleControls() {
        if (flTitle.getVisibility() == View.VISIBLE) {
            flTitle.setVisibility(View.GONE);
            clBottomEdit.setVisibility(View.GONE);
        } else {
            flTitle.setVisibility(View.VISIBLE);
            clBottomEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the slideshow when the activity stops, moving the pager to the flipper's current
        // child first. The flipper stays visible; only a tap on it swaps back to the pager.
        if (viewFlipper != null && viewFlipper.isFlipping()) {
            int index = viewFlipper.getDisplayedChild();
            viewPager.setCurrentItem(index);
            viewFlipper.stopFlipping();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            clBottomEdit.setVisibility(View.VISIBLE);
            flTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler for six views; the flipper is in the list so a tap on the slideshow ends it.
     */
    @OnClick({R.id.ivPageBack, R.id.ivPhotoInfo, R.id.ivShare, R.id.ivDelete, R.id.ivMore, R.id.viewFlipper})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.ivPhotoInfo:
                showPhotoInfo();
                break;
            case R.id.ivDelete:
                showDeleteDialog();
                break;
            case R.id.ivMore:
                showBottomMenu();
                break;
            case R.id.ivShare:
                // Shares filePath when it exists, otherwise originalPath; if neither file exists
                // nothing happens.
                File file = new File(photoList.get(currentIndex).realmGet$filePath());
                if (!file.exists()) {
                    // 当前优化图片没了，就用原图
                    file = new File(photoList.get(currentIndex).realmGet$originalPath());
                }
                if (!file.exists()) return;
                Intent shareIntent = IntentUtils.getShareTextImageIntent(String.format("我正在使用%s，快来试试吧！https://m.gallery.example", AppUtils.getAppName()), file);
                startActivity(shareIntent);
                break;
            case R.id.viewFlipper:
                // Ends the slideshow: syncs the pager to the displayed child, stops flipping,
                // drops the keep-screen-on flag, restores the bars and swaps the flipper for the
                // pager.
                viewPager.setCurrentItem(viewFlipper.getDisplayedChild());
                if (viewFlipper.isFlipping()) {
                    viewFlipper.stopFlipping();
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                clBottomEdit.setVisibility(View.VISIBLE);
                flTitle.setVisibility(View.VISIBLE);
                viewFlipper.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 删除图片
     */
    public final void showDeleteDialog() {
        // Builds the delete confirmation. Its tvMove handler either removes the file and row or
        // only updates the row, then drops the item from photoList.
        g_2.t(this).f(R.layout.dialog_delete)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .b(dialog -> {
                    TextView tvDeleteTipLeft = dialog.i(R.id.tvDeleteTipLeft);
                    TextView tvDeleteCount = dialog.i(R.id.tvDeleteCount);
                    TextView tvDeleteUnit = dialog.i(R.id.tvDeleteUnit);
                    TextView tvDeleteTip = dialog.i(R.id.tvDeleteTip);
                    TextView tvMove = dialog.i(R.id.tvMove);
                    tvDeleteTipLeft.setVisibility(View.GONE);
                    tvDeleteCount.setVisibility(View.GONE);
                    tvDeleteUnit.setText(R.string.delete_current_photo);
                    // 是不是在删除文件
                    CheckBox checkBox = dialog.i(R.id.checkbox);
                    // 删除也分为从相册删除及源文件删除
                    if (!photoCategory.type.equals("personal_album")) {
                        // Outside personal albums the checkbox is hidden and pre-checked, so
                        // confirming always deletes the source file; in a personal album it starts
                        // unchecked, so by default the photo only leaves that album.
                        checkBox.setVisibility(View.GONE);
                        tvDeleteTip.setText(R.string.delete_select_photo_tip);
                        tvMove.setText(R.string.delete);
                        // 执行删除源文件的操作
                        checkBox.setChecked(true);
                    } else {
                        checkBox.setChecked(false);
                    }
                    FrameLayout flNativeAd = dialog.i(R.id.flNativeAd);
                    flNativeAd.setVisibility(View.GONE);
                })
                .l(R.id.tvMove, (dialog, view) -> {
                    // 是否同时删除源文件
                    CheckBox checkBox = dialog.i(R.id.checkbox);
                    // 处理删除事件
                    PhotoInfo photoInfo = realm.where(PhotoInfo.class)
                            .equalTo("isHide", false)
                            .equalTo("isBackup", photoCategory.type.equals("backups"))
                            .equalTo("isSecret", photoCategory.type.equals("secret_space"))
                            .equalTo("filePath", photoList.get(currentIndex).realmGet$filePath()).findFirst();
                    if (photoInfo == null) return;
                    // The set the photo belongs to; deleteFromRealm is given the photo's index
                    // within it.
                    RealmResults<PhotoInfo> results = realm.where(PhotoInfo.class)
                            .equalTo("isHide", false)
                            .equalTo("isBackup", photoCategory.type.equals("backups"))
                            .equalTo("isSecret", photoCategory.type.equals("secret_space")).findAll();
                    // 如果是选中删除源文件，那么更新数据以及删除
                    if (checkBox.isChecked()) {
                        // 判断文件是否存在，存在就删除
                        File deleteFile = new File(photoList.get(currentIndex).realmGet$filePath());
                        // Only filePath is deleted; a success or failure toast shows, and scanFile
                        // is called either way when the file existed.
                        if (deleteFile.exists()) {
                            if (deleteFile.delete()) {
                                ToastUtils.showShort("删除成功");
                            } else {
                                ToastUtils.showShort("删除失败");
                            }
                            FileUtils.scanFile(this, deleteFile);
                        }
                        // 执行删除操作
                        realm.executeTransaction(transactionRealm -> results.deleteFromRealm(results.indexOf(photoInfo)));
                    } else {
                        // 更新数据库数据
                        realm.executeTransaction(transactionRealm -> {
                            // Outside personal albums the row is soft-deleted with isHide true;
                            // inside one the row stays visible and only this album leaves its
                            // list.
                            if (!photoCategory.type.equals("personal_album")) {
                                // 在照片页面删除，把数据库的内容改变
                                photoInfo.realmSet$isHide(true);
                            }
                            // 查看有没有父文件夹
                            if (!TextUtils.isEmpty(photoInfo.realmGet$personalDirectory())) {
                                // 存在父文件夹，执行更新数据库操作
                                List<String> directories = new Gson().fromJson(photoInfo.realmGet$personalDirectory(), new TypeToken<List<String>>() {}.getType());
                                if (directories.contains(photoCategory.albumCategory)) {
                                    directories.remove(photoCategory.albumCategory);
                                    photoInfo.realmSet$personalDirectory(new Gson().toJson(directories));
                                }
                            }
                        });
                    }
                    // Removing shifts later items down, so currentIndex now names the next photo:
                    // with three items and index 1 deleted, index 1 shows the old third item, and
                    // onPageChange refreshes its caption.
                    photoList.remove(currentIndex);
                    pagerAdapter.notifyDataSetChanged();
                    if (photoList.size() > 0) {
                        onPageChange(currentIndex);
                    }
                    if (photoList.size() == 0) {
                        finish();
                    }
                    dialog.h();
                })
                .o(R.id.tvCancel)
                .s();
    }

    /**
     * 显示底部菜单
     */
    public final void showBottomMenu() {
        // Bottom menu whose entries depend on the category and on whether the current item is a
        // video.
        g_2.t(this)
                .f(R.layout.dialog_bottom_menu)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .b(dialog -> {
                    View viewDiv1 = dialog.i(R.id.viewDiv1);
                    TextView tvSetWallpaper = dialog.i(R.id.tvSetWallpaper);
                    View viewDiv2 = dialog.i(R.id.viewDiv2);
                    View viewDiv3 = dialog.i(R.id.viewDiv3);
                    TextView tvSetAlbum = dialog.i(R.id.tvSetAlbum);
                    TextView tvSecret = dialog.i(R.id.tvSecret);
                    TextView tvMoveTo = dialog.i(R.id.tvMoveTo);
                    // 根据相册类型调整菜单项
                    if (photoCategory.type.equals("location") || photoCategory.type.equals("personal_album")) {
                        viewDiv2.setVisibility(View.VISIBLE);
                        tvSetAlbum.setVisibility(View.VISIBLE);
                    } else if (photoCategory.type.equals("secret_space")) {
                        tvSecret.setText(R.string.unlock_secret);
                    } else if (photoCategory.type.equals("backups")) {
                        tvMoveTo.setVisibility(View.GONE);
                        viewDiv3.setVisibility(View.GONE);
                    }
                    // 视频不支持设置壁纸和封面
                    if (photoList.get(currentIndex).realmGet$fileType().contains("video")) {
                        viewDiv1.setVisibility(View.GONE);
                        tvSetWallpaper.setVisibility(View.GONE);
                        viewDiv2.setVisibility(View.GONE);
                        tvSetAlbum.setVisibility(View.GONE);
                    }
                })
                .e(new o.a.a.i_2.m_2() {
                    @Override
                    public Animator inAnim(View contentView) {
                        return f_2.c(contentView);
                    }

                    @Override
                    public Animator outAnim(View contentView) {
                        return f_2.d(contentView);
                    }
                })
                .l(R.id.tvSlidePlay, (dialog, view) -> {
                    startSlideShow();
                    dialog.h();
                })
                .l(R.id.tvSetWallpaper, (dialog, view) -> {
                    showWallpaperDialog();
                    dialog.h();
                })
                .l(R.id.tvSecret, (dialog, view) -> {
                    dialog.h();
                    // isUnlock is true when a number is stored under number_secret_panel. Request
                    // code 32 is matched in onActivityResult, which calls toggleSecret only on
                    // RESULT_OK.
                    String number = SPUtils.getInstance().getString("number_secret_panel", "");
                    Intent intent = new Intent(this, PasswordActivity.class);
                    intent.putExtra("isUnlock", !TextUtils.isEmpty(number));
                    startActivityForResult(intent, 32);
                })
                .l(R.id.tvMoveTo, (dialog, view) -> {
                    showAlbumPicker();
                    dialog.h();
                })
                .l(R.id.tvSetAlbum, (dialog, view) -> {
                    // Sets the category's cover to the current filePath: LocationInfo.imgAlbum for
                    // location, PersonalAlbum.albumImg for personal albums. Each opens its own
                    // Realm instance and closes it after the transaction; the success toast shows
                    // only when the row was found, and other types do nothing.
                    if (photoCategory.type.equals("location")) {
                        Realm realmInstance = Realm.getInstance(getRealmConfig());
                        realmInstance.executeTransaction(transactionRealm -> {
                            RealmQuery<LocationInfo> query = realmInstance.where(LocationInfo.class);
                            query.equalTo("location", photoCategory.location);
                            LocationInfo locationInfo = query.findFirst();
                            if (locationInfo == null) return;
                            locationInfo.realmSet$imgAlbum(photoList.get(currentIndex).realmGet$filePath());
                            ToastUtils.showShort(R.string.toast_set_success);
                        });
                        realmInstance.close();
                    } else if (photoCategory.type.equals("personal_album")) {
                        Realm realmInstance = Realm.getInstance(getRealmConfig());
                        realmInstance.executeTransaction(transactionRealm -> {
                            RealmQuery<PersonalAlbum> query = realmInstance.where(PersonalAlbum.class);
                            query.equalTo("albumName", photoCategory.albumCategory);
                            PersonalAlbum personalAlbum = query.findFirst();
                            if (personalAlbum == null) return;
                            personalAlbum.realmSet$albumImg(photoList.get(currentIndex).realmGet$filePath());
                            ToastUtils.showShort(R.string.toast_set_success);
                        });
                        realmInstance.close();
                    }
                    dialog.h();
                })
                .o(R.id.tvCancel)
                .s();
    }

    /**
     * 显示壁纸设置
     */
    public final void showWallpaperDialog() {
        // Offers home, lock or both; each choice passes the current item's originalPath.
        g_2.t(this)
                .f(R.layout.dialog_wall_pager)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new o.a.a.i_2.m_2() {
                    @Override
                    public Animator inAnim(View contentView) {
                        return f_2.c(contentView);
                    }

                    @Override
                    public Animator outAnim(View contentView) {
                        return f_2.d(contentView);
                    }
                })
                .l(R.id.tvHomeWallPager, (dialog, view) -> {
                    // 设置为主页壁纸
                    setHomeWallpaper(photoList.get(currentIndex).realmGet$originalPath());
                    dialog.h();
                })
                .l(R.id.tvLockWallPager, (dialog, view) -> {
                    // 设置为锁屏
                    setLockWallpaper(photoList.get(currentIndex).realmGet$originalPath());
                    dialog.h();
                })
                .l(R.id.tvSetTogether, (dialog, view) -> {
                    // 设置为一起
                    setBothWallpaper(photoList.get(currentIndex).realmGet$originalPath());
                    dialog.h();
                })
                .o(R.id.tvCancel)
                .s();
    }

    /**
     * 设置图片为系统主壁纸
     *
     * @param path 图片地址
     */
    public final void setHomeWallpaper(String path) {
        // The wallpaper call runs on a new thread; loading dismissal and toasts are posted back
        // with runOnUiThread, and an IOException shows the failure toast.
        showLoading(getString(R.string.loading_1));
        new Thread(() -> {
            WallpaperManager manager = WallpaperManager.getInstance(this);
            try {
                manager.setBitmap(BitmapFactory.decodeFile(path));
                runOnUiThread(() -> {
                    dismissLoading();
                    Toast.makeText(this, R.string.toast_set_success, Toast.LENGTH_SHORT).show();
                });
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoading();
                    ToastUtils.showShort("设置失败");
                });
            }
        }).start();
    }


    /**
     * 设置锁屏壁纸
     *
     * @param path 图片地址
     */
    public final void setLockWallpaper(String path) {
        // Returns silently below API 24, because setStream with a which flag such as FLAG_LOCK
        // exists only from Android N; no loading is shown in that case.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return;
        showLoading(getString(R.string.loading_1));
        new Thread(() -> {
            WallpaperManager instance = WallpaperManager.getInstance(this);
            // try-with-resources closes the file stream on success and on failure.
            try (InputStream inputStream = new FileInputStream(new File(path))) {
                instance.setStream(inputStream, null, false, WallpaperManager.FLAG_LOCK);
                runOnUiThread(() -> {
                    dismissLoading();
                    Toast.makeText(this, R.string.toast_set_success, Toast.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoading();
                    ToastUtils.showShort("设置失败");
                });
            }
        }).start();
    }

    /**
     * 主屏幕和锁屏
     *
     * @param path 图片地址
     */
    public final void setBothWallpaper(String path) {
        showLoading(getString(R.string.loading_1));
        new Thread(() -> {
            WallpaperManager instance = WallpaperManager.getInstance(this);
            try (InputStream inputStream = new FileInputStream(new File(path))) {
                // On N and later the lock screen is set from the stream, then setBitmap is called
                // with the file decoded a second time; older versions make a single setStream
                // call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    instance.setStream(inputStream, null, false, WallpaperManager.FLAG_LOCK);
                    instance.setBitmap(BitmapFactory.decodeFile(path));
                } else {
                    instance.setStream(inputStream);
                }
                runOnUiThread(() -> {
                    dismissLoading();
                    Toast.makeText(this, R.string.toast_set_success, Toast.LENGTH_SHORT).show();
                });
            } catch (Exception e) {
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoading();
                    ToastUtils.showShort("设置失败");
                });
            }
        }).start();
    }

    /**
     * 显示信息
     */
    public final void showPhotoInfo() {
        // Info sheet showing time, size, path and pixel size, with an editable remark that is
        // saved from the q callback.
        g_2.t(this)
                .f(R.layout.dialog_photo_info)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new o.a.a.i_2.m_2() {
                    @Override
                    public Animator inAnim(View contentView) {
                        return f_2.c(contentView);
                    }

                    @Override
                    public Animator outAnim(View contentView) {
                        return f_2.d(contentView);
                    }
                })
                .b(dialog -> {
                    TextView tvCreateTime = dialog.i(R.id.tvCreateTime);
                    TextView tvPhotoPixel = dialog.i(R.id.tvPhotoPixel);
                    TextView tvPhotoSize = dialog.i(R.id.tvPhotoSize);
                    TextView tvPhotoPath = dialog.i(R.id.tvPhotoPath);
                    EditText etRemark = dialog.i(R.id.etRemark);
                    if (!TextUtils.isEmpty(photoList.get(currentIndex).realmGet$fileDes())) {
                        etRemark.setText(photoList.get(currentIndex).realmGet$fileDes());
                    }
                    tvCreateTime.setText(String.format("%s%s", getString(R.string.create_time),
                            TimeUtils.millis2String(photoList.get(currentIndex).realmGet$fileTime(), "yyyy年MM月dd日 HH:mm")));

                    // 文件大小
                    File file = new File(photoList.get(currentIndex).realmGet$filePath());
                    if (file.exists()) {
                        // Images are fully decoded just to read their size; videos read width and
                        // height strings from MediaMetadataRetriever. A 4000 by 3000 image shows
                        // as 4000 X 3000.
                        if (photoList.get(currentIndex).realmGet$fileType().contains("image")) {
                            // 图片类型文件
                            tvPhotoSize.setText(String.format("%s%s", getString(R.string.photo_size),
                                    Formatter.formatFileSize(this, file.length())));
                            tvPhotoPath.setText(String.format("%s%s", getString(R.string.photo_path), photoList.get(currentIndex).realmGet$filePath()));
                            Bitmap bitmap = BitmapFactory.decodeFile(photoList.get(currentIndex).realmGet$filePath());
                            int height = bitmap.getHeight();
                            int width = bitmap.getWidth();
                            tvPhotoPixel.setText(String.format("%s%s", getString(R.string.photo_pixel), width + " X " + height));
                        } else {
                            tvPhotoSize.setText(String.format("%s%s", getString(R.string.video_size),
                                    Formatter.formatFileSize(this, file.length())));
                            tvPhotoPath.setText(String.format("%s%s", getString(R.string.video_path), photoList.get(currentIndex).realmGet$filePath()));
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(photoList.get(currentIndex).realmGet$filePath());
                            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            tvPhotoPixel.setText(String.format("%s%s", getString(R.string.video_pixel), width + " X " + height));
                            try {
                                mediaMetadataRetriever.release();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // 输入完成时关闭弹窗
                    etRemark.setOnEditorActionListener((textView, actionId, keyEvent) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            dialog.h();
                        }
                        // Returning false leaves the editor's default handling in place after the
                        // close.
                        return false;
                    });
                })
                .q(new o.a.a.i_2.p_2() {
                    @Override
                    public void a(g_2 dialog) {

                    }

                    @Override
                    public void b(g_2 dialog) {
                        EditText etRemark = dialog.i(R.id.etRemark);
                        KeyboardUtils.hideSoftInput(DetailActivity.this);
                        // An empty remark returns early, so clearing the text never clears a saved
                        // description.
                        if (TextUtils.isEmpty(etRemark.getText().toString())) return;
                        // The managed row gets the new text and the detached list entry is updated
                        // to match, because photoList does not follow database writes; the caption
                        // then shows the remark.
                        realm.executeTransaction(transactionRealm -> {
                            // 当前照片描述
                            RealmQuery<PhotoInfo> query = transactionRealm.where(PhotoInfo.class);
                            query.equalTo("filePath", photoList.get(currentIndex).realmGet$filePath());
                            query.sort("fileTime", Sort.DESCENDING);
                            PhotoInfo photoInfo = query.equalTo("isBackup", photoCategory.type.equals("backups"))
                                    .equalTo("isSecret", photoCategory.type.equals("secret_space"))
                                    .equalTo("isHide", false)
                                    .findFirst();
                            if (photoInfo == null) return;
                            photoInfo.realmSet$fileDes(etRemark.getText().toString());
                            photoList.get(currentIndex).realmSet$fileDes(photoInfo.realmGet$fileDes());
                            pagerAdapter.notifyDataSetChanged();
                            tvPhotoDes.setVisibility(View.VISIBLE);
                            tvPhotoDes.setText(etRemark.getText().toString());
                        });
                    }
                })
                .o(R.id.ivPageBack)
                .s();
    }

    /**
     * 隐藏
     */
    public final void toggleSecret() {
        // Limits are in megabytes: without VIP more than 10 is refused, and anything over 500 is
        // refused for all. A 12 MB file is blocked without VIP and allowed with it.
        if (photoList.size() == 0) return;
        double fileSize = 0;
        File file = new File(photoList.get(currentIndex).realmGet$filePath());
        fileSize += FileUtils.toMegabytes(file.length());

        if (!FileUtils.isVip()) {
            if (fileSize > 10) {
                ToastUtils.showShort(R.string.toast_most_size_no_vip);
                return;
            }
        }
        if (fileSize > 500) {
            ToastUtils.showShort(R.string.toast_most_size_vip);
            return;
        }
        // No isSecret filter, so the row is found in or out of the secret space.
        RealmQuery<PhotoInfo> query = realm.where(PhotoInfo.class);
        query.equalTo("isHide", false);
        query.equalTo("isBackup", photoCategory.type.equals("backups"));
        query.equalTo("filePath", photoList.get(currentIndex).realmGet$filePath());
        PhotoInfo photoInfo = query.findFirst();
        if (photoInfo == null) return;
        // Outside the secret space the one-item list goes to AdProgressActivity.startBackup and
        // the method returns without touching photoList.
        if (!photoCategory.type.equals("secret_space")) {
            ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
            photoInfos.add(photoInfo);
            AdProgressActivity.startBackup(this, 3, photoInfos, false);
            return;
        }
        // Only reached in the secret space, so isSecret is always set to false, updateSecretState
        // gets true, and the "not secret" toast is shown.
        realm.executeTransaction(transactionRealm -> {
            photoInfo.realmSet$isSecret(!photoCategory.type.equals("secret_space"));
            FileUtils.updateSecretState(this, photoInfo, photoCategory.type.equals("secret_space"));
            ToastUtils.showShort(!photoCategory.type.equals("secret_space") ? R.string.toast_secret_success : R.string.toast_not_secret_success);
        });
        // The unlocked photo leaves the secret list; same removal, refresh or finish steps as the
        // delete path.
        photoList.remove(currentIndex);
        pagerAdapter.notifyDataSetChanged();
        if (photoList.size() > 0) {
            onPageChange(currentIndex);
        } else {
            finish();
        }
    }

    /**
     * 显示相册选择器
     */
    public final void showAlbumPicker() {
        // A local instance shadows the field and is not closed here, so personalAlbums stays
        // readable for the adapter and for addToAlbum.
        Realm realm = Realm.getInstance(getRealmConfig());
        if (photoCategory.type.equals("personal_album")) {
            RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
            query.sort("createTime", Sort.DESCENDING);
            // Inside a personal album the current album is left out of the choices.
            query.notEqualTo("albumName", photoCategory.albumCategory);
            personalAlbums = query.findAll();
        } else {
            RealmQuery<PersonalAlbum> query = realm.where(PersonalAlbum.class);
            query.sort("createTime", Sort.DESCENDING);
            personalAlbums = query.findAll();
        }
        dialog = g_2.t(this)
                .f(R.layout.dialog_album_category)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new o.a.a.i_2.m_2() {
                    @Override
                    public Animator inAnim(View contentView) {
                        return f_2.c(contentView);
                    }

                    @Override
                    public Animator outAnim(View contentView) {
                        return f_2.d(contentView);
                    }
                })
                .b(dialog -> {
                    TextView tvDialogTitle = dialog.i(R.id.tvDialogTitle);
                    tvDialogTitle.setText(photoList.get(currentIndex).realmGet$fileType().contains("video") ? R.string.add_video_title_1 : R.string.add_photo_title_1);
                    RecyclerView recyclerView = dialog.i(R.id.rvContent);
                    AlbumAdapter adapter = new AlbumAdapter(personalAlbums, this);
                    recyclerView.setAdapter(adapter);
                })
                .o(R.id.ivPageBack);
        dialog.s();
    }

    @Override
    public void onAlbumSelected(int position) {
        // Position 0 is the create-album row, so other positions shift down by one: position 3
        // maps to personalAlbums.get(2).
        if (position != 0) {
            addToAlbum(position - 1);
        } else {
            // 创建相册并且添加
            List<PhotoInfo> infos = new ArrayList<>();
            PhotoInfo photoInfo = photoList.get(currentIndex);
            infos.add(photoInfo);
            // 跳转创建相册界面
            Intent intent = new Intent(this, CreateAlbumActivity.class);
            intent.putExtra("isCreate", true);
            // The current photo travels as a JSON array of one PhotoInfo under the filePath extra.
            intent.putExtra("filePath", new Gson().toJson(infos));
            startActivity(intent);
        }
        // Reaches the picker stored by showAlbumPicker after either branch.
        dialog.h();
    }

    /**
     * 添加到相册中
     *
     * @param position 相册位置
     */
    public final void addToAlbum(int position) {
        ArrayList<PhotoInfo> infos = new ArrayList<>();
        infos.add(photoList.get(currentIndex));
        // Hands a one-item list and the chosen album to AdProgressActivity.startPersonalAlbum.
        AdProgressActivity.startPersonalAlbum(this, 1, infos, personalAlbums.get(position), false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the password screen started with code 32 continues into
        // toggleSecret.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 32) {
            toggleSecret();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent updateEvent) {
        // Delivered on the main thread; an update drops the current item with the same steps as a
        // delete.
        if (!updateEvent.isUpdate) return;
        photoList.remove(currentIndex);
        pagerAdapter.notifyDataSetChanged();
        if (photoList.size() > 0) {
            onPageChange(currentIndex);
        } else {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Counterpart of the call made at the start of initView.
        EventBus.getDefault().unregister(this);
        // realm is null when initView finished early on a negative position.
        if (realm != null) realm.close();
    }
}
