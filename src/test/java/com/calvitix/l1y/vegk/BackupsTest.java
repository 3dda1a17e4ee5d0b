/*
 * Robolectric tests of the Backups tab inside the Photo tab, built on helpers from AdProgressTest
 * for dialog lookup, looper idling, toasts, resizing files and running a progress intent. Each
 * test seeds PhotoInfo records backed by files of a chosen size, then opens MainActivity and the
 * tab through `openBackups`. It acts on the fragment's views or its dialogs, hands any launched
 * AdProgressActivity intent to `runProgress`, and checks files, Realm records and labels.
 * SharedPreferences are cleared before and after each test, so the space quota and VIP flag one
 * test sets never reach another.
 */
package com.calvitix.l1y.vegk;

import static com.calvitix.l1y.vegk.AdProgressTest.dialogView;
import static com.calvitix.l1y.vegk.AdProgressTest.idle;
import static com.calvitix.l1y.vegk.AdProgressTest.lastToast;
import static com.calvitix.l1y.vegk.AdProgressTest.resize;
import static com.calvitix.l1y.vegk.AdProgressTest.runProgress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.fragment.BackupsFragment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 11: the Backups tab of the Photo tab: back up, remove the originals, delete, download and
 * expand the space, with the size caps of the backup sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupsTest {
    private Realm realm;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private BackupsFragment backups;

    @Before
    public void setUp() {
        AdProgressTest.parcelStartedExtras();
        SPUtils.getInstance().clear();
        ActivityUtils.finishAllActivities();
        // No storage permission: the photo tab only toasts instead of asking.
        SPUtils.getInstance().put("isShowPermission", true);
        SPUtils.getInstance().put("isMainShowTip", true);
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
        // The controller is null when a test failed before openBackups; tearing the activity down
        // keeps it from outliving the test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** A photo of the size under Pictures, or a backup of it in the backup folder. */
    private PhotoInfo photo(String name, boolean backup, long bytes) throws Exception {
        // Backups live in .QGalleryBackups under the app's external files dir and originals under
        // Pictures on external storage; parentDirectory below takes that folder's name.
        File file = backup ? new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), ".QGalleryBackups/" + name)
                : new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        // The file gets the requested length, which is what the backup sheet measures against its
        // caps.
        resize(file.getAbsolutePath(), bytes);
        PhotoInfo photo = new PhotoInfo();
        photo.filePath = photo.originalPath = file.getAbsolutePath();
        photo.fileName = name;
        // fileTime reuses the byte count, so the record simply has a non-zero time.
        photo.fileTime = bytes;
        photo.fileType = "image";
        photo.isBackup = backup;
        photo.parentDirectory = file.getParentFile().getName();
        realm.executeTransaction(r -> r.copyToRealm(photo));
        return photo;
    }

    /** Starts the app and opens the Backups tab of the Photo tab. */
    private void openBackups() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        main.photoFragment.requireView().findViewById(R.id.lnTabBackups).performClick();
        idle();
        // The fragment is read only after its tab has been clicked and the looper idled.
        backups = main.photoFragment.mBackupsFragment;
    }

    private void click(int id) {
        backups.requireView().findViewById(id).performClick();
        idle();
    }

    private long records(boolean backup) {
        return realm.where(PhotoInfo.class).equalTo("isBackup", backup).findAll().size();
    }

    /** Opens the backup sheet from the empty page and ticks its first photo. */
    private void pickInSheet() {
        click(R.id.tvEmptyBackupsNow);
        ((RecyclerView) dialogView(main, R.id.rvContent)).getChildAt(0).performClick();
        idle();
    }

    private Intent backUp() {
        dialogView(main, R.id.tvAdd).performClick();
        idle();
        // Null when the sheet refuses the selection with a toast, which the size-cap test relies
        // on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void backUpThenRemoveOriginal() throws Exception {
        PhotoInfo p = photo("n.png", false, 1000);
        openBackups();
        assertEquals(View.VISIBLE, backups.lnEmpty.getVisibility());
        pickInSheet();
        Intent intent = backUp();
        // page_value 8 marks a backup.
        assertEquals(8, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        File copy = new File(main.getExternalFilesDir(null), ".QGalleryBackups/n.png");
        assertTrue(copy.exists());
        PhotoInfo backup = realm.where(PhotoInfo.class).equalTo("isBackup", true).findFirst();
        assertEquals(copy.getAbsolutePath(), backup.filePath);
        // The tab refreshes after the progress run, showing count 1 and one grid item.
        assertEquals("1", backups.tvBackupsCount.getText().toString());
        assertEquals(1, backups.rvContent.getAdapter().getItemCount());
        // After the backup a confirmation layer offers to remove the original; its tvMove deletes
        // the original file and its record while the copy stays.
        dialogView(main, R.id.tvMove).performClick();
        idle();
        assertFalse(new File(p.filePath).exists());
        assertEquals(0, records(false));
        assertTrue(copy.exists());
    }

    @Test
    public void deleteBackup() throws Exception {
        PhotoInfo b = photo("b.png", true, 1000);
        openBackups();
        selectFirst();
        click(R.id.tvDelete);
        dialogView(main, R.id.tvMove).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // page_value 2 marks a delete; the record and the copy file go, and the empty page
        // returns.
        assertEquals(2, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        assertEquals(0, records(true));
        assertFalse(new File(b.filePath).exists());
        assertEquals(View.VISIBLE, backups.lnEmpty.getVisibility());
    }

    @Test
    public void downloadBackup() throws Exception {
        photo("b.png", true, 1000);
        openBackups();
        selectFirst();
        click(R.id.lnDownload);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // page_value 9 marks a download, which copies to DCIM/QGallery in public storage and
        // stores a non-backup record for that copy.
        assertEquals(9, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "QGallery/b.png");
        assertTrue(copy.exists());
        assertEquals(1, realm.where(PhotoInfo.class).equalTo("filePath", copy.getAbsolutePath()).equalTo("isBackup", false).findAll().size());
    }

    private void selectFirst() {
        // Long press enters selection mode and the tap then selects the cell, so exactly one photo
        // is selected.
        View cell = backups.rvContent.getChildAt(0);
        cell.performLongClick();
        idle();
        cell.performClick();
        idle();
        assertEquals(1, backups.selectedPhotos.size());
    }

    /** The reward ad adds 50M and closes the sheet, once a day; scoring adds 100M. */
    @Test
    public void expansion() {
        openBackups();
        click(R.id.tvFreeExpansion);
        dialogView(main, R.id.tvWatchAdEnjoy).performClick();
        idle();
        // With preferences cleared the quota starts at 100 (M), so the ad reward takes it to 150.
        assertEquals(150L, SPUtils.getInstance().getLong("spaceSize"));
        assertEquals("150M", backups.tvSpaceSize.getText().toString());
        assertFalse(backups.expansionDialog.k());
        // A second ad reward on the same day is refused; the button text says it was already
        // claimed.
        click(R.id.tvFreeExpansion);
        assertEquals("今日已领取", ((TextView) dialogView(main, R.id.tvWatchAdEnjoy)).getText().toString());
        dialogView(main, R.id.tvScoreEnjoy).performClick();
        idle();
        // Scoring then adds 100: 150 + 100 = 250.
        assertEquals(250L, SPUtils.getInstance().getLong("spaceSize"));
        assertEquals("250M", backups.tvSpaceSize.getText().toString());
    }

    /**
     * The backup sheet refuses a selection when the quota is 0 or smaller than it (checked
     * first), over 10 MB without VIP, and over 500 MB for everyone.
     */
    @Test
    public void backupSheetSizeCaps() throws Exception {
        // 120L << 20 is 120 × 1,048,576 = 125,829,120 bytes, while the quota is stored in M units.
        PhotoInfo p = photo("n.png", false, 120L << 20);
        SPUtils.getInstance().put("spaceSize", 0L);
        openBackups();
        pickInSheet();
        assertNull(backUp());
        assertEquals("空间不足", lastToast());
        // Each pair is {quota in M, file size in M}. 100 vs 120 fails on space before the 10 M
        // rule is reached. 100 vs 11 fits the quota but exceeds the non-VIP 10 M limit. With VIP,
        // 8000 vs 600 fits but exceeds the 500 M cap.
        long[][] cases = {{100, 120}, {100, 11}, {8000, 600}};
        String[] toasts = {"空间不足", "非会员单次最多10M，开通VIP享更多", "单次最多500M"};
        for (int i = 0; i < 3; i++) {
            if (i == 2) SPUtils.getInstance().put("isVip", true);
            SPUtils.getInstance().put("spaceSize", cases[i][0]);
            resize(p.filePath, cases[i][1] << 20);
            assertNull(backUp());
            assertEquals(toasts[i], lastToast());
        }
        // 11 M with VIP and a quota of 8000 passes every cap, so the backup launches.
        resize(p.filePath, 11L << 20);
        assertEquals(8, backUp().getIntExtra("page_value", 0));
    }
}
