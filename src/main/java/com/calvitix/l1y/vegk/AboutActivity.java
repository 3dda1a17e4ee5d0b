/*
 * Screen that shows the app's name and its version through a formatted string and closes on the
 * back button. When it opens, it copies the remote "PrivacyPolicy" parameter into
 * SharedPreferences under the same key.
 */
package com.calvitix.l1y.vegk;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 关于我们: the app's name and version, and back. Opening it records the current privacy policy as seen.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.tvAppName)
    public TextView tvAppName;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        tvAppName.setText(AppUtils.getAppName());
        tvVersion.setText(getString(R.string.about_version, AppUtils.getAppVersionName()));
        // Once the stored value equals the remote one, BaseActivity.privacyPolicyShowState hides
        // its red dot, unless MyApplication.isOldUpdate is set.
        SPUtils.getInstance().put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
    }

    @OnClick(R.id.tvBack)
    public void onClick() {
        finish();
    }
}
