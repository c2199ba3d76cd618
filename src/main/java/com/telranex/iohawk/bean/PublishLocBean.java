package com.telranex.iohawk.bean;

/**
 * A place name found near the current location.
 */
public class PublishLocBean {

    private String detailLoc;

    public PublishLocBean(String detailLoc) {
        this.detailLoc = detailLoc;
    }

    public String getDetailLoc() {
        return detailLoc;
    }
}
