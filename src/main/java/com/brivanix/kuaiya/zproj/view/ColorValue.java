/*
 * Wraps one packed ARGB int, read either as an int or as hex text.
 */
package com.brivanix.kuaiya.zproj.view;

/**
 * A colour picked in {@link ColorPickerView}.
 */
public class ColorValue {
    private final int color;

    public ColorValue(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * The colour as 8 hex digits, alpha first, e.g. "FF01A0E5"; with a leading "#" it is what
     * Color.parseColor reads.
     */
    public String getHexCode() {
        // %X prints a negative int as its unsigned 32-bit value, so opaque colours still give 8
        // digits.
        return String.format("%08X", color);
    }
}
