/*
 * Touch events build the ordered list of joined nodes, and onDraw paints that list as lines and
 * highlighted circles. All geometry comes from a three by three grid of equal cells over the
 * square view. A pattern stays on screen after the finger lifts and is cleared only by the next
 * down.
 */
package com.brivanix.kuaiya.zproj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivanix.kuaiya.zproj.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The 9-dot pattern pad: nodes 1 to 9, row by row, joined by the finger, each node once. The
 * listener hears each change of the joined nodes and, when the finger lifts, the whole pattern.
 */
public class Lock9View extends View {
    /**
     * Node numbers in the order they were joined. Duplicates never enter, because joinAt checks
     * contains first.
     */
    private final List<Integer> nodes = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureListener listener;
    private boolean drawing;
    private float touchX;
    private float touchY;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.argb(180, 255, 255, 255));
        linePaint.setStrokeWidth(DimenUtils.dp2px(context, 3));
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setGestureCallback(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The view is always square: it takes the smaller side, or the width alone when the height
        // is unspecified, as inside a scroll container. A 900 by 1200 space measures 900 by 900.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cell() {
        return getWidth() / 3f;
    }

    /**
     * The column is (node - 1) % 3 and the row is (node - 1) / 3. In a 900 px view each cell is
     * 300 px, so node 7 sits at (150, 750).
     */
    private float centerX(int node) {
        return ((node - 1) % 3 + 0.5f) * cell();
    }

    private float centerY(int node) {
        return ((node - 1) / 3 + 0.5f) * cell();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are drawn first so that the node circles painted next cover their ends.
        for (int i = 1; i < nodes.size(); i++) {
            canvas.drawLine(centerX(nodes.get(i - 1)), centerY(nodes.get(i - 1)),
                    centerX(nodes.get(i)), centerY(nodes.get(i)), linePaint);
        }
        if (drawing && !nodes.isEmpty()) {
            int last = nodes.get(nodes.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        float radius = cell() * 0.12f;
        for (int node = 1; node <= 9; node++) {
            boolean joined = nodes.contains(node);
            // The shared paint may still be in stroke style from the previous joined node, so fill
            // style is set again each time.
            nodePaint.setStyle(Paint.Style.FILL);
            nodePaint.setColor(joined ? Color.rgb(1, 160, 229) : Color.WHITE);
            canvas.drawCircle(centerX(node), centerY(node), radius, nodePaint);
            if (joined) {
                nodePaint.setStyle(Paint.Style.STROKE);
                nodePaint.setStrokeWidth(DimenUtils.dp2px(getContext(), 1));
                // Joined nodes get a ring three times the dot radius, which is 0.36 of a cell.
                canvas.drawCircle(centerX(node), centerY(node), radius * 3, nodePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch throws away the previous pattern.
                nodes.clear();
                drawing = true;
                joinAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                joinAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel also reports the nodes joined so far as finished.
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!nodes.isEmpty() && listener != null) {
                    listener.onGestureFinished(toArray());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Joins the node whose circle (a third of its cell across) holds the point, unless joined.
     */
    private void joinAt(float x, float y) {
        // The hit circle's radius is a third of a cell, 100 px in a 300 px cell, so the nine
        // circles do not overlap. At most one node is joined per event, and only when some event
        // lands in its circle; nodes crossed between events are not filled in.
        float radius = cell() / 3;
        for (int node = 1; node <= 9; node++) {
            float dx = x - centerX(node);
            float dy = y - centerY(node);
            if (dx * dx + dy * dy <= radius * radius && !nodes.contains(node)) {
                nodes.add(node);
                if (listener != null) {
                    listener.onNodesChanged(toArray());
                }
                return;
            }
        }
    }

    /**
     * Builds a fresh array on each call, so listeners can keep it while the list goes on changing.
     */
    private int[] toArray() {
        int[] index = new int[nodes.size()];
        for (int i = 0; i < index.length; i++) {
            index[i] = nodes.get(i);
        }
        return index;
    }

    /**
     * Callbacks with the joined node numbers in the order they were joined.
     */
    public interface GestureListener {

        /**
         * Called on each new join with the whole list so far.
         */
        void onNodesChanged(int[] index);

        /**
         * Called on lift or cancel, and only when at least one node was joined.
         */
        void onGestureFinished(int[] index);
    }
}
