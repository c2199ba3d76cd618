/*
 * Holds the carousel reply: a status text and a list of entries, each carrying one image URL;
 * nothing here sets the fields.
 */
package com.telranex.iohawk.bean;

import java.util.List;

/**
 * Reply of the "getCarousel" call: the carousel image URLs.
 */
public class ResultListResponse {

    private String status;
    private List<Carousel> result;

    public String getStatus() {
        return status;
    }

    public List<Carousel> getResult() {
        return result;
    }

    public static class Carousel {

        private String carouselUrl;

        public String getCarouselUrl() {
            return carouselUrl;
        }
    }
}
