/*
 * A paywall screen that shows the current price and, only when it differs, a struck original
 * price, both read from remote parameters with the fallbacks "38" and "99". The buy button reports
 * the entry id and starts PayUtil.pay, and the restore button starts PayUtil.restorePay. The
 * success callbacks of both do the same things: post a VipEvent, store 8000 under "spaceSize",
 * mark the user as VIP through FileUtils, and finish with RESULT_OK and an "isVip" extra. Only a
 * paid purchase then maps the entry id to a follow-up event.
 */
package com.calvitix.l1y.vegk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.calvitix.l1y.vegk.bean.VipEvent;
import com.calvitix.l1y.vegk.util.FileUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 付费页
 */
public class ProVipActivity extends BaseActivity {
    @BindView(R.id.tvPayMoney)
    public TextView tvPayMoney;
    @BindView(R.id.tvOriginalPrice)
    public TextView tvOriginalPrice;

    /**
     * Entry id taken from the "property" extra. It is reported by pay(), and restorePurchase()
     * overwrites it with "restore", so a later pay() on this screen reports "restore" instead.
     */
    public String productId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pro_vip;
    }

    @OnClick({R.id.ivPageBack, R.id.tvRestore, R.id.tvOpenProNow, R.id.tvTermUse, R.id.tvPrivacyPolicy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack://返回
                finish();
                break;
            case R.id.tvRestore://恢复支付
                restorePurchase();
                break;
            case R.id.tvOpenProNow:
                pay();
                break;
            case R.id.tvTermUse:
                //使用条款
                if (ActivityUtils.getTopActivity() instanceof NetWebActivity) {
                    return;
                }
                // The pageValue extra picks the page: 1 for the terms of use, 2 for the privacy
                // policy.
                startActivity(new Intent(this, NetWebActivity.class).putExtra("pageValue", 1));
                break;
            case R.id.tvPrivacyPolicy:
                //隐私政策
                if (ActivityUtils.getTopActivity() instanceof NetWebActivity) {
                    return;
                }
                startActivity(new Intent(this, NetWebActivity.class).putExtra("pageValue", 2));
                break;

            default:
                break;
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        productId = getIntent().getStringExtra("property");

        tvPayMoney.setText(BFYConfig.getOtherParamsForKey("money", "38"));
        tvOriginalPrice.setText(String.format("-原价\u00a5%s", BFYConfig.getOtherParamsForKey("original_price", "99")));

        // The two values are compared as strings. With "38" and "38" the struck price is hidden,
        // and with "38" and "99" it is shown.
        if (BFYConfig.getOtherParamsForKey("money", "38").equals(
                BFYConfig.getOtherParamsForKey("original_price", "99"))) {
            tvOriginalPrice.setVisibility(View.GONE);
        } else {
            tvOriginalPrice.setVisibility(View.VISIBLE);
        }
    }

    public final void pay() {
        // The event is reported before the payment starts, so it is sent whether or not the
        // payment succeeds.
        reportEvent(productId);
        PayUtil.pay(this,
                BFYConfig.getOtherParamsForKey("money", "38"), () -> {
                    EventBus.getDefault().post(new VipEvent(true));

                    //更新空间限制
                    SPUtils.getInstance().put("spaceSize", (long) 8000);
                    //修改状态
                    FileUtils.setVip(true);
                    mapToUpgradeProduct();
                    finishWithVip();
                });
    }

    /**
     * 购买成功后，根据入口上报对应的后续事件
     */
    public final void mapToUpgradeProduct() {
        // Without a "property" extra productId is null, and a switch on a null String throws
        // NullPointerException, so the method returns here first.
        if (productId == null) {
            return;
        }
        // Only two entry ids have a follow-up event: "031_1.0.0_paid2" maps to "032_1.0.0_paid3"
        // and "034_1.0.0_paid5" maps to "035_1.0.0_paid6". Any other id reports nothing.
        switch (productId) {
            case "031_1.0.0_paid2":
                reportEvent("032_1.0.0_paid3");
                return;
            case "034_1.0.0_paid5":
                reportEvent("035_1.0.0_paid6");
                return;
            default:
                return;
        }
    }

    public final void restorePurchase() {
        // Set before the restore starts, so mapToUpgradeProduct's switch no longer matches any
        // entry id on this screen.
        productId = "restore";
        PayUtil.restorePay(this, () -> {
            EventBus.getDefault().post(new VipEvent(true));
            //更新空间限制
            SPUtils.getInstance().put("spaceSize", (long) 8000.0);
            //修改状态
            FileUtils.setVip(true);
            finishWithVip();
        });
    }

    public final void finishWithVip() {
        // Gives a caller that used startActivityForResult a RESULT_OK with isVip=true before the
        // screen closes.
        setResult(RESULT_OK, new Intent().putExtra("isVip", true));
        finish();
    }
}
