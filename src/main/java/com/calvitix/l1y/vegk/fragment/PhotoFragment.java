/*
 * Hosts two child fragments, LocalFragment and BackupsFragment, in flContent behind a two-tab
 * header. selectTab creates each child on first use and afterwards hides and shows them. It
 * records the shown tab in currentTab, which the VIP event handler reads to restyle the backups
 * tab only while that tab is visible. Activity results go to both children and permission results
 * to the local one. The paid state read from FileUtils drives the pro button and tab colours, and
 * setters switch the header between its title bar and a selection bar with a count.
 */
package com.calvitix.l1y.vegk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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

import com.calvitix.l1y.vegk.MainActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.VipEvent;

import com.calvitix.l1y.vegk.util.FileUtils;
import app.photo.album.common.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoFragment extends BaseFragment {

    @BindView(R.id.viewBg)
    public View viewBg;
    @BindView(R.id.tvTabLocal)
    public TextView tvTabLocal;
    @BindView(R.id.viewLocal)
    public View viewLocal;
    @BindView(R.id.viewBackups)
    public View viewBackups;
    @BindView(R.id.tvTabBackups)
    public TextView tvTabBackups;
    @BindView(R.id.tvOpenPro)
    public TextView tvOpenPro;
    @BindView(R.id.clTitleView)
    public ConstraintLayout clTitleView;
    @BindView(R.id.tvSelectCount)
    public TextView tvSelectCount;
    @BindView(R.id.tvCancel)
    public TextView tvCancel;
    @BindView(R.id.flSelectTitle)
    public FrameLayout flSelectTitle;
    /**
     * Null until its tab is first selected; the forwarding methods and setBackupsSelection check
     * for that.
     */
    public LocalFragment mLocalFragment;
    public BackupsFragment mBackupsFragment;
    /**
     * 0 for the local tab, 1 for backups; set by selectTab.
     */
    public int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView; the local tab is the one shown first.
        EventBus.getDefault().register(this);
        selectTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child may not exist yet; each one that exists gets the result, whichever of them
        // started the request.
        if(mLocalFragment != null){
            mLocalFragment.onActivityResult(requestCode,resultCode,data);
        }
        if(mBackupsFragment != null){
            mBackupsFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @OnClick({R.id.tvOpenPro, R.id.tvCancel, R.id.lnTabLocal, R.id.lnTabBackups})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tvOpenPro:
                // Backups edit mode is left before the paid screen opens; the first string is
                // reported here and the second passed to openVip, whose host must be a
                // MainActivity.
                if(mBackupsFragment != null){
                    mBackupsFragment.setEditMode(false);
                }
                reportEvent("030_1.0.0_paid1");
                ((MainActivity) requireActivity()).openVip("031_1.0.0_paid2", 34);
                break;
            case R.id.tvCancel:
                if(mLocalFragment != null){
                    mLocalFragment.exitEditMode();
                }
                break;
            case R.id.lnTabLocal:
                tvTabLocal.setTextColor(ContextCompat.getColor(requireContext(),R.color.tv_00AEFF));
                viewLocal.setVisibility(View.VISIBLE);
                tvTabBackups.setTextColor(ContextCompat.getColor(requireContext(),R.color.tv_131415));
                viewBackups.setVisibility(View.INVISIBLE);
                viewBg.setVisibility(View.GONE);
                selectTab(0);
                break;
            case R.id.lnTabBackups:
                selectTab(1);
                tvTabLocal.setTextColor(ContextCompat.getColor(requireContext(),R.color.tv_131415));
                viewLocal.setVisibility(View.INVISIBLE);
                // The backups tab's colour and underline depend on the paid state, and viewBg is
                // shown only while this tab is selected.
                tvTabBackups.setTextColor(ContextCompat.getColor(requireContext(),FileUtils.isVip() ? R.color.bg_E2A244 : R.color.tv_00AEFF));
                viewBackups.setVisibility(View.VISIBLE);
                viewBackups.setBackgroundResource(FileUtils.isVip() ? R.drawable.shape_bg_yellow_gradient_circle : R.drawable.shape_bg_blue_gradient_circle);
                viewBg.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VipEvent event) {
        // Events with isVip false are ignored; the button visibility then reads the paid state
        // from FileUtils, not from the event.
        if(!event.isVip) return;
        tvOpenPro.setVisibility(FileUtils.isVip() ? View.GONE : View.VISIBLE);
        // Tab styling changes only while backups is showing; otherwise the next backups tap styles
        // it from FileUtils.
        if(currentTab == 1){
            viewBackups.setBackgroundResource(R.drawable.shape_bg_yellow_gradient_circle);
            tvTabBackups.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_E2A244));
            viewBg.setBackgroundResource(R.drawable.shape_bg_gradient_yellow);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(mLocalFragment != null){
            mLocalFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        tvOpenPro.setVisibility(FileUtils.isVip() ? View.GONE : View.VISIBLE);
        // Runs on every resume, so a paid state changed elsewhere shows when the user returns to
        // this screen.
        viewBg.setBackgroundResource(FileUtils.isVip() ? R.drawable.shape_bg_gradient_yellow: R.drawable.shape_bg_blue_gradient);
    }

    public final void selectTab(@IntRange(from = 0, to = 1) int position) {
        currentTab = position;
        // The child manager ties both children to this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding both first leaves only the chosen child visible; a position other than 0 or 1
        // leaves neither visible.
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (mLocalFragment == null) {
                    mLocalFragment = new LocalFragment();
                    // Tagged with the class's simple name; a newly added child is visible without
                    // a separate show.
                    transaction.add(R.id.flContent, mLocalFragment,
                            mLocalFragment.getClass().getSimpleName());
                } else {
                    transaction.show(mLocalFragment);
                }
                break;
            case 1:
                if (mBackupsFragment == null) {
                    mBackupsFragment = new BackupsFragment();
                    transaction.add(R.id.flContent, mBackupsFragment,
                            mBackupsFragment.getClass().getSimpleName());
                } else {
                    transaction.show(mBackupsFragment);
                }
                break;
            default:
                break;
        }
        // Commits even after state has been saved, so this change may not survive a state restore.
        transaction.commitAllowingStateLoss();
    }

    public final void hideFragments(FragmentTransaction transaction) {
        if (mLocalFragment != null) {
            transaction.hide(mLocalFragment);
        }
        if (mBackupsFragment != null) {
            transaction.hide(mBackupsFragment);
        }
    }

    /**
     * Shows the number as plain digits in the selection bar.
     */
    public void setSelectCount(int count){
        tvSelectCount.setText(String.valueOf(count));
    }

    public void setSelectMode(boolean isSelectMode){
        // Exactly one of the two header bars is visible afterwards.
        if(isSelectMode){
            clTitleView.setVisibility(View.GONE);
            flSelectTitle.setVisibility(View.VISIBLE);
        }else {
            clTitleView.setVisibility(View.VISIBLE);
            flSelectTitle.setVisibility(View.GONE);

        }
    }

    public void setBackupsSelection(int position){
        // Does nothing if the backups tab has never been opened.
        if (mBackupsFragment != null) {
            mBackupsFragment.onRewardResult(position);
        }
    }

}
