package com.calvitix.l1y.vegk;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvitix.l1y.vegk.bean.SquarePhoto;

/**
 * Shows the SquarePhoto passed as "squarePhoto": title, type, photo and follower counts and the
 * follow state. SquareFragment opens it for video entries.
 */
public class SquarePreviewActivity extends BaseActivity {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.tvType)
    public TextView tvType;
    @BindView(R.id.tvPhotoCount)
    public TextView tvPhotoCount;
    @BindView(R.id.tvFollowCount)
    public TextView tvFollowCount;
    @BindView(R.id.tvFollow)
    public TextView tvFollow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_square_photo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        SquarePhoto photo = getIntent().getParcelableExtra("squarePhoto");
        tvPageTitle.setText(photo.realmGet$title());
        tvType.setText(photo.realmGet$type());
        tvPhotoCount.setText(getString(R.string.square_photo_count, photo.realmGet$photoCount()));
        tvFollowCount.setText(getString(R.string.square_follow_count, photo.realmGet$followCount()));
        tvFollow.setText(photo.realmGet$isFollow() ? R.string.square_followed : R.string.square_follow);
    }

    @OnClick(R.id.tvBack)
    public void onClick() {
        finish();
    }
}
