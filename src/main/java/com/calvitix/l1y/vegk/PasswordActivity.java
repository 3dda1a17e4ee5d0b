package com.calvitix.l1y.vegk;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 数字密码. With "isUnlock" the code is checked against SP "number_secret_panel"; otherwise (or with
 * "isModify") a new code is entered twice and stored there. Success returns RESULT_OK.
 */
public class PasswordActivity extends BaseActivity {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.etPassword)
    public EditText etPassword;

    /**
     * true while a new code is being set rather than the stored one checked.
     */
    public boolean setting;
    /**
     * The first entry of a new code; null until it is given and again after a mismatch.
     */
    public String firstCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setting = !getIntent().getBooleanExtra("isUnlock", false) || getIntent().getBooleanExtra("isModify", false);
        tvPageTitle.setText(setting ? R.string.password_set : R.string.password_input);
    }

    @OnClick({R.id.tvBack, R.id.btnOk})
    public void onClick(View view) {
        if (view.getId() == R.id.tvBack) {
            finish();
            return;
        }
        String code = etPassword.getText().toString();
        etPassword.setText("");
        if (code.isEmpty()) {
            ToastUtils.showShort(R.string.password_input);
        } else if (!setting) {
            if (code.equals(SPUtils.getInstance().getString("number_secret_panel"))) {
                succeed();
            } else {
                ToastUtils.showShort(R.string.toast_password_wrong);
            }
        } else if (firstCode == null) {
            firstCode = code;
            tvPageTitle.setText(R.string.password_again);
        } else if (firstCode.equals(code)) {
            SPUtils.getInstance().put("number_secret_panel", code);
            succeed();
        } else {
            // A mismatch starts the new code over from its first entry.
            firstCode = null;
            tvPageTitle.setText(R.string.password_set);
            ToastUtils.showShort(R.string.toast_password_mismatch);
        }
    }

    public final void succeed() {
        setResult(RESULT_OK);
        finish();
    }
}
