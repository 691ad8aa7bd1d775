/*
 * Describes one slide of an image slider: a title, a subtitle, a development flag and a background
 * that is either a drawable resource id or a Bitmap. Each constructor fills only one background
 * form, and the static factories create and forward to it, so readers must check which form is
 * set.
 */
package com.i2c.mobile.base.model;

import android.graphics.Bitmap;

public class ImageSliderItem {

    private String title;
    private String subTitle;
    /**
     * Left at 0 when the Bitmap constructor is used.
     */
    private int bgImageResId;
    private boolean isDeveloped;
    /**
     * Left null when the resource-id constructor is used.
     */
    private Bitmap bgImageBitmap;

    public static ImageSliderItem create(String title, String subTitle, int bgImageResId, boolean isDeveloped) {
        // Returns an item whose bitmap is null.
        return new ImageSliderItem(title, subTitle, bgImageResId, isDeveloped);
    }

    public static ImageSliderItem createBitmap(String title, String subTitle, Bitmap bitmap, boolean isDeveloped) {
        // Returns an item whose resource id is 0; for example getBgImageResId() on
        // createBitmap("A", "B", bmp, true) gives 0.
        return new ImageSliderItem(title, subTitle, bitmap, isDeveloped);
    }

    public ImageSliderItem(String title, String subTitle, int bgImageResId, boolean isDeveloped) {
        this.title = title;
        this.subTitle = subTitle;
        this.bgImageResId = bgImageResId;
        this.isDeveloped = isDeveloped;
    }

    public ImageSliderItem(String title, String subTitle, Bitmap bitmap, boolean isDeveloped) {
        this.title = title;
        this.subTitle = subTitle;
        this.bgImageBitmap = bitmap;
        this.isDeveloped = isDeveloped;
    }

    public Bitmap getBgImageBitmap() {
        return bgImageBitmap;
    }

    public int getBgImageResId() {
        return bgImageResId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDeveloped() {
        return isDeveloped;
    }

    public void setBgImageBitmap(Bitmap bgImageBitmap) {
        // The setters let both forms be set at once; this class does not choose between them.
        this.bgImageBitmap = bgImageBitmap;
    }

    public void setBgImageResId(int bgImageResId) {
        this.bgImageResId = bgImageResId;
    }

    public void setDeveloped(boolean developed) {
        isDeveloped = developed;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
