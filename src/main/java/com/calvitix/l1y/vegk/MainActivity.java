/*
 * Hosts the home screen's four tabs (photo, album, settings and square): showTab swaps their
 * fragments inside flContent, onPageChange recolors the bottom bar, and currentTab keeps the index
 * across saved state. On start, initView does several things. It sets the storage quota for review
 * or ad-free builds and flags a newer version. It asks PayUtil for a paid order. On repeat
 * launches by non-members, it alternates between a membership guide and a reward-ad guide, using
 * the enterCount counter. The reward flow and checkFreeAdDaily share one per-day FreeAdData record
 * under freeJson, and each reward raises spaceSize. Permission and activity results go to the
 * photo fragment first, then a membership result may switch tabs and open the purchase dialog.
 */
package com.calvitix.l1y.vegk;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.calvitix.l1y.vegk.app.MyApplication;
import com.calvitix.l1y.vegk.bean.FreeAdData;
import com.calvitix.l1y.vegk.bean.VipEvent;
import com.calvitix.l1y.vegk.fragment.AlbumFragment;
import com.calvitix.l1y.vegk.fragment.PhotoFragment;
import com.calvitix.l1y.vegk.fragment.SettingFragment;
import com.calvitix.l1y.vegk.fragment.SquareFragment;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.calvitix.l1y.vegk.util.FileUtils;

import org.greenrobot.eventbus.EventBus;

import o.a.a.f_2;
import o.a.a.g_2;
import o.a.a.i_2;

