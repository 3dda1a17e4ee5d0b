package app.photo.album.common.listener;

import com.calvitix.l1y.vegk.bean.SquarePhoto;

/**
 * Follow button of a square list item.
 */
public interface SquareItemListener {
    void onFollowClick(SquarePhoto photo, int position);
}
