/*
 * Groups a time string, a type string and a PhotoInfo, each starting null.
 */
package com.calvitix.l1y.vegk.bean;

public class TestSort {

    public String time;
    public String type;
    public PhotoInfo photoInfo;
}
