/*
 * Builds the texture atlas the burst draws from: one circle bitmap for each entry in COLORS, laid
 * side by side in a strip and added in array order, so texture index i is the dot of COLORS[i].
 */
package com.brivanix.kuaiya.zproj.burstAbout;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.shchurov.particleview.TextureAtlas;
import com.github.shchurov.particleview.TextureAtlasFactory;

/**
 * The burst's particle images: one round dot per colour, sized for the screen density.
 */
public class BurstTextureFactory implements TextureAtlasFactory {
    /**
     * Package-visible so BurstParticleSystem can bound its random texture index by this length.
     */
    static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.rgb(255, 140, 0), Color.CYAN, Color.MAGENTA};

    private Resources resources;

    public BurstTextureFactory(Resources resources) {
        this.resources = resources;
    }

    @Override
    public TextureAtlas createTextureAtlas() {
        // 12 dp rounded down and never below 4 px; for example, a density of 2.75 gives 33 px.
        int size = Math.max(4, (int) (12 * resources.getDisplayMetrics().density));
        // Exactly one size-by-size slot per colour, so adding a colour widens the atlas without
        // other changes.
        TextureAtlas atlas = new TextureAtlas(size * COLORS.length, size);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int color : COLORS) {
            Bitmap dot = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            paint.setColor(color);
            new Canvas(dot).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            atlas.addRegion(dot);
        }
        return atlas;
    }
}
