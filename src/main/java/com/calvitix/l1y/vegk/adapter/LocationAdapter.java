/*
 * Binds one item_album row per LocationInfo in the list it is given. During every bind it counts
 * the place's photos with a Realm query run on the UI thread. Rows reuse PhotoAdapter's shared
 * holder, and views are looked up by id on each bind. A tap starts LocationPhotoActivity with the
 * place name under the "address" extra.
 */
package com.calvitix.l1y.vegk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvitix.l1y.vegk.LocationPhotoActivity;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.LocationInfo;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;

/**
 * The places of the map gallery: cover, name and the number of photos. A tap opens the place's
 * photos in LocationPhotoActivity.
 */
public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<LocationInfo> places;
    /**
     * Built from the default Realm configuration with UI-thread queries and writes allowed,
     * because onBindViewHolder queries synchronously on the main thread. The adapter keeps this
     * one instance for its lifetime.
     */
    private final Realm realm = Realm.getInstance(new RealmConfiguration.Builder()
            .allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build());

    public LocationAdapter(List<LocationInfo> places) {
        // The list is held by reference rather than copied, so the host must call the notify
        // methods after changing it.
        this.places = places;
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PhotoAdapter.holder(parent, R.layout.item_album);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LocationInfo place = places.get(position);
        // The place name serves twice: it is the exact match key for the count query and the extra
        // handed over on tap.
        String location = place.realmGet$location();
        // The photos LocationPhotoActivity lists for the place.
        int count = realm.where(PhotoInfo.class)
                .equalTo("location", location)
                .equalTo("isBackup", false)
                .equalTo("isHide", false)
                .equalTo("isSecret", false)
                .findAll().size();
        View view = holder.itemView;
        Context context = view.getContext();
        ImageView ivCover = view.findViewById(R.id.ivCover);
        Glide.with(ivCover).load(place.realmGet$imgAlbum()).into(ivCover);
        ((TextView) view.findViewById(R.id.tvName)).setText(location);
        ((TextView) view.findViewById(R.id.tvCount)).setText(context.getString(R.string.adapter_count, String.valueOf(count)));
        // The lambda captures this bind's name, and a recycled holder gets a new listener on every
        // bind. The count is also recomputed on every bind, so it follows Realm changes whenever
        // the row is rebound.
        view.setOnClickListener(v -> context.startActivity(new Intent(context, LocationPhotoActivity.class).putExtra("address", location)));
    }
}
