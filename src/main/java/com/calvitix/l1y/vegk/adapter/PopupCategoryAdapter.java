/*
 * Lists AlbumCategory names as plain text rows inflated from item_popup_category. Each tap is
 * passed to the listener with the row position and the name.
 */
package com.calvitix.l1y.vegk.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.AlbumCategory;

import java.util.List;

/**
 * The folder names of the category popup; a tap reports the row and its name.
 */
public class PopupCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<AlbumCategory> categories;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, String albumName);
    }

    public PopupCategoryAdapter(List<AlbumCategory> categories, OnItemClickListener listener) {
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, R.layout.item_popup_category);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String albumName = categories.get(position).realmGet$albumName();
        ((TextView) holder.itemView).setText(albumName);
        // The name is captured at bind time, while the position is read at tap time. The position
        // is -1 if the row has since left the adapter.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition(), albumName));
    }
}
