package com.mivetor.hp.banistatus;

/**
 * Holds one video row: its title, its thumbnail image and the video location that VideoPlay plays.
 */
public class ModelVideo {

    private String title;
    private String image;
    private String video;

    public ModelVideo() {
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

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
