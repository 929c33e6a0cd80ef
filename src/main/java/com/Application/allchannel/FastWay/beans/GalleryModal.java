/*
 * Serializable holder for a single banner string, which starts empty rather than null.
 */
package com.Application.allchannel.FastWay.beans;

import java.io.Serializable;

public class GalleryModal implements Serializable {
    String banner = "";

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
