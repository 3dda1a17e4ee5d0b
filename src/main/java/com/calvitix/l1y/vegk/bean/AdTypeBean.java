package com.calvitix.l1y.vegk.bean;

/**
 * Ad data of a SquarePhoto ad row. No members are used.
 */
public class AdTypeBean {
}
