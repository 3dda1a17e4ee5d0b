package com.calvitix.l1y.vegk;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvitix.l1y.vegk.fragment.DayFragment;
import com.calvitix.l1y.vegk.fragment.MonthFragment;
import com.calvitix.l1y.vegk.fragment.YearFragment;

/**
 * 时光相册: Day / Month / Year tabs over one container. The three fragments are added once and then
 * only shown or hidden, so a year picked in YearFragment or a month picked in MonthFragment can
 * scroll the other, already created, fragment.
 */
public class TimeAlbumActivity extends BaseActivity {

    @BindView(R.id.flTitle)
    public FrameLayout flTitle;
    @BindView(R.id.lnTab)
    public LinearLayout lnTab;
    @BindView(R.id.tvDay)
    public TextView tvDay;
    @BindView(R.id.tvMonth)
    public TextView tvMonth;
    @BindView(R.id.tvYear)
    public TextView tvYear;

    public DayFragment dayFragment = new DayFragment();
    public MonthFragment monthFragment = new MonthFragment();
    public YearFragment yearFragment = new YearFragment();

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_album;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // replace first drops any fragment restored after a recreation, so the tabs never stack.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContent, dayFragment)
                .add(R.id.flContent, monthFragment)
                .add(R.id.flContent, yearFragment)
                .commit();
        showTab(0);
    }

    /**
     * Shows the fragment of tab index (0 day, 1 month, 2 year), hides the other two and colours the
     * tab labels to match.
     */
    public void showTab(int index) {
        Fragment[] fragments = {dayFragment, monthFragment, yearFragment};
        TextView[] tabs = {tvDay, tvMonth, tvYear};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
            tabs[i].setTextColor(ContextCompat.getColor(this, i == index ? R.color.tv_00AEFF : R.color.tv_131415));
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 点击年: shows the month view scrolled to that year.
     */
    public void showYearAlbum(String year) {
        showTab(1);
        monthFragment.scrollToYear(year);
    }

    /**
     * 点击月: shows the day view scrolled to that month.
     */
    public void onMonthSelected(String year, String month) {
        showTab(0);
        dayFragment.scrollToDate(year, month);
    }

    /**
     * DayFragment passes false while it edits (it shows its own select title) and true after.
     */
    public void setSelectMode(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        flTitle.setVisibility(visibility);
        lnTab.setVisibility(visibility);
    }

    @OnClick({R.id.tvBack, R.id.tvDay, R.id.tvMonth, R.id.tvYear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvDay:
                showTab(0);
                break;
            case R.id.tvMonth:
                showTab(1);
                break;
            case R.id.tvYear:
                showTab(2);
                break;
        }
    }
}
