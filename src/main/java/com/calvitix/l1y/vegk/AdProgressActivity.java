/*
 * Runs one bulk media job, chosen by an integer page type in the launch intent, and then shows a
 * result pane. The static starters put the page type and the job's inputs into the intent.
 * initView reads them, opens four Realm instances on the main thread, and calls finishProgress and
 * then showResult, which sets the texts and dispatches to the job method. Each job ends by
 * clearing splashShowing and calling refreshViews, which swaps the progress pane for the result
 * pane; the threaded jobs do this through runOnUiThread. Leaving through the close button or back
 * posts EventBus events, and onDestroy closes the Realm instances.
 */
package com.calvitix.l1y.vegk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calvitix.l1y.vegk.bean.AlbumCategory;
import com.calvitix.l1y.vegk.bean.BackupEvent;
import com.calvitix.l1y.vegk.bean.CleanCacheEvent;
import com.calvitix.l1y.vegk.bean.DateRealmBean;
import com.calvitix.l1y.vegk.bean.DownloadEvent;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.UpdateEvent;
import com.calvitix.l1y.vegk.bean.UpdatePersonalEvent;

import com.blankj.utilcode.util.ActivityUtils;
import lib.common.util.tools.CachePathUtils;
import com.blankj.utilcode.util.TimeUtils;
import lib.gallery.app.helper.media.CacheManager;
import com.calvitix.l1y.vegk.util.FileUtils;
import lib.gallery.app.helper.media.PhotoIndexer;
import com.google.gson.reflect.TypeToken;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * State lives in public fields that initView fills from intent extras; the job methods read those
 * fields directly rather than taking parameters.
 */
public class AdProgressActivity extends BaseActivity {

    /**
     * Picks the job in showResult and the events in postUpdateEvents; 0 matches no case in
     * showResult, so no job runs for it.
     */
    public int pageType = 0;

