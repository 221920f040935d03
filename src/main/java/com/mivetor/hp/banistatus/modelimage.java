/*
 * Holds one image string, which the adapter loads with Picasso and passes to PostDetail.
 */
package com.mivetor.hp.banistatus;

public class modelimage {

    private String image;

    public modelimage(String image) {
        this.image = image;
    }

    public modelimage() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
