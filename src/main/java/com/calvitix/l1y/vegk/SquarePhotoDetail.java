package com.calvitix.l1y.vegk;

/**
 * SquareFragment opens this for image entries. It shows the same SquarePhoto fields as
 * SquarePreviewActivity, whose layout and bindings it inherits (ButterKnife falls back to the
 * superclass binding).
 */
public class SquarePhotoDetail extends SquarePreviewActivity {
}
