package com.brivanix.kuaiya.zproj.listener;

import com.brivanix.kuaiya.zproj.view.ColorValue;

/**
 * Hears the colour chosen in {@link com.brivanix.kuaiya.zproj.view.ColorPickerView}.
 */
public interface ColorPickListener {

    /**
     * @param fromUser true when the colour was picked by a touch
     */
    void onColorSelected(ColorValue colorValue, boolean fromUser);
}
