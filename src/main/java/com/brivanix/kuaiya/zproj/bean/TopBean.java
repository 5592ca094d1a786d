/*
 * LitePal model storing an image string and a long time value; current has a setter but no getter,
 * so its value is used through queries on its column.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * A wallpaper in the "top" list; current is the time it was last applied, the list sorts on it.
 */
public class TopBean extends DataSupport {
    private String img;
    private long current;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCurrent(long current) {
        this.current = current;
    }
}
