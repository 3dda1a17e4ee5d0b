/*
 * Reads a SquarePhoto from the intent, fills the header texts, and resolves one raw resource id
 * per photo by name. Those ids feed either the VideoView or a ViewPager of ImageViews. When a
 * download button is pressed, mediaIds and mediaType are passed to AdProgressActivity together
 * with the pager's current item.
 */
package com.calvitix.l1y.vegk;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvitix.l1y.vegk.bean.SquarePhoto;

/**
 * Shows the SquarePhoto passed as "squarePhoto" with its bundled media, the raw resources
 * square_<id>_<n> for n below photoCount: the clip of a video entry ("pageValue" "video"), else
 * the entry's pictures in a pager. The current item or all of them are saved to the gallery by
 * AdProgressActivity page 6.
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
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.videoView)
    public VideoView videoView;

    /**
     * One raw resource id per media item, where index n holds the id for square_<id>_<n>.
     * getIdentifier yields 0 for a name with no matching resource.
     */
    public int[] mediaIds;
    /**
     * Either "video" or "image"; any other pageValue, or none at all, yields "image".
     */
    public String mediaType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_square_photo;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The caller must pass "squarePhoto"; without it photo is null and the next line throws
        // NullPointerException.
        SquarePhoto photo = getIntent().getParcelableExtra("squarePhoto");
        tvPageTitle.setText(photo.realmGet$title());
        tvType.setText(photo.realmGet$type());
        tvPhotoCount.setText(getString(R.string.square_photo_count, photo.realmGet$photoCount()));
        tvFollowCount.setText(getString(R.string.square_follow_count, photo.realmGet$followCount()));
        tvFollow.setText(photo.realmGet$isFollow() ? R.string.square_followed : R.string.square_follow);
        mediaType = "video".equals(getIntent().getStringExtra("pageValue")) ? "video" : "image";
        mediaIds = new int[photo.realmGet$photoCount()];
        for (int i = 0; i < mediaIds.length; i++) {
            // Example: for an id of 12 and a photoCount of 3, this looks up square_12_0,
            // square_12_1 and square_12_2 in res/raw.
            mediaIds[i] = getResources().getIdentifier("square_" + photo.realmGet$id() + "_" + i, "raw", getPackageName());
        }
        // A video entry plays only mediaIds[0]; with a photoCount of 0 the array is empty and that
        // index throws.
        if (mediaType.equals("video")) {
            viewPager.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + mediaIds[0]));
            videoView.start();
            // Returning here leaves the pager without an adapter, so getCurrentItem in onClick
            // reports 0 for videos.
            return;
        }
        // Pages are built on demand: the pager requests pages near the current one and destroys
        // those further away.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mediaIds.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(SquarePreviewActivity.this);
                imageView.setImageResource(mediaIds[position]);
                // Adding the view to the container is this adapter's job; the pager only keeps the
                // returned key.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Undoes the addView above for pages the pager no longer keeps.
                container.removeView((View) object);
            }
        });
    }

    @OnClick({R.id.tvBack, R.id.tvDownload, R.id.tvDownloadAll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvDownload:
                // Page 6 with false asks AdProgressActivity for the current item only; the call
                // below differs only in passing true for all items.
                AdProgressActivity.startDownload(this, 6, mediaIds, mediaType, viewPager.getCurrentItem(), false);
                break;
            case R.id.tvDownloadAll:
                AdProgressActivity.startDownload(this, 6, mediaIds, mediaType, viewPager.getCurrentItem(), true);
                break;
        }
    }
}
