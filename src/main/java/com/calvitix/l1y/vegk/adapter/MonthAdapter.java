/*
 * Shows a flat list of MonthTimeAlbum rows in which year headers and month rows are told apart by
 * their type field. View type 1 inflates the item_photo_title header layout and 0 the item_album
 * month layout. Month rows load their cover with Glide tied to the activity. They report taps with
 * the current adapter position and the month text, so the host has to find the year by scanning
 * upward for the nearest header.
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
import com.calvitix.l1y.vegk.bean.MonthTimeAlbum;

import java.util.List;

/**
 * The month view: year header rows (type "title") and month rows with cover and count.
 */
public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    private final List<MonthTimeAlbum> albums;
    private final OnItemSelectListener listener;

    public interface OnItemSelectListener {
        /** A month row was tapped; its year is the nearest header above position. */
        void onSelectItem(int position, String month);
    }

    public MonthAdapter(FragmentActivity activity, List<MonthTimeAlbum> albums, OnItemSelectListener listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than exactly "title", null included, is treated as a month row.
        return "title".equals(albums.get(position).type) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, viewType == 1 ? R.layout.item_photo_title : R.layout.item_album);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MonthTimeAlbum album = albums.get(position);
        View view = holder.itemView;
        // Headers only get the year text and never a click listener, so tapping a header reports
        // nothing.
        if (getItemViewType(position) == 1) {
            ((TextView) view.findViewById(R.id.tvDate)).setText(activity.getString(R.string.adapter_year, album.year));
            return;
        }
        ImageView ivCover = view.findViewById(R.id.ivCover);
        Glide.with(activity).load(album.coverPath).into(ivCover);
        ((TextView) view.findViewById(R.id.tvName)).setText(activity.getString(R.string.adapter_month, album.month));
        ((TextView) view.findViewById(R.id.tvCount)).setText(activity.getString(R.string.adapter_count, album.count));
        // The position is read at tap time, so rows inserted or removed above after binding still
        // give the right index. It is NO_POSITION (-1) if this row has been removed in the
        // meantime.
        view.setOnClickListener(v -> listener.onSelectItem(holder.getBindingAdapterPosition(), album.month));
    }
}
