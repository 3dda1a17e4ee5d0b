/*
 * Binds PhotoInfo items into item_photo cells through PhotoAdapter.bindPhoto and tracks checked
 * items as adapter positions in a set. Taps and long presses go to a PhotoListener, and a long
 * press does not switch modes here; the owner must call setEditMode(true). setEditMode and
 * setAllSelected change state without notifying, so the caller must refresh the list after them.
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
 * A plain photo grid with an edit mode (backups and secret space). A long press asks for edit
 * mode; in it a tap toggles the photo's check, outside it a tap opens the photo.
 */
public class AllPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<PhotoInfo> photos;
    private final PhotoListener listener;
    /**
     * Keyed by adapter position, so removing or reordering photos without clearing it leaves
     * checks on other items.
     */
    private final Set<Integer> checked = new HashSet<>();
    private boolean editMode;

    public interface PhotoListener {
        void onPhotoClick(int position, PhotoInfo photoInfo);

        void onEditModeChanged(boolean editMode, boolean isSelectAll, String path);

        void onPhotoChecked(boolean isChecked, PhotoInfo photoInfo);
    }

    public AllPhotoAdapter(List<PhotoInfo> photos, PhotoListener listener) {
        this.photos = photos;
        this.listener = listener;
    }

    /** Leaving edit mode drops every check. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) checked.clear();
    }

    public void setAllSelected(boolean allSelected) {
        checked.clear();
        // Example: with 4 photos, selecting all gives the checks {0, 1, 2, 3}.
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
        PhotoAdapter.bindPhoto(view, photo, editMode, checked.contains(position));
        view.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (!editMode) {
                listener.onPhotoClick(pos, photo);
                return;
            }
            // remove returns true if the position was checked, so its negation is the new state,
            // and only a newly checked position is added back.
            boolean isChecked = !checked.remove(pos);
            if (isChecked) checked.add(pos);
            // Rebinding just this cell redraws its check mark from the set.
            notifyItemChanged(pos);
            listener.onPhotoChecked(isChecked, photo);
        });
        view.setOnLongClickListener(v -> {
            // Reports the pressed photo's path. Returning true consumes the press so no tap
            // follows, and in edit mode the long press has no effect.
            if (!editMode) listener.onEditModeChanged(true, false, photo.realmGet$filePath());
            return true;
        });
    }
}
