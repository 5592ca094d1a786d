/*
 * LitePal model with one stored column, img, plus a transient select flag that starts false.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * A built-in wallpaper (the preset images).
 */
public class Single extends DataSupport {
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
