/*
 * Declares the states a grid dot can show, from plain through selected while the finger passes to
 * accepted or refused, and hands out the View that shows them.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

import android.view.View;

/**
 * One dot of {@link GestureLockLayout}'s grid; the layout sets its state as the finger passes.
 */
public interface LockView {

    void setNormal();

    void setSelected();

    /**
     * The dot is part of a pattern that was accepted.
     */
    void setChecked();

    /**
     * The dot is part of a pattern that was refused.
     */
    void setError();

    View getView();
}
