/*
 * Binds one item_square card per SquarePhoto and forwards image taps and follow taps to a
 * SquareFragment. The list can be swapped through setResult and the fragment through setListener.
 * Neither call notifies the RecyclerView, so after setResult the host must trigger the rebind
 * itself.
 */
package com.calvitix.l1y.vegk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.SquarePhoto;
import com.calvitix.l1y.vegk.fragment.SquareFragment;

import java.util.List;

/**
 * The discover feed: image, video mark, title, counts and follow button per SquarePhoto.
 */
public class SquareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    /**
     * Not final, because setResult replaces the whole reference.
     */
    private List<SquarePhoto> photos;
    private SquareFragment listener;

    public interface OnPhotoClickListener {
        /** location is the tapped image's position on screen (x, y). */
        void onItemClick(SquarePhoto photo, int[] location);
    }

    public SquareAdapter(FragmentActivity activity, List<SquarePhoto> photos, SquareFragment listener) {
        this.activity = activity;
        this.photos = photos;
        this.listener = listener;
    }

    public void setListener(SquareFragment listener) {
        this.listener = listener;
    }

    public void setResult(List<SquarePhoto> photos) {
        // Only the reference changes. Rows already on screen keep the old data until something
        // such as notifyDataSetChanged rebinds them.
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, R.layout.item_square);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SquarePhoto photo = photos.get(position);
        View view = holder.itemView;
        ImageView ivPhoto = view.findViewById(R.id.ivPhoto);
        Glide.with(activity).load(photo.realmGet$followAvatar()).into(ivPhoto);
        view.findViewById(R.id.ivVideo).setVisibility("video".equals(photo.realmGet$type()) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(photo.realmGet$title());
        ((TextView) view.findViewById(R.id.tvCount)).setText(activity.getString(R.string.adapter_square_count,
                photo.realmGet$photoCount(), photo.realmGet$followCount()));
        TextView tvFollow = view.findViewById(R.id.tvFollow);
        // The label reflects isFollow as it was at bind time. After a follow tap the row shows the
        // new state only once it is rebound, for example through notifyItemChanged on the reported
        // position.
        tvFollow.setText(photo.realmGet$isFollow() ? R.string.adapter_followed : R.string.adapter_follow);
        ivPhoto.setOnClickListener(v -> {
            // A new two-int array receives x then y of the image's top-left corner in screen
            // coordinates, which are the values the listener contract describes.
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            listener.onItemClick(photo, location);
        });
        // The position is resolved when tapped, so the listener gets the row's current index, or
        // -1 if the row was removed.
        tvFollow.setOnClickListener(v -> listener.onFollowClick(photo, holder.getBindingAdapterPosition()));
    }
}
