package com.telranex.iohawk.bean;

/**
 * One carousel page: a title and an image URL, or an image resource.
 */
public class PagerItem {

    private String title;
    private String picUrl;
    private Integer picResId;

    public PagerItem(String title, String picUrl) {
        this.title = title;
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getPicResId() {
        return picResId;
    }
}
