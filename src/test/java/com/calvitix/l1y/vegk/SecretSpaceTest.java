/*
 * Robolectric tests drive SecretSpaceActivity against the default Realm and SPUtils. Each test
 * seeds PhotoInfo records and files with photo, opens the activity, clicks through its edit bar or
 * dialogs, and checks the intent the activity starts. A move is requested through an intent whose
 * page_value selects the operation: 3 adds, 5 deletes and 10 restores in these tests. The test
 * passes that intent to runProgress before it checks files, records and counters. SPUtils is
 * cleared before and after each test, so space size, VIP flag, stored code and reward record start
 * from the app's defaults.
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

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.fragment.LocalFragment;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 10: the secret space's add, delete, restore, change-password and expansion buttons, with
 * the size caps of the add sheet and the once-a-day expansion reward.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretSpaceTest {
    /**
     * Realm with the default configuration, opened per test; the records written through it are
     * the ones the activity lists.
     */
    private Realm realm;
    /**
     * Null until open runs, so tearDown destroys the activity only when a test opened one.
     */
    private ActivityController<SecretSpaceActivity> controller;
    private SecretSpaceActivity activity;

    @Before
    public void setUp() {
        AdProgressTest.parcelStartedExtras();
        SPUtils.getInstance().clear();
        // Finishes any activities that earlier tests left running.
        ActivityUtils.finishAllActivities();
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
    }

    @After
    public void tearDown() {
        SPUtils.getInstance().clear();
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * A photo of the size under Pictures; a secret one lies in the hidden folder instead. The
     * record returned is the stored one, so it follows the app's changes.
     */
    private PhotoInfo photo(String name, boolean secret, long bytes) throws Exception {
        File original = new File(Environment.getExternalStorageDirectory(), "Pictures/" + name);
        // The hidden copy sits under .QGallerySecret in the app's external files dir, named with a
        // 1_ prefix; originalPath keeps the Pictures location either way, so a restore has a
        // target.
        File file = secret ? new File(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), ".QGallerySecret/1_" + name) : original;
        resize(file.getAbsolutePath(), bytes);
        PhotoInfo photo = new PhotoInfo();
        photo.filePath = file.getAbsolutePath();
        photo.originalPath = original.getAbsolutePath();
        photo.fileName = name;
        photo.fileTime = bytes;
        photo.fileType = "image";
        photo.isSecret = secret;
        photo.parentDirectory = "Pictures";
        realm.executeTransaction(r -> r.copyToRealm(photo));
        return photo;
    }

    private void open() {
        // No intent is given, so Robolectric supplies a default one; idle then lets the list fill
        // from Realm.
        controller = Robolectric.buildActivity(SecretSpaceActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Long-presses the first secret photo and ticks it; then clicks the button of the edit bar. */
    private Intent selectFirstAnd(int button) {
        View cell = activity.rvContent.getChildAt(0);
        // The long press enters selection mode and the click then ticks the same cell, which is
        // why exactly one photo must end up selected.
        cell.performLongClick();
        idle();
        cell.performClick();
        idle();
        assertEquals(1, activity.selectedPhotos.size());
        activity.findViewById(button).performClick();
        idle();
        // Delete asks for confirmation in a dialog, and its tvMove button confirms.
        if (button == R.id.tvDelete) {
            dialogView(activity, R.id.tvMove).performClick();
            idle();
        }
        // Returns null when the click started nothing, as when a size cap refuses the move.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addPhotoFromSheet() throws Exception {
        PhotoInfo p = photo("n.png", false, 1000);
        open();
        // With no secret photos yet the empty panel shows, and it holds the add-now button that
        // pickAndAdd taps.
        assertEquals(View.VISIBLE, activity.lnEmpty.getVisibility());
        Intent intent = pickAndAdd();
        assertEquals(3, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        PhotoInfo secret = realm.where(PhotoInfo.class).equalTo("isSecret", true).findFirst();
        assertEquals(p.originalPath, secret.originalPath);
        // The file has left Pictures for the hidden folder, while the record keeps the old
        // location as originalPath.
        assertTrue(secret.filePath.contains("/.QGallerySecret/"));
        assertTrue(new File(secret.filePath).exists());
        assertFalse(new File(p.originalPath).exists());
        assertEquals(View.GONE, activity.lnEmpty.getVisibility());
        assertEquals("1", text(R.id.tvBackupsCount));
        assertEquals(1, activity.rvContent.getAdapter().getItemCount());
    }

    /** Opens the add sheet, ticks its first photo and taps its add button. */
    private Intent pickAndAdd() {
        activity.findViewById(R.id.tvEmptyAddNow).performClick();
        idle();
        // The sheet's list shares the rvContent id with the activity's own list, so it is looked
        // up inside the dialog.
        RecyclerView sheet = (RecyclerView) dialogView(activity, R.id.rvContent);
        sheet.getChildAt(0).performClick();
        idle();
        return addFromSheet();
    }

    private Intent addFromSheet() {
        dialogView(activity, R.id.tvAdd).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deleteSecretPhoto() throws Exception {
        PhotoInfo s = photo("s.png", true, 1000);
        open();
        Intent intent = selectFirstAnd(R.id.tvDelete);
        // Operation 5 deletes: afterwards the hidden file and its record are both gone and the
        // count drops to 0.
        assertEquals(5, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        assertFalse(new File(s.filePath).exists());
        assertEquals(0, realm.where(PhotoInfo.class).findAll().size());
        assertEquals(View.VISIBLE, activity.lnEmpty.getVisibility());
        assertEquals("0", text(R.id.tvBackupsCount));
    }

    @Test
    public void restoreSecretPhoto() throws Exception {
        PhotoInfo s = photo("s.png", true, 1000);
        s.fileTimeStr = "2021年05月03日"; // no date record: the Photo tab pruned it while the photo was secret
        File hidden = new File(s.filePath);
        // The selected photos' size decides the cap: over 10 MB is refused without VIP.
        resize(s.filePath, 11L << 20);
        open();
        // 11L << 20 is 11 MB, above the 10 MB limit for non-VIP users, so no activity starts and a
        // toast explains why.
        assertNull(selectFirstAnd(R.id.lnDownload));
        assertEquals("非会员单次最多10M，开通VIP享更多", lastToast());
        // The selection is still held, so after shrinking the file to 1000 bytes a second tap goes
        // through with operation 10.
        resize(s.filePath, 1000);
        activity.findViewById(R.id.lnDownload).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(10, intent.getIntExtra("page_value", 0));
        runProgress(intent);
        PhotoInfo back = realm.where(PhotoInfo.class).findFirst();
        // After the restore the record is no longer secret, its filePath is back at originalPath,
        // and the file exists only there.
        assertFalse(back.isSecret);
        assertEquals(s.originalPath, back.filePath);
        assertTrue(new File(s.originalPath).exists());
        assertFalse(hidden.exists());
        assertEquals(0, activity.rvContent.getAdapter().getItemCount());

        // Alone on its date, the restored photo is listed again in the Photo tab's grid.
        LocalGalleryTest.MediaProvider media = Robolectric.setupContentProvider(LocalGalleryTest.MediaProvider.class, "media");
        media.rows.add(new Object[]{"1", s.originalPath, "s.png", "image/png", 1000L, "7", "Pictures"});
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalFragment local = Robolectric.buildActivity(MainActivity.class).setup().get().photoFragment.mLocalFragment;
        // The gallery loads off the main thread, so the loop idles and sleeps until two entries
        // appear or 500 rounds pass.
        for (int i = 0; i < 500 && local.photoList.size() < 2; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // The first entry carries the photo's date text and the second is the restored photo.
        assertEquals(2, local.photoList.size());
        assertEquals(s.fileTimeStr, local.photoList.get(0).fileTimeStr);
        assertEquals(s.originalPath, local.photoList.get(1).filePath);
    }

    @Test
    public void changePassword() {
        SPUtils.getInstance().put("number_secret_panel", "1111");
        open();
        activity.findViewById(R.id.tvModifyPassword).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // isModify makes the code screen skip asking for the stored 1111.
        assertTrue(intent.getBooleanExtra("isModify", false));
        PasswordActivity page = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        // The new code is entered twice because setting a code needs a matching confirmation.
        for (int i = 0; i < 2; i++) {
            page.etPassword.setText("5678");
            page.findViewById(R.id.btnOk).performClick();
            idle();
        }
        assertTrue(page.isFinishing());
        assertEquals("5678", SPUtils.getInstance().getString("number_secret_panel"));
    }

    /**
     * The reward ad adds 50M once a day: a reward stored for yesterday does not count, today's
     * does. Scoring adds 100M each time.
     */
    @Test
    public void expansionRewardOncePerDay() {
        // The reward record is JSON holding a yyyyMMdd date and a flag; dated yesterday, it counts
        // as not yet claimed today.
        String yesterday = TimeUtils.millis2String(System.currentTimeMillis() - 86400000L, "yyyyMMdd");
        SPUtils.getInstance().put("freeJson", "{\"date\":\"" + yesterday + "\",\"isReward\":true}");
        open();
        TextView watch = openExpansion();
        assertEquals("看视频免费领50M", watch.getText().toString());
        watch.performClick();
        idle();
        // The default 100M plus the 50M reward gives 150.
        assertEquals(150L, SPUtils.getInstance().getLong("spaceSize"));
        assertEquals("150M", text(R.id.tvSpaceSize));
        // Claiming rewrites the record with today's date, which is what blocks a second claim.
        assertTrue(SPUtils.getInstance().getString("freeJson").contains(TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd")));
        assertFalse(activity.dialog.k());
        watch = openExpansion();
        // With today's date now stored, the label changes and a second tap only shows a toast,
        // leaving the size at 150.
        assertEquals("今日已领取", watch.getText().toString());
        watch.performClick();
        idle();
        assertEquals("今日已领取", lastToast());
        assertEquals(150L, SPUtils.getInstance().getLong("spaceSize"));
        dialogView(activity, R.id.tvScoreEnjoy).performClick();
        idle();
        // Scoring adds 100M without the daily check: 150 + 100 = 250.
        assertEquals(250L, SPUtils.getInstance().getLong("spaceSize"));
        assertEquals("250M", text(R.id.tvSpaceSize));
    }

    private TextView openExpansion() {
        activity.findViewById(R.id.tvFreeExpansion).performClick();
        idle();
        // The watch-ad label in the expansion dialog shows whether today's reward is still
        // available.
        return (TextView) dialogView(activity, R.id.tvWatchAdEnjoy);
    }

    /**
     * The add sheet refuses a move when the quota is 0 or smaller than the selection (checked
     * first), over 10 MB without VIP, and over 500 MB for everyone.
     */
    @Test
    public void addSheetSizeCaps() throws Exception {
        // 120L << 20 is 120 MB.
        PhotoInfo p = photo("n.png", false, 120L << 20);
        // A quota of 0 is refused before any size check.
        SPUtils.getInstance().put("spaceSize", 0L);
        open();
        assertNull(pickAndAdd());
        assertEquals("空间不足", lastToast());
        // Each row gives the quota and the file size in MB: 100 against 120 fails the quota check;
        // 100 against 11 passes it but breaks the 10 MB non-VIP cap; 8000 against 600 with VIP
        // breaks the 500 MB cap that applies to everyone.
        long[][] cases = {{100, 120}, {100, 11}, {8000, 600}};
        String[] toasts = {"空间不足", "非会员单次最多10M，开通VIP享更多", "单次最多500M"};
        for (int i = 0; i < 3; i++) {
            // VIP is switched on only for the last case, so the 10 MB cap no longer applies there.
            if (i == 2) SPUtils.getInstance().put("isVip", true);
            SPUtils.getInstance().put("spaceSize", cases[i][0]);
            resize(p.filePath, cases[i][1] << 20);
            // The sheet stays open with its selection after each refusal, so only its add button
            // is tapped again.
            assertNull(addFromSheet());
            assertEquals(toasts[i], lastToast());
        }
        // 11 MB with VIP and a quota of 8000 passes every cap, so the add starts.
        resize(p.filePath, 11L << 20);
        assertEquals(3, addFromSheet().getIntExtra("page_value", 0));
    }
}
