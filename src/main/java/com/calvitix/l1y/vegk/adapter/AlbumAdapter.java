/*
 * Adapts a list of PersonalAlbum to a RecyclerView with one extra leading row, and reports a
 * tapped row's adapter position to a listener. Row views come from PhotoAdapter.holder with
 * item_album, and the listener subtracts one from the position to reach an album.
 */
package com.calvitix.l1y.vegk.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;

import java.util.List;

/**
 * The album choice list of the "add to album" dialogs. Row 0 is "create album", row n is
 * albums.get(n - 1).
 */
public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PersonalAlbum> albums;
    private final AlbumSelectListener listener;

    public interface AlbumSelectListener {
        void onAlbumSelected(int position);
    }

    public AlbumAdapter(List<PersonalAlbum> albums, AlbumSelectListener listener) {
        this.albums = albums;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One more than the album count, so an empty list still shows the create row.
        return albums.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, R.layout.item_album);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ImageView ivCover = view.findViewById(R.id.ivCover);
        TextView tvName = view.findViewById(R.id.tvName);
        if (position == 0) {
            // Clearing Glide first stops a cover load started for a recycled holder from
            // overwriting the add icon.
            Glide.with(ivCover).clear(ivCover);
            ivCover.setImageResource(android.R.drawable.ic_input_add);
            tvName.setText(R.string.adapter_create_album);
        } else {
            // Example: position 3 shows albums.get(2).
            PersonalAlbum album = albums.get(position - 1);
            Glide.with(ivCover).load(album.realmGet$albumImg()).into(ivCover);
            tvName.setText(album.realmGet$albumName());
        }
        // The position is read at click time rather than bind time, so it stays correct after
        // items move. It can be RecyclerView.NO_POSITION if the item was just removed, and 0 means
        // the create row.
        view.setOnClickListener(v -> listener.onAlbumSelected(holder.getBindingAdapterPosition()));
    }
}
