/*
 * LitePal model pairing a cover image string with a type name; the setters do no checks, so any
 * string, null included, is kept as given.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * A kind of wallpaper (built-in, recent, top) shown with a cover image and its name.
 */
public class ImageTypeBean extends DataSupport {
    private String img;
    private String type;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
