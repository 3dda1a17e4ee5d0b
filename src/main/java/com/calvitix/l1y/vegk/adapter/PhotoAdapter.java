package com.calvitix.l1y.vegk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calvitix.l1y.vegk.R;
import com.calvitix.l1y.vegk.bean.PhotoInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The date-grouped photo grid. Rows whose type is "title" are date headers, the others photo
 * cells. Checks are kept by adapter position; the hosts set them for headers and photos alike.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PhotoInfo> photos;
    private final PhotoSelectListener listener;
    private final Set<Integer> checked = new HashSet<>();
    private boolean editMode;

    public interface PhotoSelectListener {
        /** A photo cell was checked or unchecked in edit mode. */
        void onPhotoSelected(boolean selected, PhotoInfo photoInfo);

        /** A long press asks for edit mode (isEdit true); the other arguments are informative. */
        void onEditModeChanged(boolean isEdit, boolean isSelectAll, String path);

        /** The check of the header at position was set; its photos follow at position + 1. */
        void onDateSelected(int position, String fileTimeStr, boolean selected);

        /** A photo was tapped outside edit mode. */
        void onPhotoClick(String fileTimeStr, PhotoInfo photoInfo);
    }

    public PhotoAdapter(List<PhotoInfo> photos, PhotoSelectListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    /** Leaving edit mode drops every check. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) checked.clear();
    }

    public void setItemChecked(int position, boolean isChecked) {
        if (isChecked) checked.add(position);
        else checked.remove(position);
    }

    public void setAllChecked(boolean allChecked) {
        checked.clear();
        if (allChecked) for (int i = 0; i < photos.size(); i++) checked.add(i);
    }

    @Override
    public int getItemViewType(int position) {
        return "title".equals(photos.get(position).type) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return holder(parent, viewType == 1 ? R.layout.item_photo_title : R.layout.item_photo);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoInfo photo = photos.get(position);
        View view = holder.itemView;
        if (getItemViewType(position) == 1) {
            ((TextView) view.findViewById(R.id.tvDate)).setText(photo.realmGet$fileTimeStr());
            CheckBox cbSelect = view.findViewById(R.id.cbSelect);
            cbSelect.setVisibility(editMode ? View.VISIBLE : View.GONE);
            cbSelect.setChecked(checked.contains(position));
            // The box has toggled itself by the time this runs.
            cbSelect.setOnClickListener(v -> {
                int pos = holder.getBindingAdapterPosition();
                setItemChecked(pos, cbSelect.isChecked());
                listener.onDateSelected(pos, photo.realmGet$fileTimeStr(), cbSelect.isChecked());
            });
            return;
        }
        bindPhoto(view, photo, editMode, checked.contains(position));
        view.setOnClickListener(v -> {
            if (!editMode) {
                listener.onPhotoClick(photo.realmGet$fileTimeStr(), photo);
                return;
            }
            int pos = holder.getBindingAdapterPosition();
            boolean isChecked = !checked.remove(pos);
            if (isChecked) checked.add(pos);
            notifyItemChanged(pos);
            listener.onPhotoSelected(isChecked, photo);
        });
        view.setOnLongClickListener(v -> {
            if (!editMode) listener.onEditModeChanged(true, false, photo.realmGet$filePath());
            return true;
        });
    }

    /** A holder over a freshly inflated row; the adapters of this package look views up on bind. */
    static RecyclerView.ViewHolder holder(ViewGroup parent, int layout) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false)) {
        };
    }

    /** Fills an item_photo cell: thumbnail, video mark and, when shown, the check. */
    static void bindPhoto(View view, PhotoInfo photo, boolean showCheck, boolean isChecked) {
        ImageView ivPhoto = view.findViewById(R.id.ivPhoto);
        Glide.with(ivPhoto).load(photo.realmGet$filePath()).into(ivPhoto);
        view.findViewById(R.id.ivVideo).setVisibility("video".equals(photo.realmGet$fileType()) ? View.VISIBLE : View.GONE);
        CheckBox cbSelect = view.findViewById(R.id.cbSelect);
        cbSelect.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        cbSelect.setChecked(isChecked);
    }
}
