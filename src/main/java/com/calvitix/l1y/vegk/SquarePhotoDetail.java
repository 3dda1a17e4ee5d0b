package com.calvitix.l1y.vegk;

/**
 * SquareFragment opens this for image entries, without "pageValue" "video": it pages through the
 * entry's pictures with the layout, bindings and downloads of SquarePreviewActivity (ButterKnife
 * falls back to the superclass binding).
 */
public class SquarePhotoDetail extends SquarePreviewActivity {
}
