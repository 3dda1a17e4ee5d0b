/*
 * Drives the real screens under Robolectric against one default Realm: the first test feeds two
 * images through a fake media provider, waits for the Photo tab to list them, then adds the
 * selection to an existing album and to a new one, checking each photo's stored album list. The
 * second test checks that CreateAlbumActivity refuses a blank or taken name. Every activity is
 * started through start, so tearDown can destroy each one, and preferences are wiped before each
 * test.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.fragment.LocalFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Selected photos of the Photo tab go to a personal album through the album dialog: an existing
 * album (AdProgressActivity page 1) or a new one made in CreateAlbumActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AlbumCreateTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Every controller made by start, destroyed in tearDown.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Opened on the test thread with UI-thread writes and queries allowed, because the tests write
     * and query from the main thread.
     */
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());

    @Before
    public void setUp() {
        // On a device the library's own provider does this at start; here each test has a new app.
        Utils.init(app);
        // Commits the wipe at once, so values such as isVip or spaceSize set by an earlier test
        // cannot leak into this one.
        SPUtils.getInstance().clear(true);
    }

    @After
    public void tearDown() {
        // Runs ButterKnife's posted re-enable of clicks, which the next test needs.
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; idling then runs the work
        // it posted to the main thread.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static View row(RecyclerView rv, int position) {
        // A fixed 1080x2400 measure and layout makes the RecyclerView bind its holders; without it
        // findViewHolderForAdapterPosition returns null and the next line throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2400);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown yet.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private void album(String name, long createTime) {
        PersonalAlbum album = new PersonalAlbum();
        album.realmSet$albumName(name);
        album.realmSet$createTime(createTime);
        realm.executeTransaction(r -> r.copyToRealm(album));
    }

    private List<String> albumsOf(String path) {
        // personalDirectory holds a JSON array of album names, parsed here into a list; a path
        // with no record throws here.
        String json = realm.where(PhotoInfo.class).equalTo("filePath", path).findFirst().realmGet$personalDirectory();
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /** Long-presses the grid, checks both photos (rows 1 and 2 under one date), taps tvAddTo and picks a row of the album dialog. */
    private void addSelectionTo(MainActivity main, int dialogRow) {
        LocalFragment local = main.photoFragment.mLocalFragment;
        row(local.rvContent, 1).performLongClick();
        row(local.rvContent, 1).performClick();
        row(local.rvContent, 2).performClick();
        ShadowLooper.idleMainLooper();
        local.lnEditView.findViewById(R.id.tvAddTo).performClick();
        ShadowLooper.idleMainLooper();
        // The newest window layer, the album dialog, is the decor view's last child.
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View layer = decor.getChildAt(decor.getChildCount() - 1);
        // The title carries the count, proving both photos were selected.
        assertEquals("添加2张照片到", ((TextView) layer.findViewById(R.id.tvDialogTitle)).getText().toString());
        row(layer.findViewById(R.id.rvContent), dialogRow).performClick();
        ShadowLooper.idleMainLooper();
        // Edit mode must have ended, so the next call can start a fresh selection with a long
        // press.
        assertFalse(local.editMode);
    }

    @Test
    public void selectionGoesToAnAlbumOrANewOne() throws Exception {
        album("Trips", 1);
        File dir = new File(app.getExternalFilesDir(null), "Camera");
        dir.mkdirs();
        String[] paths = new String[2];
        // Registered under the authority "media", so the app's media queries read the rows added
        // below.
        LocalGalleryTest.MediaProvider media = Robolectric.setupContentProvider(LocalGalleryTest.MediaProvider.class, "media");
        for (int i = 0; i < 2; i++) {
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[10]);
            }
            paths[i] = file.getPath();
            // Timestamps one second apart keep both photos under a single date, which is why the
            // list later holds 3 entries: one date plus two photos.
            media.rows.add(new Object[]{String.valueOf(i), paths[i], file.getName(), "image/jpeg", 1683021600L - i, "7", "Camera"});
        }
        // With storage granted, MainActivity loads media instead of asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        LocalFragment local = main.photoFragment.mLocalFragment;
        // Loading runs off the main thread, so this polls up to 500 rounds until the date and both
        // photos are listed.
        for (int i = 0; i < 500 && local.photoList.size() < 3; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(3, local.photoList.size());

        // Row 1 is the album "Trips": AdProgressActivity page 1 adds both photos to it.
        addSelectionTo(main, 1);
        Intent add = shadowOf(main).getNextStartedActivity();
        // Page 1 is the add-to-existing-album job, and the chosen album travels as a parcelable
        // extra.
        assertEquals(1, add.getIntExtra("page_value", 0));
        assertEquals("Trips", add.<PersonalAlbum>getParcelableExtra("personalAlbum").realmGet$albumName());
        AdProgressActivity page = start(AdProgressActivity.class, add);
        assertEquals(Arrays.asList("Trips"), albumsOf(paths[0]));
        assertEquals(Arrays.asList("Trips"), albumsOf(paths[1]));
        // Closes the progress page before the second round starts.
        page.findViewById(R.id.ivFinish).performClick();
        ShadowLooper.idleMainLooper();

        // Row 0 opens CreateAlbumActivity with the selection; a new name stores the album and adds the photos.
        addSelectionTo(main, 0);
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreateAlbumActivity.class.getName(), create.getComponent().getClassName());
        // The selection travels as a Gson JSON string in an extra named "filePath".
        List<PhotoInfo> carried = new Gson().fromJson(create.getStringExtra("filePath"), new TypeToken<List<PhotoInfo>>() {
        }.getType());
        assertEquals(2, carried.size());
        CreateAlbumActivity createPage = start(CreateAlbumActivity.class, create);
        // Padding around the name is expected to be trimmed, as the query below looks for "Beach"
        // exactly.
        createPage.etAlbumName.setText(" Beach ");
        createPage.findViewById(R.id.btnOk).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(createPage.isFinishing());
        assertEquals(1, realm.where(PersonalAlbum.class).equalTo("albumName", "Beach").findAll().size());
        // The create page itself starts AdProgressActivity; running it appends "Beach" after
        // "Trips", keeping the order the albums were added in.
        start(AdProgressActivity.class, shadowOf(createPage).getNextStartedActivity());
        assertEquals(Arrays.asList("Trips", "Beach"), albumsOf(paths[0]));
        assertEquals(Arrays.asList("Trips", "Beach"), albumsOf(paths[1]));
    }

    @Test
    public void emptyOrTakenAlbumNameIsRefused() {
        album("Trips", 1);
        PhotoInfo photo = new PhotoInfo();
        photo.realmSet$filePath("/sdcard/DCIM/Camera/a.jpg");
        CreateAlbumActivity page = start(CreateAlbumActivity.class, new Intent(app, CreateAlbumActivity.class)
                .putExtra("filePath", new Gson().toJson(Arrays.asList(photo))));
        // "  " is refused as empty and "Trips" as already taken; each refusal leaves the page open
        // and starts nothing.
        for (String name : new String[]{"  ", "Trips"}) {
            page.etAlbumName.setText(name);
            page.findViewById(R.id.btnOk).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(app.getString(name.equals("Trips") ? R.string.toast_album_name_exist : R.string.toast_album_name_empty), toast());
            assertFalse(page.isFinishing());
            assertNull(shadowOf(page).getNextStartedActivity());
        }
        // Neither attempt stored an album, so only the seeded "Trips" remains.
        assertEquals(1, realm.where(PersonalAlbum.class).findAll().size());
    }
}
