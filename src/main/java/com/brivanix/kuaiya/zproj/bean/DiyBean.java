/*
 * LitePal model for a DIY-list image; img is the only column written, and select is false on every
 * newly built object.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * An image in the DIY list being put together, in the order it was picked.
 */
public class DiyBean extends DataSupport {
    private String img;
    /** Whether the tile is marked on screen; not stored (transient). */
    private transient boolean select;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isSelect() {
        return select;
    }
}
