/*
 * Lays out dotCount² dot views from a LockViewFactory in a square grid, follows the finger to
 * build an ordered list of selected indices and draws joining lines under the dots. When the
 * finger lifts, finishGesture judges the list by mode. Verify mode compares its toString with the
 * stored answer string and counts down tries. Reset mode enforces minCount, stores a first drawing
 * and compares a second one against it. Results go to the matching listener and also mark each
 * chosen dot checked or in error. Changing dotCount or the factory rebuilds every dot and drops
 * the current selection.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.zproj.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A square grid of dotCount x dotCount dots; the finger joins dots into a pattern, each dot once.
 * Dots are numbered row by row from 0. In mode 0 a pattern is drawn and then drawn again to
 * confirm it; in mode 1 the pattern is compared with the answer and failed tries are counted.
 */
public class GestureLockLayout extends ViewGroup {
    /**
     * Values accepted by setMode; finishGesture judges any value other than VERIFY_MODE as reset
     * mode.
     */
    private static final int RESET_MODE = 0;
    private static final int VERIFY_MODE = 1;

    private int dotCount = 3;
    private int minCount = 4;
    private int mode = RESET_MODE;
    /**
     * Lowered by one on each failed verify and restored only through setTryTimes, so it can go
     * below 0.
     */
    private int tryTimes = 5;
    private boolean touchable = true;

    /**
     * Makes one LockView per dot; a JDLockView until setLockView replaces it.
     */
    private LockViewFactory factory;
    /**
     * A dot's position in this list is its number, and it matches the child order.
     */
    private final List<LockView> lockViews = new ArrayList<>();
    /**
     * Dot numbers in the order they were joined; selectAt never adds one twice.
     */
    private final List<Integer> selected = new ArrayList<>();

    /**
     * In verify mode, the pattern in List.toString form, for example "[0, 1, 2, 5]".
     */
    private String answer;
    /**
     * In reset mode, the first of the two drawings.
     */
    private List<Integer> firstAnswer;

    /**
     * True from ACTION_DOWN to the end of the gesture; only then is the loose line to the finger
     * drawn.
     */
    private boolean drawing;
    /**
     * Last touch position, which onDraw uses for the line trailing to the finger.
     */
    private float touchX;
    private float touchY;
    private Paint linePaint;

    private OnLockVerifyListener verifyListener;
    private OnLockResetListener resetListener;

    public GestureLockLayout(Context context) {
        this(context, null);
    }

    public GestureLockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own onDraw by default; without this call no lines would be drawn.
        setWillNotDraw(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.argb(160, 255, 255, 255));
        linePaint.setStrokeWidth(DimenUtils.dp2px(context, 3));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        factory = new LockViewFactory() {
            @Override
            public LockView create() {
                return new JDLockView(getContext());
            }
        };
        // Dots are built here with the default count and factory; later setters rebuild them.
        buildDots();
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        buildDots();
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setLockView(LockViewFactory factory) {
        this.factory = factory;
        buildDots();
    }

    /**
     * 0 draws a new pattern twice, 1 checks a pattern against {@link #setAnswer}.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Switching mode drops any stored first drawing, so reset mode always begins with a fresh
        // first pattern.
        firstAnswer = null;
        resetGesture();
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    /**
     * Compared as text with the drawn list's toString, so the format must match exactly,
     * separators included.
     */
    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * While false the grid ignores touches.
     */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setOnLockVerifyListener(OnLockVerifyListener listener) {
        verifyListener = listener;
    }

    public void setOnLockResetListener(OnLockResetListener listener) {
        resetListener = listener;
    }

    /**
     * Clears the drawn pattern and returns every dot to normal.
     */
    public void resetGesture() {
        selected.clear();
        drawing = false;
        for (LockView lockView : lockViews) {
            lockView.setNormal();
        }
        invalidate();
    }

