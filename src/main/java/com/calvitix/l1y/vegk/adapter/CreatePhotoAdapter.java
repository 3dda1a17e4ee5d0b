/*
 * Binds PhotoInfo items into item_photo cells with PhotoAdapter.bindPhoto in permanent edit mode
 * and records checks as adapter positions. Each tap flips one position, redraws that cell and
 * reports the photo and its new state to the listener. setAllSelected resets the set without
 * notifying, so the caller must refresh the list.
 */
package com.calvitix.l1y.vegk.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The pick grid of the add-photos sheet: every cell shows a check, and a tap toggles it.
 */
public class CreatePhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PhotoInfo> photos;
    private final PhotoSelectListener listener;
    /**
     * Checked adapter positions; the set starts empty, so no photo is picked until a tap or
     * setAllSelected(true).
     */
    private final Set<Integer> checked = new HashSet<>();

    public interface PhotoSelectListener {
        void onPhotoSelected(boolean isChecked, PhotoInfo photoInfo);
    }

    public CreatePhotoAdapter(List<PhotoInfo> photos, PhotoSelectListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    public void setAllSelected(boolean allSelected) {
        checked.clear();
        if (allSelected) for (int i = 0; i < photos.size(); i++) checked.add(i);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, R.layout.item_photo);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoInfo photo = photos.get(position);
        View view = holder.itemView;
        // true shows the check overlay on every cell, whether or not the cell is checked.
        PhotoAdapter.bindPhoto(view, photo, true, checked.contains(position));
        view.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // If pos was checked, remove succeeds and isChecked becomes false; otherwise it
            // becomes true and pos is added. Example: tapping cell 2 twice leaves it unchecked,
            // after two listener calls, true then false.
            boolean isChecked = !checked.remove(pos);
            if (isChecked) checked.add(pos);
            notifyItemChanged(pos);
            listener.onPhotoSelected(isChecked, photo);
        });
    }
}
