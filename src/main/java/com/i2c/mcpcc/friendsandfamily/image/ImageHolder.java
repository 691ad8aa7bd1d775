/*
 * Plain holder tying an image path, a source object and a key to the ImageWidget it belongs to;
 * each field is stored and returned as given, with no checks.
 */
package com.i2c.mcpcc.friendsandfamily.image;

import com.i2c.mobile.base.widget.ImageWidget;

public class ImageHolder {
    private String imagePath;
    /**
     * Typed as Object, so any kind of source fits and readers must cast it to the type they
     * expect.
     */
    private Object imageSource;
    private String imageKey;
    private ImageWidget imageWidget;

    public String getImageKey() {
        return imageKey;
    }

    public Object getImageSource() {
        return imageSource;
    }

    public ImageWidget getImageWidget() {
        return imageWidget;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setImageSource(Object imageSource) {
        this.imageSource = imageSource;

    }

    public void setImageWidget(ImageWidget imageWidget) {
        this.imageWidget = imageWidget;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
