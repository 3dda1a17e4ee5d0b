/*
 * Splits each column gap between the two neighbouring cells, so every cell shrinks by the same
 * width and every gap is one space wide, and puts a bottom gap under each cell.
 */
package com.calvitix.l1y.vegk.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even 2dp gaps between the cells of a GridLayoutManager grid; full-width rows get none at the sides.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    public SpaceItemDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 2dp converted to pixels and truncated, so on a density of 3 the space is 6px.
        int space = (int) (2 * view.getResources().getDisplayMetrics().density);
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = params.getSpanIndex();
        // Example with spanCount 3 and space 6: columns 0, 1 and 2 get left 0, 2, 4 and right 4,
        // 2, 0, so each cell gives up 4px and each gap is 2+4 or 4+2 = 6px; a row spanning all 3
        // gets 0 on both sides.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + params.getSpanSize()) * space / spanCount;
        outRect.bottom = space;
    }
}