    private void buildDots() {
        // The old dots are dropped entirely, which makes any selected indices stale; that is why
        // selected is cleared too.
        removeAllViews();
        lockViews.clear();
        selected.clear();
        // Children and lockViews are filled in the same order, so child i is always dot i, which
        // onLayout, onDraw and selectAt rely on.
        for (int i = 0; i < dotCount * dotCount; i++) {
            LockView lockView = factory.create();
            lockViews.add(lockView);
            addView(lockView.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With an unspecified height, for example inside a scroll view, the grid takes the full
        // width; otherwise it takes the shorter side, and it is always square.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
        // Integer division; for example, a side of 1000 with 3 dots gives 333px cells and leaves a
        // 1px strip unused at the right and bottom.
        int cell = side / dotCount;
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The measured width serves for both axes because the view is square; positions follow
        // index order, row by row.
        int cell = getMeasuredWidth() / dotCount;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % dotCount) * cell;
            int top = (i / dotCount) * cell;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines go under the dots: this runs before the children are drawn.
        for (int i = 1; i < selected.size(); i++) {
            View from = lockViews.get(selected.get(i - 1)).getView();
            View to = lockViews.get(selected.get(i)).getView();
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // The line to the finger shows only while drawing; after the finger lifts, only the fixed
        // segments remain.
        if (drawing && !selected.isEmpty()) {
            View last = lockViews.get(selected.get(selected.size() - 1)).getView();
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
    }

    private static float centerX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centerY(View view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event also means the rest of that gesture is not delivered
        // to this view.
        if (!touchable) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always clears the previous pattern and all dot states before
                // selecting.
                resetGesture();
                drawing = true;
                selectAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                selectAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A touch that never hit a dot ends with no callback and costs no try.
                if (!selected.isEmpty()) {
                    finishGesture();
                }
                break;
            default:
                break;
        }
        // Redraws on every event so the trailing line keeps up with the finger.
        invalidate();
        return true;
    }

    /**
     * Selects the dot whose inner circle (60% of its cell) holds the point, unless already used.
     */
    private void selectAt(float x, float y) {
        for (int i = 0; i < lockViews.size(); i++) {
            View view = lockViews.get(i).getView();
            // A radius of 0.3 of the width makes the hit circle span 60% of the cell; for example,
            // a 300px cell gives a 90px radius.
            float radius = view.getWidth() * 0.3f;
            float dx = x - centerX(view);
            float dy = y - centerY(view);
            // Only the dot under the current point counts, and at most one per event, so a dot the
            // finger passes over between two events is not joined.
            if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                selected.add(i);
                lockViews.get(i).setSelected();
                return;
            }
        }
    }

    private void finishGesture() {
        // Copied so that the stored first drawing does not change when the next touch clears
        // selected.
        List<Integer> drawn = new ArrayList<>(selected);
        if (mode == VERIFY_MODE) {
            // A text comparison: [0, 1, 2] matches only an answer written exactly that way, and a
            // null answer never matches.
            boolean match = drawn.toString().equals(answer);
            markSelected(match);
            if (!match) {
                // Tries drop only on a failure, and they drop even when no listener is set.
                tryTimes--;
            }
            if (verifyListener != null) {
                verifyListener.onVerify(match);
                if (!match) {
                    verifyListener.onTryTimesChanged(tryTimes);
                    // Fires on every failure once tries are at zero or below, not only on the
                    // first such failure.
                    if (tryTimes <= 0) {
                        verifyListener.onTryTimesExhausted();
                    }
                }
            }
        } else if (drawn.size() < minCount) {
            markSelected(false);
            if (resetListener != null) {
                resetListener.onResetCount(drawn.size(), minCount);
            }
        } else if (firstAnswer == null) {
            // The first valid drawing is stored and shown as checked, and the next valid drawing
            // is compared with it.
            firstAnswer = drawn;
            markSelected(true);
            if (resetListener != null) {
                resetListener.onFirstComplete(drawn);
            }
        } else {
            // List.equals also compares order, so [0, 1, 2, 5] and [5, 2, 1, 0] differ;
            // firstAnswer is kept afterwards, so later drawings are still compared with it until
            // setMode is called.
            boolean same = firstAnswer.equals(drawn);
            markSelected(same);
            if (resetListener != null) {
                resetListener.onConfirmResult(same, drawn);
            }
        }
    }

    /**
     * Marks only the dots in the current selection; the others keep their state.
     */
    private void markSelected(boolean accepted) {
        for (int index : selected) {
            if (accepted) {
                lockViews.get(index).setChecked();
            } else {
                lockViews.get(index).setError();
            }
        }
    }

    /**
     * Results of checking a pattern in verify mode.
     */
    public interface OnLockVerifyListener {

        /**
         * A failed try left no tries; called after {@link #onTryTimesChanged} on each such failure.
         */
        void onTryTimesExhausted();

        void onVerify(boolean isMatch);

        void onTryTimesChanged(int triesLeft);
    }

    /**
     * Results of drawing a new pattern in reset mode.
     */
    public interface OnLockResetListener {

        /**
         * The pattern joined fewer than minCount dots.
         */
        void onResetCount(int currentCount, int minCount);

        void onFirstComplete(List<Integer> answer);

        /**
         * The confirming drawing is the same as the first one or not.
         */
        void onConfirmResult(boolean result, List<Integer> answer);
    }
}
