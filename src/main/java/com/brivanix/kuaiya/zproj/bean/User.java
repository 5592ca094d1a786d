/*
 * LitePal model for recent wallpapers: img and current are stored, current has only a setter so
 * its value is used through queries on its column, and select is a transient flag that starts
 * false.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * A recently applied wallpaper; current is the time it was applied, the recent list sorts on it.
 */
public class User extends DataSupport {
    private String img;
    private long current;
    /** Whether the tile is marked on screen; not stored (transient). */
    private transient boolean select;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public boolean isSelect() {
        return select;
    }
}