    @BindView(R.id.clRootView)
    public ConstraintLayout clRootView;
    @BindView(R.id.skipView)
    public TextView skipView;
    @BindView(R.id.splashContainer)
    public FrameLayout splashContainer;
    @BindView(R.id.clProgressPager)
    public ConstraintLayout clProgressPager;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.lnResultPager)
    public LinearLayout lnResultPager;
    @BindView(R.id.tvResultContent)
    public TextView tvResultContent;
    @BindView(R.id.tvResultType)
    public TextView tvResultType;

    /**
     * Photos to act on, read from the nested "result" bundle; it stays null for page types 6 and
     * 7, whose branches in showResult never read it.
     */
    public List<PhotoInfo> photoList;

    /**
     * Album that addToPersonalAlbum adds to and removeFromAlbum removes from; only
     * startPersonalAlbumFull puts it in the intent.
     */
    public PersonalAlbum personalAlbum;

    public boolean updatePersonal = false;

    public boolean deleteSystemFile = false;

    /**
     * splashShowing and progressShowing both start true. finishProgress clears progressShowing,
     * each job clears splashShowing, and refreshViews shows the result pane only once both are
     * false.
     */
    public boolean splashShowing = true;

    public boolean progressShowing = true;

    /**
     * Raw resource ids for page type 6; null unless startDownload supplied them.
     */
    public int[] resourceIds;

    public String mediaType;

    public boolean isDownAll = false;

    /**
     * Index into resourceIds for a single-item download; it must be within the array's bounds.
     */
    public int currentPosition;

    /**
     * Also used as a query filter: markSecret and deletePhotos match only records whose isBackup
     * equals this value.
     */
    public boolean isBackup = false;

    /**
     * Set only by cleanCache, which showResult case 7 calls before reading the size from it.
     */
    public CacheManager cacheManager;

    /**
     * Four instances from the same configuration, all opened on the main thread in initView. Realm
     * instances are confined to the thread that opened them, so every use in this class runs on
     * the main thread, and background threads post back through runOnUiThread.
     */
    public Realm mainRealm;
    public Realm albumRealm;
    public Realm dateRealm;
    public Realm photoRealm;

    @BindView(R.id.flInsertAd1)
    public FrameLayout flInsertAd1;

    @BindView(R.id.flInsertAd2)
    public FrameLayout flInsertAd2;

    @BindView(R.id.flInsertAd3)
    public FrameLayout flInsertAd3;

    @BindView(R.id.flInsertAd4)
    public FrameLayout flInsertAd4;

    /**
     * Each starter returns without launching when this activity is already on top, so a second
     * copy is not stacked on the first.
     */
    public static void startPage(Context context, int pageType) {
        if (ActivityUtils.getTopActivity() instanceof AdProgressActivity) {
            return;
        }

        Intent intent = new Intent(context, AdProgressActivity.class);
        // "page_value" is the key initView reads, with 0 as its default.
        intent.putExtra("page_value", pageType);
        context.startActivity(intent);
    }

    /**
     * The list goes inside a nested Bundle under "bundle"/"result", which is where initView looks
     * for it.
     */
    public static void startPageWithPhotos(Context context, int pageType, ArrayList<PhotoInfo> photoInfos) {
        if (ActivityUtils.getTopActivity() instanceof AdProgressActivity) {
            return;
        }

        Intent intent = new Intent(context, AdProgressActivity.class);
        intent.putExtra("page_value", pageType);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("result", new ArrayList<>(photoInfos));
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startPersonalAlbumFull with isUpdatePersonal false, so closing the screen posts no
     * UpdatePersonalEvent.
     */
    public static void startPersonalAlbum(Context context, int pageType, ArrayList<PhotoInfo> photoInfos, PersonalAlbum personalAlbum, boolean isDeleteSystem) {
        startPersonalAlbumFull(context, pageType, photoInfos, personalAlbum, isDeleteSystem, false);
    }

    /**
     * Supplies everything addToPersonalAlbum and removeFromAlbum need: the photo list, the album,
     * whether removal also deletes files ("isDeleteSystem"), and whether UpdatePersonalEvent is
     * posted on close ("isUpdate").
     */
    public static void startPersonalAlbumFull(Context context, int pageType, ArrayList<PhotoInfo> photoInfos, PersonalAlbum personalAlbum, boolean isDeleteSystem, boolean isUpdatePersonal) {
        if (ActivityUtils.getTopActivity() instanceof AdProgressActivity) {
            return;
        }
        Intent intent = new Intent(context, AdProgressActivity.class);
        intent.putExtra("page_value", pageType);
        intent.putExtra("personalAlbum", personalAlbum);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("result", new ArrayList<>(photoInfos));
        intent.putExtra("bundle", bundle);
        intent.putExtra("isDeleteSystem", isDeleteSystem);
        intent.putExtra("isUpdate", isUpdatePersonal);
        context.startActivity(intent);
    }

    /**
     * Same as startBackupFull with isBackup false.
     */
    public static void startBackup(Context context, int pageType, ArrayList<PhotoInfo> photoInfos, boolean isDeleteSystem) {
        startBackupFull(context, pageType, photoInfos, isDeleteSystem, false);
    }

    /**
     * "isBackup" here only sets the query filter that markSecret and deletePhotos read;
     * backupPhotos flags its records as backups whatever this value is.
     */
    public static void startBackupFull(Context context, int pageType, ArrayList<PhotoInfo> photoInfos, boolean isDeleteSystem, boolean isBackup) {
        if (ActivityUtils.getTopActivity() instanceof AdProgressActivity) {
            return;
        }

        Intent intent = new Intent(context, AdProgressActivity.class);
        intent.putExtra("page_value", pageType);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("result", new ArrayList<>(photoInfos));
        intent.putExtra("bundle", bundle);
        intent.putExtra("isDeleteSystem", isDeleteSystem);
        intent.putExtra("isBackup", isBackup);
        context.startActivity(intent);
    }

    /**
     * Only page type 6 reads these extras; mediaType picks the texts, the file extension and the
     * record type.
     */
    public static void startDownload(Context context, int pageType, int[] mediaList, String mediaType, int currentPosition, boolean isDownAll) {
        if (ActivityUtils.getTopActivity() instanceof AdProgressActivity) {
            return;
        }

        Intent intent = new Intent(context, AdProgressActivity.class);

        intent.putExtra("page_value", pageType);
        intent.putExtra("resource", mediaList);
        intent.putExtra("media_type", mediaType);
        intent.putExtra("currentPosition", currentPosition);
        intent.putExtra("isDownAll", isDownAll);

        context.startActivity(intent);
    }

    @Override
    public void initView(@Nullable Bundle bundle) {
        // Turns off the gesture on the base class's swipe layout; isSwipeEnabled below also
        // answers false.
        getSwipeBackLayout().setEnableGesture(false);

        pageType = getIntent().getIntExtra("page_value", 0);

        Bundle bundle1 = getIntent().getBundleExtra("bundle");

        personalAlbum = getIntent().getParcelableExtra("personalAlbum");

        updatePersonal = getIntent().getBooleanExtra("isUpdate", false);

        deleteSystemFile = getIntent().getBooleanExtra("isDeleteSystem", false);

        resourceIds = getIntent().getIntArrayExtra("resource");

        isBackup = getIntent().getBooleanExtra("isBackup", false);

        // Opened before any branch, so they are open even on the paths that call finish; onDestroy
        // closes all four.
        mainRealm = Realm.getInstance(getRealmConfig());
        albumRealm = Realm.getInstance(getRealmConfig());
        dateRealm = Realm.getInstance(getRealmConfig());
        photoRealm = Realm.getInstance(getRealmConfig());

        // Page type 6 needs no photo list and returns before the bundle check below. With no
        // resource array it returns before finishProgress, so no job runs.
        if (pageType == 6) {
            mediaType = getIntent().getStringExtra("media_type");
            currentPosition = getIntent().getIntExtra("currentPosition", 0);
            isDownAll = getIntent().getBooleanExtra("isDownAll", false);
            if (resourceIds == null) {
                return;
            }
            finishProgress();
            showResult();
            return;
        }

        // Cache cleaning works from CacheManager, so it also skips the photo-list check.
        if (pageType == 7) {
            finishProgress();
            showResult();
            return;
        }

        // Every other page type needs the photo list; with no bundle, or no "result" list in it,
        // the screen closes right away.
        if (bundle1 == null) {
            finish();
        } else {
            // getParcelableArrayList returns null when the key is absent, which the check below
            // catches.
            photoList = bundle1.getParcelableArrayList("result");

            if (photoList == null) {
                finish();
            } else {
                // finishProgress must run before showResult. Jobs that finish synchronously call
                // refreshViews, and that call swaps to the result pane only if progressShowing is
                // already false.
                finishProgress();

                showResult();
            }

        }
    }

    @Override
    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ad_progress;
    }

    /**
     * Sets the title, result heading and count for the page type, then runs the matching job. The
     * texts are set before the job, so the count is the request size, not the outcome: deleting
     * three photos of which one has no record still shows 3.
     */
    public final void showResult() {
        int tempId = R.string.download_photo_fast_success;
        // Cases 1 and 8 keep the layout's background; every other case sets a gradient.
        switch (pageType) {
            case 1:
                tvPageTitle.setText(R.string.safe_add);
                tvResultType.setText(R.string.add_personal_success);
                tvResultContent.setText(String.format(getString(R.string.add_personal_count), String.valueOf(photoList.size())));
                addToPersonalAlbum();
                break;
            case 2:
                clRootView.setBackgroundResource(R.drawable.shape_bg_red_gradient);
                tvPageTitle.setText(R.string.safe_delete);
                tvResultType.setText(R.string.safe_delete_success);
                tvResultContent.setText(String.format(getString(R.string.safe_delete_count), String.valueOf(photoList.size())));
                deletePhotos();
                break;
            case 3:
                clRootView.setBackgroundResource(R.drawable.shape_bg_yellow_gradient);
                tvPageTitle.setText(R.string.safe_add_secret);
                tvResultType.setText(R.string.add_secret_success);
                tvResultContent.setText(String.format(getString(R.string.add_secret_count), String.valueOf(photoList.size())));
                markSecret();
                break;
            case 4:
                clRootView.setBackgroundResource(R.drawable.shape_bg_red_gradient);
                tvPageTitle.setText(R.string.safe_delete);
                tvResultType.setText(R.string.safe_delete_success);
                tvResultContent.setText(String.format(getString(R.string.safe_delete_count), String.valueOf(photoList.size())));
                removeFromAlbum();
                break;
            case 5:
                clRootView.setBackgroundResource(R.drawable.shape_bg_red_gradient);
                tvPageTitle.setText(R.string.safe_delete);
                tvResultType.setText(R.string.safe_delete_success);
                tvResultContent.setText(String.format(getString(R.string.safe_delete_count), String.valueOf(photoList.size())));
                deleteSecretPhotos();
                break;
            case 6:
                clRootView.setBackgroundResource(R.drawable.shape_bg_green_gradient);
                tvPageTitle.setText(R.string.download_photo_fast);

                // The heading and count strings switch to the video versions only when mediaType
                // is exactly "video".
                if (mediaType.equals("video")) {
                    tempId = R.string.download_video_fast_success;
                }

                tvResultType.setText(tempId);

                tempId = R.string.download_photo_fast_count;

                if (mediaType.equals("video")) {
                    tempId = R.string.download_video_fast_count;
                }

                // The count is the array length in all-mode and 1 otherwise; for example, 4 ids
                // with isDownAll true show 4.
                tvResultContent.setText(String.format(getString(tempId), isDownAll ? String.valueOf(resourceIds.length) : String.valueOf(1)));

                downloadResource();
                break;
            case 7:
                clRootView.setBackgroundResource(R.drawable.shape_bg_green_gradient);
                tvPageTitle.setText(R.string.cache_clean_now);
                tvResultType.setText(R.string.phone_best_state);

                // Must come before the next line, because cleanCache is what assigns cacheManager.
                cleanCache();

                tvResultContent.setText(String.format(getString(R.string.clean_cache_success), cacheManager.formatSize(cacheManager.getTotalSize())));

                // The total is zeroed once it has been shown, so the next clean counts from zero.
                cacheManager.setTotalSize(0L);
                break;
            case 8:
                tvPageTitle.setText(R.string.fast_backus_photo);
                tvResultType.setText(R.string.fast_backus_photo_success);
                tvResultContent.setText(String.format(getString(R.string.fast_backus_photo_count), String.valueOf(photoList.size())));

                backupPhotos();
                break;
            case 9:
                clRootView.setBackgroundResource(R.drawable.shape_bg_green_gradient);
                tvPageTitle.setText(R.string.download_photo_fast);
                tvResultType.setText(R.string.download_photo_fast_success);
                tvResultContent.setText(String.format(getString(R.string.download_photo_fast_count), String.valueOf(photoList.size())));

                cacheBackupDownload();
                break;
            case 10:
                clRootView.setBackgroundResource(R.drawable.shape_bg_green_gradient);
                tvPageTitle.setText(R.string.download_photo_fast);
                tvResultType.setText(R.string.download_photo_fast_success);
                tvResultContent.setText(String.format(getString(R.string.download_photo_fast_count), String.valueOf(photoList.size())));

                // Case 10 reuses the download texts while its job clears the secret flag.
                unmarkSecret();
                break;
            default:
                break;
        }
    }

    /**
     * All-mode copies every resource on a new thread. Single mode copies
     * resourceIds[currentPosition] on the calling thread. Each name is the current millisecond
     * plus an extension, e.g. 123.jpg for a clock value of 123; in all-mode the resource id
     * follows the millisecond, so items written in the same millisecond keep their own paths.
     */
    public final void downloadResource() {
        if (isDownAll) {
            // The copies run on a background thread; views are touched only in the runOnUiThread
            // block after the loop.
            new Thread(() -> {
                for (int resourceId : resourceIds) {
                    InputStream inputStream = getResources().openRawResource(resourceId);
                    String sdCacheDirPath = CachePathUtils.getCachePath();
                    File file = new File(sdCacheDirPath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    String tempName = System.currentTimeMillis() + "_" + resourceId + ".";
                    if (mediaType.equals("video")) {
                        tempName = tempName + "mp4";
                    } else {
                        tempName = tempName + "jpg";
                    }

                    writeStreamToFile(sdCacheDirPath + "/" + tempName, inputStream, tempName);

                }

                runOnUiThread(() -> {
                    splashShowing = false;
                    refreshViews();
                });
            }).start();
        } else {
            // Single mode runs on the calling thread, here the main thread, so refreshViews is
            // called directly after the write.
            InputStream inputStream = getResources().openRawResource(resourceIds[currentPosition]);
            String sdCacheDirPath = CachePathUtils.getCachePath();
            File file = new File(sdCacheDirPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            String tempName = System.currentTimeMillis() + ".";
            if (mediaType.equals("video")) {
                tempName = tempName + "mp4";
            } else {
                tempName = tempName + "jpg";
            }

            writeStreamToFile(sdCacheDirPath + "/" + tempName, inputStream, tempName);

            splashShowing = false;
            refreshViews();
        }
    }

    /**
     * On a background thread, copies each photo's originalPath into the cache directory under the
     * same file name, and records each copy as a non-backup item.
     */
    public final void cacheBackupDownload() {
        String sdCacheDirPath = CachePathUtils.getCachePath();
        new Thread(() -> {
            File file2 = new File(sdCacheDirPath);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            // Reads the photoList field from the worker thread; initView has already ensured it is
            // non-null for this page type.
            for (PhotoInfo photoInfo : photoList) {
                String filePath = photoInfo.realmGet$originalPath();

                // The path must contain a slash; otherwise lastIndexOf gives -1 and substring(-1)
                // throws. The substring keeps the slash, so "/sd/DCIM/a.jpg" gives "/a.jpg", which
                // is appended directly to the directory path.
                int startIndex = filePath.lastIndexOf("/");

                String tempPath = file2.getAbsolutePath() + filePath.substring(startIndex);

                File originFile = new File(filePath);
                File backupFile = new File(tempPath);

                FileUtils.copyFile(originFile, backupFile, false);
                FileUtils.scanFile(AdProgressActivity.this, originFile);
                FileUtils.scanFile(AdProgressActivity.this, backupFile);

                // Realm writes go back to the main thread, and the recorded name keeps the leading
                // slash, e.g. "/a.jpg".
                runOnUiThread(() -> savePhotoRecord(tempPath, filePath.substring(startIndex), false, photoInfo.realmGet$fileType()));
            }

            // Posted after every per-photo record from the same thread, so it runs after those
            // records are saved.
            runOnUiThread(() -> {
                splashShowing = false;
                refreshViews();
            });
        }).start();
    }

    /**
     * Same flow as cacheBackupDownload, but the copies go into a ".QGalleryBackups" directory
     * under the app directory and the records are flagged as backups.
     */
    public final void backupPhotos() {
        String appDir = FileUtils.getAppDir(AdProgressActivity.this);

        // Computed on the calling thread before the worker starts.
        String backupDirectory = appDir + "/.QGalleryBackups";

        new Thread(() -> {
            File file1 = new File(backupDirectory);

            if (!file1.exists()) {

                file1.mkdirs();

            }

            for (PhotoInfo photoInfo : photoList) {
                String filePath = photoInfo.realmGet$originalPath();

                int startIndex = filePath.lastIndexOf("/");

                String tempPath = file1.getAbsolutePath() + filePath.substring(startIndex);

                File originFile = new File(filePath);
                File backupFile = new File(tempPath);

                FileUtils.copyFile(originFile, backupFile, false);
                FileUtils.scanFile(AdProgressActivity.this, originFile);
                FileUtils.scanFile(AdProgressActivity.this, backupFile);

                // true flags the stored record as a backup.
                runOnUiThread(() -> savePhotoRecord(tempPath, filePath.substring(startIndex), true, photoInfo.realmGet$fileType()));
            }

            runOnUiThread(() -> {
                splashShowing = false;
                refreshViews();
            });
        }).start();


    }

    /**
     * Deletes every path CacheManager lists, then shows the result pane at once; it all runs on
     * the main thread.
     */
    public final void cleanCache() {
        cacheManager = CacheManager.getInstance();
        List<String> tempList = cacheManager.getCacheFiles();
        for (String pathName : tempList) {
            File file = new File(pathName);
            deleteRecursively(file);
        }

        splashShowing = false;
        refreshViews();
    }

    /**
     * Deletes the children first and the directory last, because File.delete does not remove a
     * directory that still has entries.
     */
    public final void deleteRecursively(File file) {
        if (file == null) return;

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            // listFiles returns null on an I/O error, and in that case the directory itself is
            // left in place.
            if (files == null) return;
            for (File file1 : files) {
                if (file.exists()) {
                    deleteRecursively(file1);
                }
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Writes nothing when the path already exists, but the file is still scanned and recorded. The
     * read loop runs until -1, so a stream longer than the first available() value is copied over
     * several reads. IOExceptions are only printed, and a copy that fails partway is deleted. Both
     * streams are closed either way. A record is then requested, and savePhotoRecord drops it if
     * the file is missing.
     */
    public final void writeStreamToFile(String filePath, InputStream inputStream, String tempName) {
        File file = new File(filePath);

        try (inputStream) {
            if (!file.exists()) {
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[inputStream.available()];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileUtils.scanFile(AdProgressActivity.this, file);

        // In all-mode this runs on the worker thread, so the record is posted to the main thread.
        // The type is "video" when mediaType contains "video" anywhere, and "image" otherwise.
        runOnUiThread(() -> savePhotoRecord(file.getAbsolutePath(), tempName, false, !mediaType.contains("video") ?
                "image" : "video"));

    }

    /**
     * Creates an AlbumCategory for a directory name unless one with that albumName already exists,
     * so repeated saves into one folder leave a single row. The write has its own transaction.
     */
    public final void saveAlbumCategory(String dirName) {
        RealmQuery<AlbumCategory> albumCategoryRealmQuery = albumRealm.where(AlbumCategory.class);
        albumCategoryRealmQuery.equalTo("albumName", dirName);
        AlbumCategory albumCategory = albumCategoryRealmQuery.findFirst();
        if (albumCategory != null) return;

        albumRealm.beginTransaction();
        AlbumCategory category = albumRealm.createObject(AlbumCategory.class);
        category.realmSet$createTime(System.currentTimeMillis());
        category.realmSet$albumName(dirName);
        albumRealm.commitTransaction();
    }

    /**
     * Keeps one DateRealmBean per date string, so the first item saved on a day fixes the stored
     * type: an image and then a video on the same day leave a record typed "image".
     */
    public final void saveDateRecord(long fileTime, String dateStr, String type) {
        RealmQuery<DateRealmBean> dateRealmBeanRealmQuery = dateRealm.where(DateRealmBean.class);
        dateRealmBeanRealmQuery.equalTo("dateTimeStr", dateStr);
        DateRealmBean dateRealmBean = dateRealmBeanRealmQuery.findFirst();
        if (dateRealmBean != null) return;

        dateRealm.beginTransaction();
        DateRealmBean realmBean = dateRealm.createObject(DateRealmBean.class);
        realmBean.realmSet$dateTime(fileTime);
        realmBean.realmSet$dateTimeStr(dateStr);
        realmBean.realmSet$mediaType(type);
        dateRealm.commitTransaction();
    }

    /**
     * Builds an unmanaged PhotoInfo for a newly written file, indexes it, stores it in photoRealm,
     * and then makes sure its album and date rows exist. It must run on the main thread, where the
     * Realm instances were opened.
     */
    public void savePhotoRecord(String filePath, String tempName, boolean isBackup, String photoType) {
        long currentTime = System.currentTimeMillis();
        PhotoInfo photoInfo = new PhotoInfo();
        photoInfo.realmSet$fileId("");
        photoInfo.realmSet$filePath(filePath);
        photoInfo.realmSet$originalPath(filePath);
        photoInfo.realmSet$fileName(tempName);
        photoInfo.realmSet$fileDes("");
        // A second clock read, so fileTime can be a few milliseconds later than currentTime, which
        // drives all the date strings.
        photoInfo.realmSet$fileTime(System.currentTimeMillis());
        photoInfo.realmSet$fileType(photoType);
        // The pattern is day-level, so all items saved on one calendar day share this string, and
        // saveDateRecord uses it as its key.
        photoInfo.realmSet$fileTimeStr(TimeUtils.millis2String(currentTime, "yyyy\u5e74MM\u6708dd\u65e5"));

        photoInfo.realmSet$year(TimeUtils.millis2String(currentTime, "yyyy"));

        photoInfo.realmSet$month(TimeUtils.millis2String(currentTime, "MM"));

        photoInfo.realmSet$day(TimeUtils.millis2String(currentTime, "dd"));

        photoInfo.realmSet$week(TimeUtils.getChineseWeek(currentTime));

        photoInfo.realmSet$isBackup(isBackup);

        File file = new File(filePath);
        // A missing file, such as one whose write failed, leaves no record, album row or date row;
        // the object built above is discarded.
        if (!file.exists()) return;

        // Indexing runs before parentDirectory is set below and before the record is stored.
        PhotoIndexer.index(this, photoInfo, photoRealm, mainRealm);

        String parentPath = file.getParent();
        // Takes the last path segment: the parent "/sd/cache" gives "cache", which also names the
        // album category.
        String parentDir = parentPath.substring(parentPath.lastIndexOf("/") + 1);
        photoInfo.realmSet$parentDirectory(parentDir);

        photoRealm.beginTransaction();
        // copyToRealm stores a managed copy; the reads below use the unmanaged object, whose
        // fields are already set.
        photoRealm.copyToRealm(photoInfo);
        photoRealm.commitTransaction();

        String dirPath = photoInfo.realmGet$parentDirectory();

        saveAlbumCategory(dirPath);

        saveDateRecord(currentTime, photoInfo.realmGet$fileTimeStr(), photoInfo.realmGet$fileType());
    }

    /**
     * Adds the album's name to each matching photo's personalDirectory, a JSON list of album
     * names, using one transaction per photo.
     */
    public final void addToPersonalAlbum() {
        if (personalAlbum == null) return;

        for (PhotoInfo photoInfo : photoList) {


            photoRealm.executeTransaction(realm -> {
                // Only visible, non-backup, non-secret records with the same filePath qualify; a
                // photo with no match is skipped.
                PhotoInfo dataInfo = realm.where(PhotoInfo.class)
                        .equalTo("isHide", false)
                        .equalTo("isBackup", false)
                        .equalTo("isSecret", false)
                        .equalTo("filePath", photoInfo.realmGet$filePath())
                        .findFirst();

                if (dataInfo == null) return;

                // An empty field starts a new list, so adding "Trip" gives ["Trip"]. An existing
                // list gains the name only if it is absent: ["Trip"] plus "Home" gives
                // ["Trip","Home"], and adding "Trip" again changes nothing.
                if (TextUtils.isEmpty(dataInfo.realmGet$personalDirectory())) {

                    List<String> dirList = new ArrayList<>();

                    dirList.add(personalAlbum.realmGet$albumName());

                    dataInfo.realmSet$personalDirectory(new Gson().toJson(dirList));

                } else {

                    List<String> dirList = new Gson().fromJson(
                            dataInfo.realmGet$personalDirectory(),
                            new TypeToken<List<String>>() {}.getType());

                    if (!dirList.contains(personalAlbum.realmGet$albumName())) {
                        dirList.add(personalAlbum.realmGet$albumName());
                        dataInfo.realmSet$personalDirectory(new Gson().toJson(dirList));
                    }
                }
            });

        }


        splashShowing = false;
        refreshViews();
    }

    /**
     * Flags the newest matching record for each photo as secret and clears its backup flag.
     */
    public final void markSecret() {
        for (PhotoInfo photoInfo : photoList) {
            RealmQuery<PhotoInfo> photoInfoRealmQuery = photoRealm.where(PhotoInfo.class);
            photoInfoRealmQuery.equalTo("isHide", false);
            // Follows the screen's isBackup flag, so a launch with isBackup true targets backup
            // records instead.
            photoInfoRealmQuery.equalTo("isBackup", isBackup);
            photoInfoRealmQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            // Sorted newest first, so findFirst picks the latest record when several share the
            // path.
            photoInfoRealmQuery.sort("fileTime", Sort.DESCENDING);
            photoInfoRealmQuery.equalTo("isSecret", false);
            PhotoInfo dataInfo = photoInfoRealmQuery.findFirst();

            if (dataInfo == null) continue;

            // The record is fetched outside the transaction, but its fields are changed and
            // updateSecretState is called inside it, because Realm allows writes to managed
            // objects only within a transaction.
            photoRealm.executeTransaction(realm -> {
                dataInfo.realmSet$isSecret(true);
                dataInfo.realmSet$isBackup(false);

                FileUtils.updateSecretState(AdProgressActivity.this, dataInfo, false);
            });
        }

        splashShowing = false;
        refreshViews();

    }

    /**
     * Reverses markSecret for non-backup secret records; it passes true to updateSecretState where
     * markSecret passes false.
     */
    public final void unmarkSecret() {
        for (PhotoInfo photoInfo : photoList) {
            RealmQuery<PhotoInfo> photoInfoRealmQuery = photoRealm.where(PhotoInfo.class);
            photoInfoRealmQuery.equalTo("isHide", false);
            photoInfoRealmQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            photoInfoRealmQuery.sort("fileTime", Sort.DESCENDING);
            photoInfoRealmQuery.equalTo("isBackup", false);
            photoInfoRealmQuery.equalTo("isSecret", true);
            PhotoInfo dataInfo = photoInfoRealmQuery.findFirst();

            if (dataInfo == null) continue;

            photoRealm.executeTransaction(realm -> {

                dataInfo.realmSet$isSecret(false);
                dataInfo.realmSet$isBackup(false);

                FileUtils.updateSecretState(AdProgressActivity.this, dataInfo, true);

            });
        }

        splashShowing = false;
        refreshViews();

    }

    /**
     * Removes each matching record; the file on disk is also deleted, but only when
     * deleteSystemFile is set.
     */
    public final void deletePhotos() {

        for (PhotoInfo photoInfo : photoList) {

            RealmQuery<PhotoInfo> photoInfoRealmQuery = photoRealm.where(PhotoInfo.class);
            photoInfoRealmQuery.equalTo("isHide", false);
            photoInfoRealmQuery.equalTo("isBackup", isBackup);
            photoInfoRealmQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            photoInfoRealmQuery.sort("fileTime", Sort.DESCENDING);
            photoInfoRealmQuery.equalTo("isSecret", false);
            PhotoInfo dataInfo = photoInfoRealmQuery.findFirst();

            if (dataInfo == null) continue;

            // The record is removed first, so a photo whose file is already missing still loses
            // its record.
            photoRealm.executeTransaction(realm -> dataInfo.deleteFromRealm());

            if (!deleteSystemFile) continue;

            // The path comes from the incoming photo, which matched the record's filePath in the
            // query.
            File file = new File(photoInfo.realmGet$filePath());

            if (!file.exists()) continue;

            file.delete();
            FileUtils.scanFile(AdProgressActivity.this, file);

        }

        splashShowing = false;
        refreshViews();
    }

    /**
     * Unlike deletePhotos, this always deletes the file of a matched secret record, before
     * removing the record, whatever deleteSystemFile says.
     */
    public final void deleteSecretPhotos() {

        for (PhotoInfo photoInfo : photoList) {

            RealmQuery<PhotoInfo> photoInfoRealmQuery = photoRealm.where(PhotoInfo.class);
            photoInfoRealmQuery.equalTo("isHide", false);
            photoInfoRealmQuery.equalTo("isBackup", false);
            photoInfoRealmQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            photoInfoRealmQuery.sort("fileTime", Sort.DESCENDING);
            photoInfoRealmQuery.equalTo("isSecret", true);
            PhotoInfo dataInfo = photoInfoRealmQuery.findFirst();

            if (dataInfo == null) continue;

            File file = new File(photoInfo.realmGet$filePath());

            if (file.exists()) {
                file.delete();
                FileUtils.scanFile(AdProgressActivity.this, file);
            }

            photoRealm.executeTransaction(realm -> dataInfo.deleteFromRealm());

        }

        splashShowing = false;
        refreshViews();
    }

    /**
     * Without deleteSystemFile, this only takes the album name out of the photo's
     * personalDirectory list, e.g. ["Trip","Home"] minus "Home" gives ["Trip"]; personalAlbum must
     * be non-null in that branch. With deleteSystemFile, both the file and the record are removed.
     */
    public final void removeFromAlbum() {

        for (PhotoInfo photoInfo : photoList) {

            RealmQuery<PhotoInfo> photoInfoRealmQuery = photoRealm.where(PhotoInfo.class);
            photoInfoRealmQuery.equalTo("isHide", false);
            photoInfoRealmQuery.equalTo("isSecret", false);
            photoInfoRealmQuery.equalTo("isBackup", false);
            photoInfoRealmQuery.equalTo("filePath", photoInfo.realmGet$filePath());
            photoInfoRealmQuery.sort("fileTime", Sort.DESCENDING);
            PhotoInfo dataInfo = photoInfoRealmQuery.findFirst();

            if (dataInfo == null) continue;

            if (!deleteSystemFile) {
                photoRealm.executeTransaction(realm -> {
                    if (!TextUtils.isEmpty(dataInfo.realmGet$personalDirectory())) {
                        List<String> dirList = new Gson().fromJson(
                                dataInfo.realmGet$personalDirectory(),
                                new TypeToken<List<String>>() {}.getType());
                        // Only a name already in the list is removed; a photo outside the album
                        // keeps its list unchanged.
                        if (dirList.contains(personalAlbum.realmGet$albumName())) {

                            dirList.remove(personalAlbum.realmGet$albumName());

                            dataInfo.realmSet$personalDirectory(new Gson().toJson(dirList));
                        }
                    }
                });

                continue;
            }

            File file = new File(photoInfo.realmGet$filePath());

            // When the file is already gone, the record is kept as well, because this skips the
            // record deletion below.
            if (!file.exists()) continue;

            file.delete();
            FileUtils.scanFile(AdProgressActivity.this, file);

            photoRealm.executeTransaction(realm -> dataInfo.deleteFromRealm());
        }

        splashShowing = false;
        refreshViews();
    }

    /**
     * Called before the job runs; at that point splashShowing is still true, so refreshViews only
     * hides the splash container and the skip view.
     */
    public final void finishProgress() {
        progressShowing = false;

        refreshViews();
    }

    /**
     * The close button posts the refresh events and closes the screen; back does the same once the
     * result pane is up.
     */
    @OnClick({R.id.ivFinish})
    public void onClick() {

        postUpdateEvents();

        finish();

    }

    /**
     * Works in two steps: while splashShowing is true it hides the splash views, and after that it
     * swaps to the result pane only when progressShowing is also false.
     */
    public final void refreshViews() {
        if (splashShowing) {
            splashContainer.setVisibility(View.GONE);
            skipView.setVisibility(View.GONE);
        } else {
            if (progressShowing) return;
            clProgressPager.setVisibility(View.GONE);
            lnResultPager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the progress pane is visible, so the screen can't be left before
        // the job's result appears.
        if (clProgressPager.getVisibility() == View.VISIBLE) return;

        postUpdateEvents();

        super.onBackPressed();
    }

    /**
     * Tells other screens what changed: UpdateEvent for every page type except 1, 7 and 8, plus a
     * type-specific event. Page type 6 posts UpdateEvent and DownloadEvent, 8 posts only
     * BackupEvent, and 1 posts nothing unless updatePersonal is set.
     */
    public final void postUpdateEvents() {
        if (pageType != 1 && pageType != 7 && pageType != 8) {
            UpdateEvent updateEvent = new UpdateEvent(true);
            EventBus.getDefault().post(updateEvent);
        }

        // Set only from the "isUpdate" extra, which startPersonalAlbumFull supplies.
        if (updatePersonal) {
            UpdatePersonalEvent updatePersonalEvent = new UpdatePersonalEvent(true);
            EventBus.getDefault().post(updatePersonalEvent);
        }

        if (pageType == 6) {
            DownloadEvent downloadEvent = new DownloadEvent(true);
            EventBus.getDefault().post(downloadEvent);
        }

        if (pageType == 7) {
            CleanCacheEvent event = new CleanCacheEvent(true);

            EventBus.getDefault().post(event);
        }

        if (pageType == 8) {
            BackupEvent backupEvent = new BackupEvent(true);

            EventBus.getDefault().post(backupEvent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The four instances opened in initView are released with the screen.
        mainRealm.close();
        albumRealm.close();
        dateRealm.close();
        photoRealm.close();
    }
}
