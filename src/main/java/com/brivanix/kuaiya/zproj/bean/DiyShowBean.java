/*
 * LitePal model with a single stored column, img, holding the image string the lock screen reads.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * One image of the saved DIY list that the lock screen shows, in row order.
 */
public class DiyShowBean extends DataSupport {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
