package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * A built-in wallpaper (the preset images).
 */
public class Single extends DataSupport {
    private String img;
    private boolean select;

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
