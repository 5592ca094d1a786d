/*
 * A plain holder of key settings that a PinLockView builds and hands to its NumberPadAdapter. Only
 * the text colour can change after construction.
 */
package com.brivanix.kuaiya.zproj.view;

import android.graphics.drawable.Drawable;

/**
 * How {@link com.brivanix.kuaiya.zproj.adapter.NumberPadAdapter} draws its keys: sizes are in
 * pixels, colours are colour values.
 */
public class KeypadStyle {
    private int textColor;
    private int textSize;
    /**
     * PinLockView sets 72 dp for the key size and 28 dp for the text size, both converted to
     * pixels.
     */
    private int buttonSize;
    private Drawable background;
    private Drawable deleteIcon;
    private int deleteSize;
    private boolean deleteVisible;
    private int deletePressedColor;

    /**
     * The arguments follow field order. PinLockView passes a null background, so getBackground can
     * return null.
     */
    public KeypadStyle(int textColor, int textSize, int buttonSize, Drawable background,
                       Drawable deleteIcon, int deleteSize, boolean deleteVisible, int deletePressedColor) {
        this.textColor = textColor;
        this.textSize = textSize;
        this.buttonSize = buttonSize;
        this.background = background;
        this.deleteIcon = deleteIcon;
        this.deleteSize = deleteSize;
        this.deleteVisible = deleteVisible;
        this.deletePressedColor = deletePressedColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Changes the shared object in place. The keys show the new colour only when the adapter
     * rebinds them, which PinLockView.setTextColor asks for.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getButtonSize() {
        return buttonSize;
    }

    public Drawable getBackground() {
        return background;
    }

    public Drawable getDeleteIcon() {
        return deleteIcon;
    }

    public int getDeleteSize() {
        return deleteSize;
    }

    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    public int getDeletePressedColor() {
        return deletePressedColor;
    }
}
