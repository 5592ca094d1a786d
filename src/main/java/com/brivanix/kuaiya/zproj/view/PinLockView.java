/*
 * Key presses from NumberPadAdapter go through setPin. It updates the dots, refreshes the delete
 * key when the pin turns empty or non-empty, and then tells the listener. reset clears the digits
 * without going through that path. The KeypadStyle object is shared with the adapter, so
 * setTextColor can change it in place.
 */
package com.brivanix.kuaiya.zproj.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brivanix.kuaiya.zproj.adapter.NumberPadAdapter;
import com.brivanix.kuaiya.zproj.listener.PinLockListener;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;

/**
 * A 3-column number pad. Typed digits are collected until the PIN length is reached, then the
 * listener gets the whole PIN; the attached {@link IndicatorDots} follow the typed length.
 */
public class PinLockView extends RecyclerView {
    /**
     * Never null; it starts empty and key presses never make it longer than pinLength.
     */
    private String pin = "";
    private int pinLength = 4;
    private IndicatorDots indicatorDots;
    private PinLockListener pinLockListener;
    private NumberPadAdapter adapter;
    private KeypadStyle style;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new KeypadStyle(Color.WHITE, DimenUtils.dp2px(context, 28), DimenUtils.dp2px(context, 72),
                null, ContextCompat.getDrawable(context, android.R.drawable.ic_input_delete),
                DimenUtils.dp2px(context, 32), true, Color.GRAY);
        setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new NumberPadAdapter(context);
        adapter.setSelectStyle(style);
        adapter.setNumberClickListener(new NumberPadAdapter.NumberClickListener() {
            @Override
            public void onNumberClick(int number) {
                if (pin.length() < pinLength) {
                    setPin(pin + number);
                }
            }
        });
        adapter.setKeyActionListener(new NumberPadAdapter.KeyActionListener() {
            @Override
            public void onKeyClick() {
                if (pin.length() > 0) {
                    setPin(pin.substring(0, pin.length() - 1));
                }
            }

            @Override
            public void onKeyLongClick() {
                // A long press on the delete key clears everything at once, while a short press
                // drops only the last digit.
                if (pin.length() > 0) {
                    setPin("");
                }
            }
        });
        setAdapter(adapter);
    }

    private void setPin(String newPin) {
        // Compared before pin is replaced, so it is true only when the pin goes from empty to
        // non-empty or back, such as when typing the first digit or deleting the last.
        boolean deleteChanged = pin.isEmpty() != newPin.isEmpty();
        pin = newPin;
        if (indicatorDots != null) {
            indicatorDots.updateDot(pin.length());
        }
        if (deleteChanged) {
            // The delete key shows only while something is typed; rebinding it picks up the length.
            adapter.setInputLength(pin.length());
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
        // The dots and the delete key are updated before the listener runs, so a listener that
        // calls reset leaves both showing an empty pad.
        if (pinLockListener == null) {
            return;
        }
        // Exactly one callback per change. With length 4, typing 1, 2, 3, 4 gives onPinChanged for
        // 1, 12 and 123, then onPinEntered with 1234 instead of a fourth onPinChanged.
        if (pin.isEmpty()) {
            pinLockListener.onPinEmpty();
        } else if (pin.length() == pinLength) {
            pinLockListener.onPinEntered(pin);
        } else {
            pinLockListener.onPinChanged(pin.length(), pin);
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        // Brings the new dots into step with the current length and the typed count.
        dots.setPinLength(pinLength);
        dots.updateDot(pin.length());
    }

    public void setPinLockListener(PinLockListener listener) {
        pinLockListener = listener;
    }

    public void setPinLength(int length) {
        pinLength = length;
        if (indicatorDots != null) {
            indicatorDots.setPinLength(length);
        }
    }

    public void setTextColor(int color) {
        style.setTextColor(color);
        // The style object is the one given to the adapter, so rebinding every key is enough to
        // show the new colour.
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the typed digits without calling the listener.
     */
    public void reset() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDot(0);
        }
        // Always refreshes the delete key, unlike setPin, which does so only when emptiness
        // changes.
        adapter.setInputLength(0);
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }
}
