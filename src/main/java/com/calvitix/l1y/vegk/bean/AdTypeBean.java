package com.calvitix.l1y.vegk.bean;

/**
 * Ad data of a SquarePhoto ad row.
 */
public class AdTypeBean {
}
