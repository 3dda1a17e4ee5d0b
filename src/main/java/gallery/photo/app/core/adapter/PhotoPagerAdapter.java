/*
 * Backs a ViewPager with one ImageView per entry of the caller's PhotoInfo list: instantiateItem
 * builds the view, adds it to the container and returns it as the page key, isViewFromObject
 * matches key and view by identity, and destroyItem removes it again.
 */
package gallery.photo.app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import java.util.List;

/**
 * One full-size image per photo; a tap runs onTap. Every page is rebuilt on notifyDataSetChanged.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Kept by reference rather than copied, so getCount follows changes the caller makes to this
     * list.
     */
    private final List<PhotoInfo> photos;
    private final Runnable onTap;

    public PhotoPagerAdapter(Context context, List<PhotoInfo> photos, Runnable onTap) {
        this.context = context;
        this.photos = photos;
        this.onTap = onTap;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setOnClickListener(v -> onTap.run());
        // Glide loads the file at filePath asynchronously and binds it to this view once decoded.
        Glide.with(context).load(photos.get(position).realmGet$filePath()).into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting no kept position makes the pager drop every page, so no page keeps showing a
        // photo whose index has changed.
        return POSITION_NONE;
    }
}
