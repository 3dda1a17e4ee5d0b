/*
 * Robolectric tests cover the Settings tab of MainActivity, the upgrade and restore buttons of
 * ProVipActivity, and the terms and privacy pages that NetWebActivity loads. Activities start
 * through start, which records their controllers for tearDown; click and openSettings idle the
 * main looper after each tap, so fragment switches and started intents can be seen. Payment
 * success is set with PayUtil.setPaidForTest, and the BFYConfig privacy policy, price and app id
 * are set per test and put back in tearDown for the tests that follow. VIP state is read and
 * written through FileUtils.
 */
package com.calvitix.l1y.vegk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.calvitix.l1y.vegk.fragment.SettingFragment;
import com.calvitix.l1y.vegk.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The Settings tab (job 19), upgrading to VIP through the billing stand-in (20) and the web pages (21).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsVipTest {
    /**
     * Controllers of every activity built through start, in start order; index 0 is the first one
     * a test started.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // blankj keeps the first test's Application and SPUtils instance; point it at this test's.
        Utils.init((Application) ApplicationProvider.getApplicationContext());
        // The true argument commits the clear at once, so no VIP flag or policy record carries
        // over into this test.
        SPUtils.getInstance().clear(true);
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper(); // ButterKnife's posted click re-enable, which the next test needs
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        SPUtils.getInstance().clear(true);
        // Unpaid again, so the next test's purchase flow begins unpaid.
        PayUtil.setPaidForTest(false);
        BFYConfig.put("PrivacyPolicy", "");
        BFYConfig.put("money", "38"); // no remove: ProVipActivity's default; MainActivity only hands it to the stand-in
        BFYConfig.put("statisticalAppid", "");
    }

    @Test
    public void settingsTabEntriesAndPrivacyDot() {
        // A policy value that the About screen has not yet recorded is what makes both dots show.
        BFYConfig.put("PrivacyPolicy", "p2");
        MainActivity main = start(MainActivity.class, null);
        // This is MainActivity's controller, used to pause and resume it around the About screen.
        ActivityController<?> controller = started.get(0);
        SettingFragment settings = openSettings(main);
        View page = settings.getView();
        assertEquals(View.VISIBLE, settings.flProVip.getVisibility());
        assertEquals(View.VISIBLE, settings.viewTag.getVisibility());
        assertEquals(View.VISIBLE, main.viewTag.getVisibility());

        click(page.findViewById(R.id.flFeedback));
        assertEquals(WebActivity.class.getName(), next(main).getComponent().getClassName());
        click(page.findViewById(R.id.flScore));
        // The started intent wraps the real one in EXTRA_INTENT, which opens this package's market
        // page.
        Intent score = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("market://details?id=" + main.getPackageName(), score.getDataString());
        click(page.findViewById(R.id.flInvited));
        assertEquals(Intent.ACTION_SEND, ((Intent) next(main).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        click(page.findViewById(R.id.flAboutUs));
        Intent about = next(main);
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // The About screen records the current policy as seen: both dots go when the user comes back.
        controller.pause();
        start(AboutActivity.class, about).finish();
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, settings.viewTag.getVisibility());
        assertEquals(View.GONE, main.viewTag.getVisibility());

        // Once the user is VIP, a new MainActivity hides the upgrade entry.
        FileUtils.setVip(true);
        MainActivity vip = start(MainActivity.class, null);
        assertEquals(View.GONE, openSettings(vip).flProVip.getVisibility());
    }

    @Test
    public void upgradeToVipStaysUnpaidUntilTheTestPays() {
        // The price on the pay page comes from the BFYConfig money value.
        BFYConfig.put("money", "18");
        MainActivity main = start(MainActivity.class, null);
        SettingFragment settings = openSettings(main);
        click(settings.flProVip);
        ShadowActivity.IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProVipActivity.class.getName(), open.intent.getComponent().getClassName());
        // MainActivity handles request code 2 when the pay page returns, as checked at the end.
        assertEquals(2, open.requestCode);
        assertEquals("019_1.0.0_paid2", open.intent.getStringExtra("property"));

        ProVipActivity pro = start(ProVipActivity.class, open.intent);
        assertEquals("18", pro.tvPayMoney.getText().toString());
        assertEquals(View.VISIBLE, pro.tvOriginalPrice.getVisibility());
        // Neither buying nor restoring succeeds while unpaid: the page stays open, gives no OK
        // result, VIP stays off and the entry still shows.
        click(pro.findViewById(R.id.tvOpenProNow));
        click(pro.findViewById(R.id.tvRestore));
        assertFalse(pro.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertFalse(FileUtils.isVip());
        assertEquals(View.VISIBLE, settings.flProVip.getVisibility());

        PayUtil.setPaidForTest(true);
        // Once paid, the buy button finishes the page with RESULT_OK and an isVip extra.
        click(pro.findViewById(R.id.tvOpenProNow));
        assertTrue(pro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        Intent result = shadowOf(pro).getResultIntent();
        assertTrue(result.getBooleanExtra("isVip", false));
        assertTrue(FileUtils.isVip());
        // Becoming VIP raises the space quota to 8000.
        assertEquals(8000L, FileUtils.getSpaceSize());
        // The Settings fragment updates while the pay page is still on top.
        assertEquals(View.GONE, settings.flProVip.getVisibility());

        // Back on the main screen: request 2 returns to the Photo tab and shows the VIP dialog.
        shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals(0, main.currentTab);
        assertTrue(main.photoFragment.isVisible());
        assertNotNull(main.getWindow().getDecorView().findViewById(R.id.tvUseNow));
    }

    @Test
    public void termsAndPrivacyOpenTheirPagesInNetWebActivity() {
        // The app id is appended as the appId query parameter to both page URLs.
        BFYConfig.put("statisticalAppid", "app42");
        ProVipActivity pro = start(ProVipActivity.class, new Intent().putExtra("property", "019_1.0.0_paid2"));
        click(pro.findViewById(R.id.tvTermUse));
        Intent terms = next(pro);
        click(pro.findViewById(R.id.tvPrivacyPolicy));
        Intent privacy = next(pro);
        assertPage(terms, R.string.terms_of_use, "https://h5.appdocs.example/privacy/service-protocol.html?appId=app42");
        assertPage(privacy, R.string.privacy_policy, "https://h5.appdocs.example/privacy/index-cn.html?appId=app42");
    }

    private void assertPage(Intent intent, int title, String url) {
        assertEquals(NetWebActivity.class.getName(), intent.getComponent().getClassName());
        NetWebActivity web = start(NetWebActivity.class, intent);
        assertEquals(web.getString(title), web.tvPageTitle.getText().toString());
        // The WebView is added into lnWeb at runtime, so it is read as lnWeb's first child.
        WebView webView = (WebView) web.lnWeb.getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private static SettingFragment openSettings(MainActivity main) {
        // Idling first lets MainActivity finish adding its fragments before the tab is tapped.
        ShadowLooper.idleMainLooper();
        click(main.findViewById(R.id.lnTabSetting));
        assertTrue(main.settingFragment.isVisible());
        return main.settingFragment;
    }

    private static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Intent next(Activity from) {
        // Each call consumes the next started intent, so successive calls return starts in order.
        return shadowOf(from).getNextStartedActivity();
    }
}
