/*
 * LitePal model for a pickable image: img is stored, while select is a transient on-screen mark
 * that setSelect changes and that reads false on every newly built object.
 */
package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * An image the DIY list can be picked from: a preset or one added from the phone's gallery.
 */
public class PhoneBean extends DataSupport {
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

    public void setSelect(boolean select) {
        this.select = select;
    }
}
