/*
 * Holds a card's drawable resource id with an optional title and content; the one-argument
 * constructor leaves title and content null.
 */
package com.calvitix.l1y.vegk.bean;

import androidx.annotation.DrawableRes;

public class ProBean {
    public ProBean(@DrawableRes int cardType) {
        this.cardType = cardType;
    }

    public ProBean(@DrawableRes int cardType, String title, String content) {
        this.cardType = cardType;
        this.title = title;
        this.content = content;
    }

    @DrawableRes
    public int cardType;
    public String title;
    public String content;
}
