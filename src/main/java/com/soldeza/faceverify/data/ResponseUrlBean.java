package com.soldeza.faceverify.data;

/**
 * Holds a URL and an Integer quality. quality stays null when never set.
 */
public class ResponseUrlBean {
    private String url;
    private Integer quality;

    public Integer getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
