package com.brivanix.kuaiya.zproj.bean;

import org.litepal.crud.DataSupport;

/**
 * One picture of the user's DIY wallpaper list, stored with LitePal; img is its URI.
 */
public class DiyShowBean extends DataSupport {
    private String img;

    public String getImg() {
        return img;
    }
}
