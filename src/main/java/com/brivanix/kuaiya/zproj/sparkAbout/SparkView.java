/*
 * Runs a particle animation on its own thread, tied to the surface's life. surfaceCreated starts a
 * loop that locks the canvas, moves and draws the sparks, and posts the frame about every 30 ms.
 * surfaceDestroyed stops that loop. The spark list is read and changed only inside drawFrame, on
 * that thread.
 */
package com.brivanix.kuaiya.zproj.sparkAbout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Sparks that fly up from random points along the bottom edge and fade out, drawn on a transparent
 * surface by a thread that runs while the surface exists.
 */
public class SparkView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Each frame adds at most one spark, and a spark lives about 50 frames, so the live count
     * stays near 50 and the cap of 60 is rarely reached.
     */
    private static final int MAX_SPARKS = 60;

    private final List<float[]> sparks = new ArrayList<>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Thread drawThread;
    /**
     * volatile, so the drawing thread sees the stop that surfaceDestroyed sets on the UI thread.
     */
    private volatile boolean running;

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Together with the translucent format, this lets whatever lies beneath show through the
        // cleared pixels.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        running = true;
        drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // lockCanvas gives null while the surface is not ready; that frame is skipped,
                    // but the loop still sleeps.
                    Canvas canvas = holder.lockCanvas();
                    if (canvas != null) {
                        try {
                            drawFrame(canvas);
                        } finally {
                            // Posting in finally releases the canvas lock even if drawing throws.
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                    try {
                        // This gives about 33 frames a second. The interrupt from surfaceDestroyed
                        // ends the sleep, and with it the thread.
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "SparkView");
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Stops the drawing thread; safe to call more than once.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        if (drawThread != null) {
            drawThread.interrupt();
            try {
                // Waits at most 500 ms for the loop to finish its current frame before the surface
                // goes away.
                drawThread.join(500);
            } catch (InterruptedException e) {
                // join cleared the caller's interrupt flag, so it is set again.
                Thread.currentThread().interrupt();
            }
            drawThread = null;
        }
    }

    /**
     * Each spark is {x, y, dx, dy, life}; life falls from 1 to 0 and sets the alpha.
     */
    private void drawFrame(Canvas canvas) {
        // CLEAR wipes the last frame to full transparency; drawing TRANSPARENT in the default mode
        // would leave the old pixels in place.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        int width = getWidth();
        int height = getHeight();
        // Before layout the width is 0, and nextInt(0) would throw, so no spark is added then.
        if (sparks.size() < MAX_SPARKS && width > 0) {
            // A new spark starts on the bottom edge with a sideways speed in [-2, 2) and an upward
            // speed of 4 to 12 pixels a frame.
            sparks.add(new float[]{random.nextInt(width), height, random.nextFloat() * 4 - 2,
                    -(4 + random.nextFloat() * 8), 1f});
        }
        Iterator<float[]> iterator = sparks.iterator();
        while (iterator.hasNext()) {
            float[] spark = iterator.next();
            spark[0] += spark[2];
            spark[1] += spark[3];
            // Life drops 0.02 a frame, so a spark lasts about 50 frames, roughly 1.5 s at 30 ms
            // each.
            spark[4] -= 0.02f;
            if (spark[4] <= 0) {
                iterator.remove();
                continue;
            }
            // Alpha follows life: at life 0.5, the alpha is (int)(0.5 * 255) = 127.
            paint.setColor(Color.argb((int) (spark[4] * 255), 255, 200, 80));
            canvas.drawCircle(spark[0], spark[1], 3, paint);
        }
    }
}
