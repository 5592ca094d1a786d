// Stand-in for ParticleView (com.github.shchurov:particleview) because the library is not served by any Maven
// registry here. A small Canvas-based replacement with the members this project and its particle classes use.
package com.github.shchurov.particleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Draws a ParticleSystem. While rendering, every frame advances the system by the time passed and
 * draws each particle's atlas region at its place, size, rotation and alpha.
 */
public class ParticleView extends View {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF dst = new RectF();
    private TextureAtlas atlas;
    private ParticleSystem particleSystem;
    private boolean rendering;
    private long lastFrameMs;

    public ParticleView(Context context) {
        super(context);
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextureAtlasFactory(TextureAtlasFactory factory) {
        atlas = factory.createTextureAtlas();
        invalidate();
    }

    public void setParticleSystem(ParticleSystem particleSystem) {
        this.particleSystem = particleSystem;
        invalidate();
    }

    public void startRendering() {
        if (!rendering) {
            rendering = true;
            lastFrameMs = SystemClock.uptimeMillis();
            postInvalidateOnAnimation();
        }
    }

    public void stopRendering() {
        rendering = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (particleSystem == null) {
            return;
        }
        if (rendering) {
            long now = SystemClock.uptimeMillis();
            particleSystem.update((now - lastFrameMs) / 1000.0);
            lastFrameMs = now;
        }
        if (atlas != null) {
            List<Particle> particles = particleSystem.getParticles();
            for (int i = 0; i < particles.size(); i++) {
                Particle p = particles.get(i);
                Rect src = atlas.getRegion(p.textureIndex);
                dst.set(p.x - p.width / 2, p.y - p.height / 2, p.x + p.width / 2, p.y + p.height / 2);
                paint.setAlpha(Math.max(0, Math.min(255, Math.round(p.alpha * 255))));
                canvas.save();
                canvas.rotate(p.rotation, p.x, p.y);
                canvas.drawBitmap(atlas.getBitmap(), src, dst, paint);
                canvas.restore();
            }
        }
        if (rendering) {
            postInvalidateOnAnimation();
        }
    }
}
