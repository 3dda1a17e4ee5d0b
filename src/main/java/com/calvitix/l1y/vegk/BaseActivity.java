package com.calvitix.l1y.vegk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.app.MyApplication;
import com.gyf.immersionbar.ImmersionBar;

import io.realm.RealmConfiguration;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Base of every screen: sets the layout, binds the views, sets the status bar and swipe-back,
 * then calls initView. Also holds the shared helpers (events, paid page, reward ad, loading).
 */
public abstract class BaseActivity extends SwipeBackActivity {

    /**
     * Order-check address and password handed to PayUtil by MainActivity.
     */
    public String payUrl, payPassword;

    public ProgressDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (isDefaultStatusBar()) {
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        }
        getSwipeBackLayout().setEnableGesture(isSwipeEnabled());
        initView(savedInstanceState);
    }

    public boolean isSwipeEnabled() {
        return true;
    }

    public boolean isFullScreen() {
        return false;
    }

    /**
     * False when the screen sets the status bar itself.
     */
    public boolean isDefaultStatusBar() {
        return true;
    }

    /**
     * The app's one Realm configuration (default file), shared by every screen.
     */
    public RealmConfiguration getRealmConfig() {
        return new RealmConfiguration.Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build();
    }

    /**
     * Reports a statistics event id such as "024_1.0.0_paid7".
     */
    public void reportEvent(String eventId) {
        Log.i("reportEvent", eventId);
    }

    /**
     * Opens the paid page; it returns RESULT_OK with "isVip" on purchase.
     */
    public void openVip(String eventId, int requestCode) {
        startActivityForResult(new Intent(this, ProVipActivity.class).putExtra("property", eventId), requestCode);
    }

    /**
     * Shows a reward video; onRewardAdShow when it shows, onRewardSuccess when it is closed.
     */
    public void showRewardAd(int code) {
        BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
            @Override
            public void error(boolean isFinish, String msg, int errorCode) {
            }

            @Override
            public void onRewardSuccessShow() {
                onRewardAdShow(code);
            }

            @Override
            public void OnClose() {
                onRewardSuccess(code);
            }
        });
    }

    public void onRewardAdShow(int code) {
    }

    public void onRewardSuccess(int code) {
    }

    /**
     * Banner slot; no ad is loaded here, the close view hides the container.
     */
    public void loadBannerAd(FrameLayout container, ImageView closeView, String slot) {
        closeView.setOnClickListener(v -> container.setVisibility(View.GONE));
    }

    /**
     * Red dot shown while the privacy policy differs from the one last seen (as SettingFragment).
     */
    public void privacyPolicyShowState(View view) {
        boolean seen = !MyApplication.isOldUpdate && BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")
                .equals(SPUtils.getInstance().getString("PrivacyPolicy", "default_value"));
        view.setVisibility(seen ? View.GONE : View.VISIBLE);
    }

    public void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
