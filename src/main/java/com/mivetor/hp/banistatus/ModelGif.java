package com.mivetor.hp.banistatus;

/**
 * Holds one titled image, which AdapterGif displays and passes on.
 */
public class ModelGif {

    private String title;
    private String image;

    public ModelGif() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