/**
 * description：MainActivity   apk包名：com.calvitix.l1y.vegk
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.ivTabPhoto)
    public ImageView ivTabPhoto;
    @BindView(R.id.ivTabAlbum)
    public ImageView ivTabAlbum;
    @BindView(R.id.ivTabSetting)
    public ImageView ivTabSetting;
    @BindView(R.id.tvTabPhoto)
    public TextView tvTabPhoto;
    @BindView(R.id.tvTabAlbum)
    public TextView tvTabAlbum;
    @BindView(R.id.tvTabSetting)
    public TextView tvTabSetting;
    @BindView(R.id.lnBottomMenu)
    public ConstraintLayout lnBottomMenu;
    @BindView(R.id.viewDiv)
    public View viewDiv;
    @BindView(R.id.lnTabSquare)
    public LinearLayout lnTabSquare;
    @BindView(R.id.ivTabSquare)
    public ImageView ivTabSquare;
    @BindView(R.id.tvTabSquare)
    public TextView tvTabSquare;
    @BindView(R.id.viewTag)
    public View viewTag;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Index of the selected tab: 0 photo, 1 album, 2 settings, 3 square. It is saved under "position" and
     * restored through showTab.
     */
    public int currentTab;
    /**
     * Each fragment is created on its first selection in showTab and reused after that; null means
     * that tab has never been opened.
     */
    public PhotoFragment photoFragment;
    public AlbumFragment albumFragment;
    public SettingFragment settingFragment;
    public SquareFragment squareFragment;
    /**
     * Starts at 0, so the first back press is always far outside the one-second window and only
     * shows the hint.
     */
    public long lastBackPressTime;//上次点击返回键的时间

    /**
     * Set only by showWatchAdGuide, so it stays null until that guide has been built once;
     * showBuyVipGuide keeps its dialog in a local instead.
     */
    public g_2 dialog;

    /**
     * Assigned in initView after showTab(0) and checkVipOrder; onRewardSuccess and
     * checkFreeAdDaily read it, so they depend on initView having run first.
     */
    public SPUtils prefs;

    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the tab index is written here, and onRestoreInstanceState reads it back.
        outState.putInt("position", currentTab);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, so a bundle without it restores the photo tab.
        int tab = savedInstanceState.getInt("position");
        this.currentTab = tab;
        showTab(tab);
    }

    @Override
    public void onRewardAdShow(int success) {
        super.onRewardAdShow(success);
        // The null check covers launches where showWatchAdGuide never ran.
        if (dialog != null && dialog.k()) {
            dialog.h();
        }
    }

    @Override
    public void onRewardSuccess(int success) {
        super.onRewardSuccess(success);
        //保存信息
        String freeJson = prefs.getString("freeJson", "");
        // An empty freeJson makes Gson return null, which the branch below turns into a fresh
        // record.
        FreeAdData freeAdData = new Gson().fromJson(freeJson, FreeAdData.class);

        // Today's date as an eight-digit year-month-day string, the same format checkFreeAdDaily
        // compares against.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        // Marking today as rewarded makes a later checkFreeAdDaily on the same day take the
        // membership-guide branch instead of offering another ad.
        if (freeAdData == null) {
            freeAdData = new FreeAdData(today, true);
        } else {
            freeAdData.date = today;
            freeAdData.isReward = true;
        }
        prefs.put("freeJson", new Gson().toJson(freeAdData));

        long totalSize = FileUtils.getSpaceSize();
        // Adds 50 to the value from FileUtils.getSpaceSize(); for example 100 is stored as 150.
        prefs.put("spaceSize", totalSize + 50L);

        // The photo fragment is null if the photo tab was never created; in that case only the
        // prefs and toast change.
        if (photoFragment != null) {
            photoFragment.setBackupsSelection(success);
        }
        ToastUtils.showShort(R.string.toast_earn_reward_size);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Sets light status-bar text and selects the settings tab.
     */
    public void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        showTab(2);

    }

    @Override
    public boolean isDefaultStatusBar() {
        return false;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        CrashReport.initCrashReport(MyApplication.getContext(), "YOUR_BUGLY_APP_ID", false);
        //是否审核版，是：8000MB
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState()) {
            //空间容量
            SPUtils.getInstance().put("spaceSize", 8000L);
        }
        //动态判断线上版本是否需要更新
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())) {
            // Reached when the configured update version parses to a larger int than the app's
            // version code, e.g. 12 against 11; equal values take the else branch. onResume reads
            // MyApplication.isNewUpdate.
            MyApplication.isNewUpdate = true;
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            MyApplication.isNewUpdate = false;
            iv_new_update.setVisibility(View.INVISIBLE);
        }
        // Turns off the swipe-back gesture for the home screen.
        getSwipeBackLayout().setEnableGesture(false);
        // Runs before prefs is assigned; showTab does not touch prefs.
        showTab(0);
        checkVipOrder();
        prefs = SPUtils.getInstance();
        //判断是否是第一次进入
        boolean isFirstUse = prefs.getBoolean("isFirstUse", true);
        // The first launch only clears the flag, so no guide is offered then.
        if (isFirstUse) {
            //保存为false
            prefs.put("isFirstUse", false);
        } else {
            // When FileUtils.isVip() holds, no guide is shown and enterCount is not advanced.
            if (!FileUtils.isVip()) {
                //第几次进入主页
                long count = prefs.getLong("enterCount", 0L);
                // Parity picks the guide. The counter is first read on the second launch, so
                // launch two sees 0 and gets the membership guide, launch three sees 1 and gets
                // the daily reward-ad check, launch four sees 2, and so on.
                if (count % 2 == 0) {
                    showBuyVipGuide("025_1.0.0_paid8", 145);
                } else {
                    checkFreeAdDaily();
                }
                // Advanced after the choice, so the next launch takes the other branch.
                prefs.put("enterCount", count + 1);
            }
        }
        // Runs on every launch, including the first. showFullScreenAd returns early on its own
        // when FileUtils.isVip() holds.
        showFullScreenAd();
    }

    /**
     * @Desc 判断异步获取vip是否成功
     */
    public final void checkVipOrder() {
        String mAppID = BFYConfig.getStaticticalAppid();
        String mAppSecret = BFYConfig.getStatisticalAppSecret();
        String url = payUrl;
        String password = payPassword;
        // The price comes from the config key "money", with "2" when that key is absent.
        String price = BFYConfig.getOtherParamsForKey("money", "2");

        // The callback sets membership, posts VipEvent(true) for subscribers, then opens the
        // purchase-complete dialog.
        PayUtil.checkOrderForHome(MyApplication.getContext(), this, mAppID, mAppSecret,
                url, password, price, true, () -> {
                    FileUtils.setVip(true);
                    EventBus.getDefault().post(new VipEvent(true));//替换全局vip
                    showVipDialog();
                });

    }

    /**
     * MainActivity_ViewBinding calls this for taps on the four tab containers.
     */
    @OnClick({R.id.lnTabPhoto, R.id.lnTabAlbum, R.id.lnTabSetting, R.id.lnTabSquare})
    public void onClick(View view) {
        // Photo passes false to statusBarDarkFont(), while album, square and settings pass true.
        switch (view.getId()) {
            case R.id.lnTabPhoto:
                ImmersionBar.with(this).statusBarDarkFont(false).init();
                showTab(0);
                break;
            case R.id.lnTabAlbum:
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                showTab(1);
                break;
            case R.id.lnTabSetting:
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                showTab(2);
                break;
            case R.id.lnTabSquare:
                ImmersionBar.with(this).statusBarDarkFont(true).init();
                showTab(3);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the photo fragment receives results for requests routed through the
        // activity; skipped while that fragment does not exist.
        if (photoFragment != null) {
            photoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo fragment sees every result, before the checks below filter anything out.
        if (photoFragment != null) {
            photoFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Only an OK result whose data carries isVip = true goes on to the purchase dialog.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data == null) {
            return;
        }
        boolean isVip = data.getBooleanExtra("isVip", false);
        if (!isVip) {
            return;
        }
        // Request code 2 also switches back to the photo tab before the dialog opens.
        if (requestCode == 2) {
            showTab(0);
        }
        showVipDialog();
    }

    /**
     * 显示选中的fragment
     *
     * @param position 选中的页面Position
     */
    public final void showTab(@IntRange(from = 0, to = 3) int position) {
        // Stored even for an out-of-range position, which then selects no fragment and highlights
        // no tab.
        currentTab = position;
        FragmentManager fm = getSupportFragmentManager();
        // Hiding, adding and showing all go into this one transaction, so the switch applies in a
        // single commit.
        FragmentTransaction ft = fm.beginTransaction();
        // Every existing fragment is hidden first, so at most one is visible. A position outside 0
        // to 3 leaves all of them hidden.
        hideAllFragments(ft);
        //页面切换
        onPageChange(position);
        switch (position) {
            case 0:
                // The first visit adds a new fragment tagged with its class's simple name. Later
                // visits show the existing instance, which keeps its state.
                if (photoFragment == null) {
                    photoFragment = new PhotoFragment();
                    ft.add(R.id.flContent, photoFragment, photoFragment.getClass().getSimpleName());
                } else {
                    ft.show(photoFragment);
                }
                break;
            case 1:
                if (albumFragment == null) {
                    albumFragment = new AlbumFragment();
                    ft.add(R.id.flContent, albumFragment, albumFragment.getClass().getSimpleName());
                } else {
                    ft.show(albumFragment);
                }
                break;

            case 2:
                if (settingFragment == null) {
                    settingFragment = new SettingFragment();
                    ft.add(R.id.flContent, settingFragment, settingFragment.getClass().getSimpleName());
                } else {
                    ft.show(settingFragment);
                }
                break;

            case 3:
                if (squareFragment == null) {
                    squareFragment = new SquareFragment();
                    ft.add(R.id.flContent, squareFragment, squareFragment.getClass().getSimpleName());
                } else {
                    ft.show(squareFragment);
                }
                break;

            default:
        }
        // commitAllowingStateLoss does not throw when the state has already been saved, where
        // commit() would throw IllegalStateException; such a change may be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Hides whichever fragments exist; the order of the hide calls makes no difference.
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        if (albumFragment != null) {
            transaction.hide(albumFragment);
        }
        if (photoFragment != null) {
            transaction.hide(photoFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        if (squareFragment != null) {
            transaction.hide(squareFragment);
        }
    }

    //恢复选中的状态
    public final void onPageChange(int position) {
        // Every tab is reset first, so only the selected one ends up highlighted.
        resetTabIcons();
        switch (position) {
            case 0:
                ivTabPhoto.setImageResource(R.mipmap.ic_tab_main_s);
                tvTabPhoto.setTextColor(ContextCompat.getColor(this, R.color.tv_00AEFF));
                break;
            case 1:
                ivTabAlbum.setImageResource(R.mipmap.ic_tab_photo_s);
                tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.tv_00AEFF));
                break;
            case 2:
                ivTabSetting.setImageResource(R.mipmap.ic_tab_setting_s);
                tvTabSetting.setTextColor(ContextCompat.getColor(this, R.color.tv_00AEFF));
                break;
            case 3:
                ivTabSquare.setImageResource(R.mipmap.ic_tab_square_s);
                tvTabSquare.setTextColor(ContextCompat.getColor(this, R.color.tv_00AEFF));
                break;
        }
    }

    //设置按钮默认图片
    public final void resetTabIcons() {
        // Unselected tabs use the "_n" icons and color tv_b2; onPageChange gives the selected tab
        // its "_s" icon and tv_00AEFF.
        ivTabPhoto.setImageResource(R.mipmap.ic_tab_main_n);
        ivTabAlbum.setImageResource(R.mipmap.ic_tab_photo_n);
        ivTabSquare.setImageResource(R.mipmap.ic_tab_square_n);
        ivTabSetting.setImageResource(R.mipmap.ic_tab_setting_n);
        tvTabPhoto.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        tvTabAlbum.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        tvTabSquare.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
        tvTabSetting.setTextColor(ContextCompat.getColor(this, R.color.tv_b2));
    }

    /**
     * 开通vip的引导dialog
     *
     * @param adID    传给购买页的事件id
     * @param bitMask 传给购买页的参数
     */
    public void showBuyVipGuide(String adID, int bitMask) {
        // The guide is held in a local, not in the dialog field, so onRewardAdShow never sees it.
        // Its tvBuyVip click reports event "024_1.0.0_paid7" and then passes adID and bitMask to
        // openVip.
        g_2 dialog = g_2.t(this);
        dialog.f(R.layout.dialog_guide_buy_vip)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .e(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return f_2.c(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return f_2.d(target);
                    }
                })
                .o(R.id.iv_dialog_close)
                .n(R.id.tvBuyVip, (holder, iView) -> {
                    reportEvent("024_1.0.0_paid7");
                    openVip(adID, bitMask);
                })
                .s();
    }

    /**
     * 看广告获取空间的引导弹窗
     */
    public void showWatchAdGuide() {
        // Kept in the field so onRewardAdShow can reach it once the reward ad appears.
        dialog = g_2.t(this)
                .f(R.layout.dialog_guide_watch_ad)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .j(Gravity.BOTTOM)
                .b(holder -> {
                    TextView tvGuideTitle = holder.i(R.id.tvGuideTitle);
                    String title = getString(R.string.guide_watch_ad_title);
                    SpannableString spannableString = new SpannableString(title);
                    // Colors characters 4 through 9 of the title, since the end index 10 is
                    // exclusive; the string resource must have at least 10 characters, or setSpan
                    // throws IndexOutOfBoundsException.
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainActivity.this, R.color.bg_E2A244)), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGuideTitle.setText(spannableString);
                })
                .e(new i_2.m_2() {
                    @Override
                    public Animator inAnim(View target) {
                        return f_2.c(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return f_2.d(target);
                    }
                })
                .o(R.id.iv_dialog_close)
                .n(R.id.tvBuyVip, (holder, iView) -> {
                    showRewardAd(1);
                });
        dialog.s();
    }

    /**
     * 展示插屏广告
     */
    public void showFullScreenAd() {
        //会员 不展示插屏广告
        if (FileUtils.isVip()) {
            // Members never get the full-screen ad.
            return;
        }
        // The "adJson" config value defaults to an empty string. All three callbacks are empty, so
        // the ad's outcome changes no state here.
        BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void error(boolean is_finish, String msg, int code) {
            }

            @Override
            public void onRewardSuccessShow() {
            }

            @Override
            public void OnClose() {
            }
        });
    }

    public void setBottomMenuVisible(boolean isShow) {
        // The menu and the divider are hidden together with GONE, so the space they took
        // collapses.
        lnBottomMenu.setVisibility(isShow ? View.VISIBLE : View.GONE);
        viewDiv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 购买完成的Dialog展示
     */
    public final void showVipDialog() {
        // Opened after a confirmed order in checkVipOrder, or after a membership result in
        // onActivityResult.
        g_2 vipDialog = g_2.t(this)
                .f(R.layout.dialog_vip_pro)
                .d(false)
                .c(false)
                .a(ContextCompat.getColor(this, R.color.bg_90000))
                .o(R.id.tvUseNow);
        vipDialog.s();
    }

    /**
     * 判断保存免费界面，是否当天
     */
    public final void checkFreeAdDaily() {
        // Each fallback case below writes an unrewarded record for today and offers the reward-ad
        // guide. Only a record that is dated today and already rewarded leads to the membership
        // guide.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd");
        String freeJson = prefs.getString("freeJson", "");
        if (TextUtils.isEmpty(freeJson)) {//为空，则表示第一次进入
            FreeAdData freeAdData = new FreeAdData(today, false);
            prefs.put("freeJson", new Gson().toJson(freeAdData));
            showWatchAdGuide();//进入判断 广告引导
            return;
        }
        // Valid JSON such as "null" still yields null, which the next check handles.
        FreeAdData freeAdData = new Gson().fromJson(freeJson, FreeAdData.class);
        if (freeAdData == null) {//为空，则表示第一次进入
            FreeAdData freeAdData1 = new FreeAdData(today, false);
            prefs.put("freeJson", new Gson().toJson(freeAdData1));
            showWatchAdGuide();//进入判断 广告引导
            return;
        }

        // A stored record without a date is treated like a missing one.
        if (TextUtils.isEmpty(freeAdData.date)) {//拿到的日期，为null，则异常，保存初始值
            FreeAdData freeAdData2 = new FreeAdData(today, false);
            prefs.put("freeJson", new Gson().toJson(freeAdData2));
            showWatchAdGuide();//进入判断 广告引导
            return;
        }


        // For example, a record dated today with isReward true leads to the membership guide. A
        // record from an earlier day, even a rewarded one, is replaced by an unrewarded record for
        // today.
        if (freeAdData.date.equals(today) && freeAdData.isReward) {//当天已领取过奖励
            //进入判断 广告引导
            showBuyVipGuide("025_1.0.0_paid8", 145);
        } else {//重新赋值
            FreeAdData freeAdData2 = new FreeAdData(today, false);
            prefs.put("freeJson", new Gson().toJson(freeAdData2));
            showWatchAdGuide();//进入判断 广告引导
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Presses 800 ms apart exit the app; presses 1200 ms apart only show the hint again and
        // restart the window.
        if ((currentTime - lastBackPressTime) < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //有新版本时隐藏标记
        if (!MyApplication.isNewUpdate) {
            privacyPolicyShowState(viewTag);
        } else {
            viewTag.setVisibility(View.GONE);
        }
    }

}
