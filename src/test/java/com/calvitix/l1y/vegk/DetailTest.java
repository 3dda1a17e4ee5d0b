/*
 * Robolectric tests that open DetailActivity the way the list screens do, with a PhotoJsonBean in
 * "photo_category" and an index in "currentPosition". `photo` stores records dated 2021-05-03 at a
 * chosen hour, optionally with a small PNG under the app's DCIM/Camera folder, and `open` builds
 * the activity and drains the looper. Actions use `clickMain` for the activity's own views and
 * `click` for the topmost decor-view layer where menus and dialogs appear, so a menu must be
 * opened before its item is clicked. Results are read from the pager, the header time, stored
 * records, files and launched intents.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.calvitix.l1y.vegk.bean.LocationInfo;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Job 12: DetailActivity as the lists start it (extras "photo_category" and "currentPosition").
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private Realm realm;
    /**
     * Folder for the test photos; the secret test puts .QGallerySecret next to it.
     */
    private File dir;

    @Before
    public void setUp() {
        Context context = ApplicationProvider.getApplicationContext();
        // Writes and queries are allowed on the UI thread since the test and the activity share
        // Robolectric's main thread.
        realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        dir = new File(context.getExternalFilesDir(null), "DCIM/Camera");
        dir.mkdirs();
    }

    /** A stored photo taken at hour h of 2021-05-03; with file, a small PNG at its path. */
    private PhotoInfo photo(String name, int h, boolean file) throws Exception {
        PhotoInfo p = new PhotoInfo();
        // Both paths start equal; the secret test later changes filePath and expects it back at
        // originalPath.
        p.filePath = p.originalPath = new File(dir, name).getPath();
        p.fileName = name;
        p.fileType = "image";
        // Hours are spaced by 3,600,000 ms, e.g. h = 2 gives 1620000000000 + 7,200,000 =
        // 1620007200000, so a higher h is newer.
        p.fileTime = 1620000000000L + h * 3600_000L;
        // Every photo shares one day string, so all of them fall in one date group.
        p.fileTimeStr = "2021年05月03日";
        p.parentDirectory = "Camera";
        // Share, delete, wallpaper and secret tests need a real file; the others store only the
        // record.
        if (file) {
            try (FileOutputStream out = new FileOutputStream(p.filePath)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        realm.executeTransaction(r -> r.copyToRealm(p));
        return p;
    }

    private DetailActivity open(PhotoJsonBean category, int position) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DetailActivity.class);
        intent.putExtra("photo_category", category);
        intent.putExtra("currentPosition", position);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Draining the looper lets the pager and header settle on the starting index before
        // assertions.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The layer shown last (dialogs are overlays on the decor view). */
    private static View layer(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return decor.getChildAt(decor.getChildCount() - 1);
    }

    private static void click(Activity activity, int id) {
        layer(activity).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void clickMain(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String header(PhotoInfo p) {
        // Uses the header's pattern down to minutes, so equal text means the header shows that
        // photo.
        return DateFormat.format("yyyy年MM月dd日 HH:mm", p.fileTime).toString();
    }

    private List<PhotoInfo> stored() {
        return realm.where(PhotoInfo.class).findAll();
    }

    @Test
    public void opensAtTappedPhotoAndSavesRemark() throws Exception {
        PhotoInfo oldest = photo("a.png", 1, false);
        PhotoInfo middle = photo("b.png", 2, false);
        photo("c.png", 3, false);
        // Index 1 of three photos is b.png whichever way the pager is ordered.
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 1);
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(header(middle), activity.tvCreateTime.getText().toString());

        // The info button opens a layer with the remark field; its back button saves the remark to
        // the shown photo only.
        clickMain(activity, R.id.ivPhotoInfo);
        ((EditText) layer(activity).findViewById(R.id.etRemark)).setText("生日");
        click(activity, R.id.ivPageBack);
        assertEquals("生日", middle.fileDes);
        assertNull(oldest.fileDes);
        assertEquals(View.VISIBLE, activity.tvPhotoDes.getVisibility());
        assertEquals("生日", activity.tvPhotoDes.getText().toString());
    }

    @Test
    public void folderFilterLimitsThePager() throws Exception {
        photo("a.png", 1, false);
        PhotoInfo other = photo("b.png", 2, false);
        // other is moved to Download, so the folder filter (second argument true, folder
        // "Download") keeps only it.
        other.parentDirectory = "Download";
        DetailActivity activity = open(new PhotoJsonBean("main_photo", true, "Download"), 0);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals(header(other), activity.tvCreateTime.getText().toString());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        photo("a.png", 1, true);
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 0);
        clickMain(activity, R.id.ivShare);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser wrapping an ACTION_SEND whose stream is a content URI for
        // the file, not a file path.
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath(), stream.getPath().endsWith("DCIM/Camera/a.png"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正在使用"));
    }

    @Test
    public void deleteRemovesRecordAndFileAndPagerFollows() throws Exception {
        PhotoInfo older = photo("a.png", 1, true);
        PhotoInfo newer = photo("b.png", 2, true);
        // Position 0 is b.png, the newer photo, which shows the pager lists newest first.
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 0);
        clickMain(activity, R.id.ivDelete);
        // tvMove in the confirmation layer confirms the delete; the pager then holds only a.png
        // and the header follows it.
        click(activity, R.id.tvMove);
        assertFalse(new File(newer.filePath).exists());
        assertEquals(1, stored().size());
        assertEquals(older.filePath, stored().get(0).filePath);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals(header(older), activity.tvCreateTime.getText().toString());

        // Deleting the last photo leaves nothing to show, so the activity finishes.
        clickMain(activity, R.id.ivDelete);
        click(activity, R.id.tvMove);
        assertEquals(0, stored().size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backupsViewerSavesRemarkAndDeletesTheCopy() throws Exception {
        PhotoInfo copy = photo("a.png", 1, true);
        copy.isBackup = true;
        // The two-argument category opens the backup copies; the copy is flagged isBackup above.
        DetailActivity activity = open(new PhotoJsonBean("backups", null), 0);
        clickMain(activity, R.id.ivPhotoInfo);
        ((EditText) layer(activity).findViewById(R.id.etRemark)).setText("备份");
        click(activity, R.id.ivPageBack);
        assertEquals("备份", copy.fileDes);

        // Deleting in this viewer removes both the record and the copy file, then finishes since
        // none remain.
        clickMain(activity, R.id.ivDelete);
        click(activity, R.id.tvMove);
        assertEquals(0, stored().size());
        assertFalse(new File(copy.filePath).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteInPersonalAlbumOnlyLeavesTheAlbum() throws Exception {
        PhotoInfo p = photo("a.png", 1, true);
        // personalDirectory holds the album names as a JSON array.
        p.personalDirectory = "[\"旅行\",\"家人\"]";
        DetailActivity activity = open(new PhotoJsonBean("personal_album", false, "旅行"), 0);
        clickMain(activity, R.id.ivDelete);
        click(activity, R.id.tvMove);
        // Deleting inside 旅行 only removes 旅行 from the array; the record, the file and the hidden
        // flag stay as they were, and the single-item pager finishes.
        assertEquals(1, stored().size());
        assertEquals("[\"家人\"]", p.personalDirectory);
        assertFalse(p.isHide);
        assertTrue(new File(p.filePath).exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void slideshowStartsAtCurrentPhotoAndTapReturnsToPager() throws Exception {
        photo("a.png", 1, false);
        photo("b.png", 2, false);
        photo("c.png", 3, false);
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 1);
        // ViewFlipper only flips once its window reports visible, so the visibility change is
        // dispatched before the slideshow starts.
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        clickMain(activity, R.id.ivMore);
        click(activity, R.id.tvSlidePlay);
        assertEquals(View.VISIBLE, activity.viewFlipper.getVisibility());
        assertEquals(View.GONE, activity.flTitle.getVisibility());
        assertEquals(3, activity.viewFlipper.getChildCount());
        // The slideshow starts at the pager's current index 1, with the title bar hidden.
        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        assertTrue(activity.viewFlipper.isFlipping());

        // Four seconds of looper time advance exactly one flip, from child 1 to 2.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, activity.viewFlipper.getDisplayedChild());
        // A tap stops flipping and hands the current child back to the pager, so the pager lands
        // on index 2 and the title returns.
        activity.viewFlipper.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.viewFlipper.isFlipping());
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(View.VISIBLE, activity.flTitle.getVisibility());
    }

    /**
     * Robolectric's own WallpaperManager shadow reads API 36 classes and cannot load on SDK 35; this one
     * keeps the bitmap set for the home screen.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Static so the test can read the bitmap after the activity has set it.
         */
        static Bitmap home;

        @Implementation
        protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
            home = fullImage;
            return 1;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperSetFromMenu() throws Exception {
        photo("a.png", 1, true);
        // Cleared so that only a bitmap set during this test counts.
        WallpaperShadow.home = null;
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 0);
        clickMain(activity, R.id.ivMore);
        click(activity, R.id.tvSetWallpaper);
        click(activity, R.id.tvHomeWallPager);
        // The wallpaper is set asynchronously, so the test polls up to 250 times, idling the
        // looper and sleeping 20 ms of real time on each pass.
        for (int i = 0; i < 250 && WallpaperShadow.home == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(WallpaperShadow.home);
    }

    @Test
    public void moveToAlbumStartsTheAddOrCreateScreen() throws Exception {
        PhotoInfo p = photo("a.png", 1, false);
        realm.executeTransaction(r -> {
            for (String name : new String[]{"旧相册", "新相册"}) {
                PersonalAlbum album = new PersonalAlbum();
                album.albumName = name;
                // 新相册 gets the later createTime, 2, against 1 for 旧相册.
                album.createTime = name.equals("新相册") ? 2 : 1;
                r.copyToRealm(album);
            }
        });
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 0);
        clickMain(activity, R.id.ivMore);
        click(activity, R.id.tvMoveTo);
        RecyclerView rv = layer(activity).findViewById(R.id.rvContent);
        // 3 items: the create-new entry at 0, then the albums newest first, 新相册 at 1 and 旧相册 at 2.
        assertEquals(3, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdProgressActivity.class.getName(), add.getComponent().getClassName());
        // page_value 1 adds the photo to the chosen album.
        assertEquals(1, add.getIntExtra("page_value", 0));
        assertEquals("旧相册", ((PersonalAlbum) add.getParcelableExtra("personalAlbum")).albumName);
        ArrayList<PhotoInfo> sent = add.getBundleExtra("bundle").getParcelableArrayList("result");
        assertEquals(p.filePath, sent.get(0).filePath);

        clickMain(activity, R.id.ivMore);
        click(activity, R.id.tvMoveTo);
        ((RecyclerView) layer(activity).findViewById(R.id.rvContent)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Position 0 starts CreateAlbumActivity in create mode, passing the photo's path.
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateAlbumActivity.class.getName(), create.getComponent().getClassName());
        assertTrue(create.getBooleanExtra("isCreate", false));
        assertTrue(create.getStringExtra("filePath").contains("a.png"));
    }

    @Test
    public void secretToggleMovesOutOrRestores() throws Exception {
        PhotoInfo p = photo("a.png", 1, true);
        DetailActivity activity = open(new PhotoJsonBean("main_photo", false, null), 0);
        clickMain(activity, R.id.ivMore);
        click(activity, R.id.tvSecret);
        // Moving to the secret space first asks for the password, with isUnlock false.
        Intent password = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        assertFalse(password.getBooleanExtra("isUnlock", true));
        // Returning RESULT_OK launches the move, page_value 3, carrying the photo.
        shadowOf(activity).receiveResult(password, Activity.RESULT_OK, null);
        Intent move = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdProgressActivity.class.getName(), move.getComponent().getClassName());
        assertEquals(3, move.getIntExtra("page_value", 0));
        List<PhotoInfo> moved = move.getBundleExtra("bundle").getParcelableArrayList("result");
        assertEquals(p.filePath, moved.get(0).filePath);

        // In the secret space the toggle restores the photo to its original path and drops it from the pager.
        File secret = new File(dir.getParentFile(), ".QGallerySecret/x_b.png");
        // b.png is renamed into this folder as x_b.png and only filePath is updated, so
        // originalPath still points at DCIM/Camera.
        secret.getParentFile().mkdirs();
        PhotoInfo hidden = photo("b.png", 2, true);
        new File(hidden.filePath).renameTo(secret);
        hidden.filePath = secret.getPath();
        hidden.isSecret = true;
        // c.png is also secret but has no file.
        photo("c.png", 3, false).isSecret = true;
        // Newest first puts c.png at 0 and b.png at 1, so the screen opens on the file-backed
        // photo.
        DetailActivity space = open(new PhotoJsonBean("secret_space", false, null), 1);
        assertEquals(2, space.viewPager.getAdapter().getCount());
        clickMain(space, R.id.ivMore);
        // In the secret space the menu item reads as unlock.
        assertEquals(space.getString(R.string.unlock_secret), ((TextView) layer(space).findViewById(R.id.tvSecret)).getText().toString());
        click(space, R.id.tvSecret);
        // The launched password intent is answered straight away with RESULT_OK.
        shadowOf(space).receiveResult(shadowOf(space).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertFalse(hidden.isSecret);
        assertEquals(hidden.originalPath, hidden.filePath);
        assertTrue(new File(hidden.originalPath).exists());
        assertEquals(1, space.viewPager.getAdapter().getCount());
    }

    @Test
    public void setCoverOfPlaceOrAlbum() throws Exception {
        PhotoInfo p = photo("a.png", 1, false);
        p.location = "杭州";
        p.personalDirectory = "[\"旅行\"]";
        LocationInfo place = new LocationInfo();
        place.location = "杭州";
        PersonalAlbum album = new PersonalAlbum();
        album.albumName = "旅行";
        realm.executeTransaction(r -> {
            r.copyToRealm(place);
            r.copyToRealm(album);
        });
        DetailActivity activity = open(new PhotoJsonBean("location", "杭州"), 0);
        clickMain(activity, R.id.ivMore);
        // The set-cover item is visible in the menu for a place category.
        assertEquals(View.VISIBLE, layer(activity).findViewById(R.id.tvSetAlbum).getVisibility());
        click(activity, R.id.tvSetAlbum);
        // The place's imgAlbum takes the shown photo's path.
        assertEquals(p.filePath, place.imgAlbum);

        // The same photo opened inside 旅行 sets that album's albumImg instead.
        DetailActivity inAlbum = open(new PhotoJsonBean("personal_album", false, "旅行"), 0);
        clickMain(inAlbum, R.id.ivMore);
        click(inAlbum, R.id.tvSetAlbum);
        assertEquals(p.filePath, album.albumImg);
    }
}
