/*
 * Sets a gesture lock on the screen opened from Home, by drawing the same path twice to set and
 * then confirm it. It checks what AppSettings stores, that the PIN mode is switched off, and that
 * a security question typed on the answer screen opened next is saved. A mismatched confirmation
 * must store nothing and open no further screen.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

import android.widget.EditText;

import com.brivanix.kuaiya.zproj.screenlockz.R;
import com.brivanix.kuaiya.zproj.ui.AnswerActivity;
import com.brivanix.kuaiya.zproj.utils.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brivanix.kuaiya.zproj.LockTestSupport.draw;
import static com.brivanix.kuaiya.zproj.LockTestSupport.freshSettings;
import static com.brivanix.kuaiya.zproj.LockTestSupport.next;
import static com.brivanix.kuaiya.zproj.LockTestSupport.openFromHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingTest {
    private AppSettings settings;

    @Before
    public void setUp() throws Exception {
        // Both tests start from the settings freshSettings gives, so the null checks in the
        // mismatch test see nothing a previous test left.
        settings = freshSettings();
    }

    @Test
    public void gestureSetAndConfirmedThenQuestionAndAnswerSaved() {
        // PIN mode is turned on first, so that saving the gesture can be seen turning it off: the
        // two modes do not stay on together.
        settings.setNumChecked(true);
        GestureSettingActivity screen = openFromHome(R.string.home_gesture_lock, GestureSettingActivity.class);
        draw(screen.findViewById(R.id.l_gesture_view), 0, 1, 2, 5);
        // The second drawing is the confirmation. Only after it does the gesture reach the
        // settings.
        draw(screen.findViewById(R.id.l_gesture_view), 0, 1, 2, 5);
        // The path is stored as the text form of a list of cell indexes, in the order drawn.
        assertEquals("[0, 1, 2, 5]", settings.getFingerNum());
        assertTrue(settings.isFinChecked());
        assertFalse(settings.isNumChecked());

        // A confirmed gesture goes straight on to the answer screen, where the question for
        // forgotten locks is set.
        AnswerActivity answer = next(screen, AnswerActivity.class);
        ((EditText) answer.findViewById(R.id.edit_question)).setText("First pet?");
        ((EditText) answer.findViewById(R.id.edit_answer)).setText("cat");
        answer.findViewById(R.id.btn).performClick();
        assertEquals("First pet?", settings.getQuestion());
        assertEquals("cat", settings.getAnswer());
        assertTrue(answer.isFinishing());
    }

    @Test
    public void mismatchedConfirmationIsRefused() {
        GestureSettingActivity screen = openFromHome(R.string.home_gesture_lock, GestureSettingActivity.class);
        draw(screen.findViewById(R.id.l_gesture_view), 0, 1, 2, 5);
        // The confirmation differs from the first path after its first cell, so it must be
        // refused.
        draw(screen.findViewById(R.id.l_gesture_view), 0, 3, 6, 7);
        assertNull(settings.getFingerNum());
        assertFalse(settings.isFinChecked());
        // No screen is started after a refusal, so the user stays on the gesture screen to try
        // again.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
