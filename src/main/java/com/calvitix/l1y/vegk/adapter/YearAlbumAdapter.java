/*
 * Binds one item_album row per TimeAlbum. The year is the label, album the cover path and size the
 * count. Each tap reports the row's position and year. Glide is tied to the activity, so its loads
 * follow the activity's lifecycle.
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
import com.calvitix.l1y.vegk.bean.TimeAlbum;

import java.util.List;

/**
 * The year view: one row per year with its newest photo and photo count.
 */
public class YearAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FragmentActivity activity;
    private final List<TimeAlbum> albums;
    private final OnYearClickListener listener;

    public interface OnYearClickListener {
        void onYearClick(int position, String year);
    }

    public YearAlbumAdapter(FragmentActivity activity, List<TimeAlbum> albums, OnYearClickListener listener) {
        this.activity = activity;
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, R.layout.item_album);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeAlbum album = albums.get(position);
        View view = holder.itemView;
        ImageView ivCover = view.findViewById(R.id.ivCover);
        // album is the cover path that Glide loads; the header row format is not used here because
        // every row is a year row.
        Glide.with(activity).load(album.album).into(ivCover);
        ((TextView) view.findViewById(R.id.tvName)).setText(activity.getString(R.string.adapter_year, album.year));
        ((TextView) view.findViewById(R.id.tvCount)).setText(activity.getString(R.string.adapter_count, album.size));
        // The position is read at tap time, so it stays correct after items shift, while the year
        // comes from the album captured at bind time.
        view.setOnClickListener(v -> listener.onYearClick(holder.getBindingAdapterPosition(), album.year));
    }
}
