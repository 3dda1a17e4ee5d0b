/*
 * Robolectric tests drive the code screen that guards the secret space, both directly and through
 * the secret-space tile on MainActivity's Photo tab. Each test starts activities through start,
 * which records their controllers so tearDown can unwind them, and idles the main looper so posted
 * work has run before assertions. enter types a code and presses OK, toast reads the latest
 * Toast's message and title reads the page heading. The stored code lives in SPUtils under
 * number_secret_panel, which is cleared before each test, so every test begins with no code set.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.fragment.LocalFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The secret space behind PasswordActivity: set a code, unlock with it, and the set / unlock /
 * mismatch / modify paths of the code screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Robolectric gives each test a new Application; setUp points Utils and SPUtils at it.
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Controllers of every activity built through start, torn down in tearDown in start order.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // On a device the library's own provider does this at start; here each test has a new app.
        Utils.init(app);
        // The true argument commits the clear at once, so no stored code is left when the first
        // activity reads it.
        SPUtils.getInstance().clear(true);
    }

    @After
    public void tearDown() {
        // Runs ButterKnife's posted re-enable of clicks, which the next test needs.
        ShadowLooper.idleMainLooper();
        // Every activity built through start is paused, stopped and destroyed, so none of them
        // outlives its test.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so the fields bound in
        // onCreate are usable on return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static void enter(PasswordActivity page, String code) {
        page.etPassword.setText(code);
        page.findViewById(R.id.btnOk).performClick();
        // Idling after the click lets any result, toast or title change that the click posts take
        // effect before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown in this test; otherwise it reads the standard
        // message TextView inside the toast's view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String title(PasswordActivity page) {
        return page.tvPageTitle.getText().toString();
    }

    /** Taps flSecretSpace, enters the code on the PasswordActivity it starts and hands its result back. */
    private Intent openSecretSpace(MainActivity main, boolean expectUnlock, String... codes) {
        LocalFragment local = main.photoFragment.mLocalFragment;
        local.flSecretSpace.performClick();
        ShadowLooper.idleMainLooper();
        // The isUnlock extra shows which mode MainActivity chose: false while no code is stored,
        // true once one is.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The default is the opposite of the expected value, so a missing extra fails the check
        // instead of passing by chance.
        assertEquals(expectUnlock, intent.getBooleanExtra("isUnlock", !expectUnlock));
        PasswordActivity page = start(PasswordActivity.class, intent);
        for (String code : codes) enter(page, code);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Delivering RESULT_OK back to MainActivity by hand replays the return from the code
        // screen; MainActivity should then start SecretSpaceActivity, whose intent is returned.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void secretSpaceOpensAfterSettingThenUnlocking() throws Exception {
        // A 2 MB file in the Secret folder under the app's external files dir; its size drives the
        // usage figures checked at the end.
        File dir = new File(app.getExternalFilesDir(null), "Secret");
        dir.mkdirs();
        File file = new File(dir, "s.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        PhotoInfo secret = new PhotoInfo();
        secret.realmSet$filePath(file.getPath());
        secret.realmSet$fileType("image");
        secret.realmSet$isSecret(true);
        // Writes and queries are allowed on the UI thread because the test and the activities all
        // run on Robolectric's main thread.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());
        realm.executeTransaction(r -> r.copyToRealm(secret));
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));

        // With no stored code, the first pass sets one by entering 2580 twice.
        Intent first = openSecretSpace(main, false, "2580", "2580");
        assertEquals("2580", SPUtils.getInstance().getString("number_secret_panel"));
        assertEquals(SecretSpaceActivity.class.getName(), first.getComponent().getClassName());

        // Now that a code exists, the tile asks to unlock, and a single correct entry is enough.
        Intent second = openSecretSpace(main, true, "2580");
        SecretSpaceActivity space = start(SecretSpaceActivity.class, second);
        assertEquals(1, space.rvContent.getAdapter().getItemCount());
        assertEquals(View.GONE, space.lnEmpty.getVisibility());
        // 2 MB used out of the default 100M space gives 2 / 100, which shows as 2%.
        assertEquals("100M", space.tvSpaceSize.getText().toString());
        assertEquals("2%", space.tvSpaceUse.getText().toString());
    }

    @Test
    public void newCodeMustBeEnteredTwiceAlike() {
        PasswordActivity page = start(PasswordActivity.class, new Intent(app, PasswordActivity.class).putExtra("isUnlock", false));
        assertEquals(app.getString(R.string.password_set), title(page));
        // An empty entry only shows a toast and leaves the page on its first step.
        enter(page, "");
        assertEquals(app.getString(R.string.password_input), toast());
        enter(page, "1111");
        assertEquals(app.getString(R.string.password_again), title(page));

        // A different second entry starts over from the first, storing nothing.
        enter(page, "2222");
        assertEquals(app.getString(R.string.toast_password_mismatch), toast());
        assertEquals(app.getString(R.string.password_set), title(page));
        // After the mismatch reset, this 2222 is a new first entry, so the page stays open and
        // nothing is stored yet.
        enter(page, "2222");
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertFalse(SPUtils.getInstance().contains("number_secret_panel"));

        // The matching second entry stores the code and finishes the page with RESULT_OK.
        enter(page, "2222");
        assertEquals("2222", SPUtils.getInstance().getString("number_secret_panel"));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void unlockNeedsTheStoredCodeAndModifyReplacesIt() {
        // Seeding the key directly puts the page in unlock mode against a known code.
        SPUtils.getInstance().put("number_secret_panel", "1234");
        PasswordActivity unlock = start(PasswordActivity.class, new Intent(app, PasswordActivity.class).putExtra("isUnlock", true));
        assertEquals(app.getString(R.string.password_input), title(unlock));
        enter(unlock, "4321");
        assertEquals(app.getString(R.string.toast_password_wrong), toast());
        assertFalse(unlock.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unlock).getResultCode());
        enter(unlock, "1234");
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
        // A successful unlock leaves the stored code unchanged.
        assertEquals("1234", SPUtils.getInstance().getString("number_secret_panel"));

        // As SecretSpaceActivity's change-password entry starts it: the stored code is not asked for.
        PasswordActivity modify = start(PasswordActivity.class, new Intent(app, PasswordActivity.class)
                .putExtra("isUnlock", false).putExtra("isModify", true));
        // Modify mode shows the set title and runs the same two-entry confirmation, so the new
        // code overwrites 1234.
        assertEquals(app.getString(R.string.password_set), title(modify));
        enter(modify, "5678");
        enter(modify, "5678");
        assertEquals("5678", SPUtils.getInstance().getString("number_secret_panel"));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
    }
}
