package com.calvitix.l1y.vegk;

/**
 * SquareFragment opens this for image entries: it pages through the entry's pictures with the
 * layout, bindings and downloads of SquarePreviewActivity (ButterKnife falls back to the
 * superclass binding), which opens without "pageValue" "video" on the pictures.
 */
public class SquarePhotoDetail extends SquarePreviewActivity {
}
