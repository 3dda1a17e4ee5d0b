/*
 * Binds one item_album row per PersonalAlbum. On each bind it queries Realm for the photos that
 * are not hidden, secret or backed up and whose personalDirectory text contains the album name,
 * newest first. That one result sets the count, supplies a cover when the album has none, and
 * decides whether a tap opens DetailActivity. The tap sends a PhotoJsonBean under "photo_category"
 * that names the category and the album.
 */
package com.calvitix.l1y.vegk.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvitix.l1y.vegk.DetailActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.PersonalAlbum;
import com.calvitix.l1y.vegk.bean.PhotoInfo;
import com.calvitix.l1y.vegk.bean.PhotoJsonBean;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.Sort;

import java.util.List;

/**
 * The personal albums of the Album tab: cover, name and photo count. A tap on an album with
 * photos pages through them in DetailActivity.
 */
public class PersonalAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PersonalAlbum> albums;
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
            .allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());

    public PersonalAlbumAdapter(List<PersonalAlbum> albums) {
        this.albums = albums;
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
        PersonalAlbum album = albums.get(position);
        String albumName = album.realmGet$albumName();
        // The list DetailActivity shows for "personal_album", newest first.
        List<PhotoInfo> photos = realm.where(PhotoInfo.class)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .equalTo("isBackup", false)
                .contains("personalDirectory", albumName)
                .sort("fileTime", Sort.DESCENDING)
                .findAll();
        String cover = album.realmGet$albumImg();
        // Cover fallback: when albumImg is null or empty, the first result, which is the newest by
        // fileTime, is used. With no photos either, Glide is given null.
        if (TextUtils.isEmpty(cover) && !photos.isEmpty()) cover = photos.get(0).realmGet$filePath();
        View view = holder.itemView;
        Context context = view.getContext();
        ImageView ivCover = view.findViewById(R.id.ivCover);
        Glide.with(ivCover).load(cover).into(ivCover);
        ((TextView) view.findViewById(R.id.tvName)).setText(albumName);
        ((TextView) view.findViewById(R.id.tvCount)).setText(context.getString(R.string.adapter_count, String.valueOf(photos.size())));
        // photos is the list captured at the last bind, so the emptiness check uses that state and
        // not the state at tap time.
        view.setOnClickListener(v -> {
            if (photos.isEmpty()) return;
            Intent intent = new Intent(context, DetailActivity.class);
            // Only the category key and album name travel in the intent, not the photo list
            // itself.
            intent.putExtra("photo_category", new PhotoJsonBean("personal_album", false, albumName));
            context.startActivity(intent);
        });
    }
}
