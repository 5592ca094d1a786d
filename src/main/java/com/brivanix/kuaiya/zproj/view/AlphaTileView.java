/*
 * onDraw paints in layers: a white background, then grey tiles, then the chosen colour over the
 * whole view. setPaintColor swaps that colour and asks for a redraw.
 */
package com.brivanix.kuaiya.zproj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch of the chosen colour over a grey and white checkerboard, so a see-through colour
 * shows as such.
 */
public class AlphaTileView extends View {
    private final Paint tilePaint = new Paint();
    private final Paint colorPaint = new Paint();
    private final int tileSize;

    public AlphaTileView(Context context) {
        this(context, null);
    }

    public AlphaTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tiles are 5 dp square, rounded to pixels, so density 2.625 gives 13.125 and 13 px tiles.
        tileSize = Math.round(5 * context.getResources().getDisplayMetrics().density);
        tilePaint.setColor(Color.LTGRAY);
        // Starts fully transparent, so only the checkerboard shows until a colour is set.
        colorPaint.setColor(Color.TRANSPARENT);
    }

    public void setPaintColor(int color) {
        colorPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        for (int y = 0; y < getHeight(); y += tileSize) {
            // Odd rows start one tile in and every row steps two tiles, which staggers the grey
            // squares. With 10 px tiles, the row at y 10 gets squares at x 10, 30 and 50.
            for (int x = (y / tileSize) % 2 * tileSize; x < getWidth(); x += tileSize * 2) {
                canvas.drawRect(x, y, x + tileSize, y + tileSize, tilePaint);
            }
        }
        canvas.drawRect(0, 0, getWidth(), getHeight(), colorPaint);
    }
}
