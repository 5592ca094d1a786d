/*
 * Draws one dot of the gesture lock as a square view whose look depends on a state the lock layout
 * sets through the LockView methods. Each setter stores a state constant and schedules a redraw.
 * onDraw moves the origin to the centre, derives the ring and dot radii from the current width,
 * and then draws the shape for that state. An idle dot reads the shared AppSettings flag to choose
 * black or white, so it follows whichever screen set that flag.
 */
package com.brivanix.kuaiya.zproj.gestureAbout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivanix.kuaiya.zproj.utils.AppSettings;
import com.brivanix.kuaiya.zproj.utils.DimenUtils;

public class JDLockView extends View implements LockView {

    //半径
    private float dotRadius;
    private float ringRadius;

    private Paint paint;

    //点的状态
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SELECTED = 1;
    /**
     * Checked is drawn exactly like selected; error reuses the same shapes in red.
     */
    private static final int STATE_CHECKED = 2;
    private static final int STATE_ERROR = 3;

    //当前点的状态
    private int state = STATE_NORMAL;

    AppSettings settings = AppSettings.getInstance();

    public JDLockView(Context context) {
        this(context, null);
    }

    public JDLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller of the two offered sizes for both sides, so 300×240 is measured as
        // 240×240.
        int size = width > height ? height : width;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The division is done on integers before the result becomes a float, so a width of 241
        // gives a cx of 120.0.
        float cx = getWidth() / 2;
        float cy = getHeight() / 2;
        canvas.translate(cx, cy);
        // Both radii are recalculated on every draw from the width; for example, a width of 240
        // gives a ring radius of 110 and a dot radius of about 18.3.
        ringRadius = cx - 10;
        dotRadius = ringRadius / 6;
        // A state other than the four constants draws nothing, but only the setters below change
        // state.
        switch (state) {
            case STATE_NORMAL:
                drawNormal(canvas);
                break;
            case STATE_SELECTED:
                drawSelected(canvas);
                break;
            case STATE_CHECKED:
                drawChecked(canvas);
                break;
            case STATE_ERROR:
                drawError(canvas);
                break;
        }
    }

    private void drawNormal(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        // Black while the settings screen has the flag on, white everywhere else.
        if(settings.isFinColorCheck()){
        paint.setColor(Color.BLACK);
        }else {
            paint.setColor(Color.WHITE);
        }
        canvas.drawCircle(0, 0, dotRadius, paint);
    }

    private void drawSelected(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(0, 0, dotRadius, paint);
        // The ring around the dot is a 1 dp outline, drawn after the filled dot with the same
        // paint.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtils.dp2px(getContext(), 1));
        canvas.drawCircle(0, 0, ringRadius, paint);
    }

    private void drawChecked(Canvas canvas) {
        drawSelected(canvas);
    }

    private void drawError(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        canvas.drawCircle(0, 0, dotRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DimenUtils.dp2px(getContext(), 1));
        canvas.drawCircle(0, 0, ringRadius, paint);
    }

    @Override
    public void setNormal() {
        state = STATE_NORMAL;
        // postInvalidate can be called from any thread; the redraw itself runs later on the UI
        // thread.
        postInvalidate();
    }

    @Override
    public void setSelected() {
        state = STATE_SELECTED;
        postInvalidate();
    }

    @Override
    public void setChecked() {
        state = STATE_CHECKED;
        postInvalidate();
    }

    @Override
    public void setError() {
        state = STATE_ERROR;
        postInvalidate();
    }

    @Override
    public View getView() {
        // The layout adds this returned view to its hierarchy, which is why the dot is both a View
        // and a LockView.
        return this;
    }
}
