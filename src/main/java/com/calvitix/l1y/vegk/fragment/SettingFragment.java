/*
 * Settings screen whose upgrade row (flProVip) is hidden for VIP users, both when the view is
 * built and whenever a VipEvent arrives over EventBus. initView subscribes to EventBus and
 * onDestroyView unsubscribes, so the subscription lasts as long as the view does. All five
 * tappable rows go through one onClick switch, which opens the VIP flow in MainActivity, the
 * feedback web page, the rating or sharing helpers, or AboutActivity. onResume shows or hides a
 * marker view (viewTag) based on MyApplication.isOldUpdate and on whether the remote and locally
 * saved "PrivacyPolicy" values match.
 */
package com.calvitix.l1y.vegk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.calvitix.l1y.vegk.AboutActivity;
import com.calvitix.l1y.vegk.MainActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.app.MyApplication;
import com.calvitix.l1y.vegk.bean.VipEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.calvitix.l1y.vegk.util.FileUtils;
import app.photo.album.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseFragment
{

    /**
     * Filled in by SettingFragment_ViewBinding, which also wires this row's click to onClick; its
     * visibility tracks VIP status here and in onMessageEvent.
     */
    @BindView(R.id.flProVip)
    public ConstraintLayout flProVip;
    /**
     * Shown by onResume unless both conditions there hold.
     */
    @BindView(R.id.viewTag)
    public View viewTag;

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView(Bundle bundle)
    {
        // This is paired with the unregister in onDestroyView. EventBus throws if the same
        // subscriber registers twice, so each initView needs that unregister before it runs
        // again.
        EventBus.getDefault().register(this);

        boolean isVip = FileUtils.isVip();
        // GONE rather than INVISIBLE, so a VIP user's layout gives the row no space at all.
        flProVip.setVisibility(isVip ? View.GONE : View.VISIBLE);

    }

    @OnClick({R.id.flProVip, R.id.flFeedback, R.id.flScore, R.id.flInvited, R.id.flAboutUs})
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.flProVip:
                reportEvent("018_1.0.0_paid1");
                // The cast requires the hosting activity to be MainActivity; under any other host
                // this row throws ClassCastException.
                MainActivity mainActivity = (MainActivity) requireActivity();
                mainActivity.openVip("019_1.0.0_paid2", 2);
                break;

            case R.id.flFeedback:
                // 反馈页面已显示则不再打开
                if (ActivityUtils.getTopActivity() instanceof WebActivity) return;
                BFYMethod.openUrl(requireActivity(), com.bafenyi.zh.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack);
                break;

            case R.id.flScore:
                BFYMethod.score(requireContext());
                break;

            case R.id.flInvited:
                BFYMethod.share(requireContext());
                break;

            case R.id.flAboutUs:
                // 关于我们页面已显示则不再打开
                if (ActivityUtils.getTopActivity() instanceof AboutActivity) return;
                startActivity(new Intent(requireContext(), AboutActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so touching flProVip here is allowed
     * even if the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent event)
    {
        // Same rule as initView, so a status change while the screen is open updates the row
        // without reloading it.
        flProVip.setVisibility(event.isVip ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.i("xxxxxxxxxx", "onResume: MyApplication.isOldUpdate======="+MyApplication.isOldUpdate+"========="+!BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(SPUtils.getInstance().getString("PrivacyPolicy", "default_value")));
        // The marker is hidden only when isOldUpdate is false and the remote PrivacyPolicy
        // parameter equals the saved one; if the saved value is missing, the local read falls back
        // to "default_value" and the marker is shown unless the remote value happens to equal it.
        if (!MyApplication.isOldUpdate && BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(SPUtils.getInstance().getString("PrivacyPolicy", "default_value"))){
            viewTag.setVisibility(View.GONE);
        }else {
            viewTag.setVisibility(View.VISIBLE);
        }
    }
}
