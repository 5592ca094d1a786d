// Stand-in for ParticleView (com.github.shchurov:particleview) because the library is not served by any Maven
// registry here. A small Canvas-based replacement with the members this project and its particle classes use.
package com.github.shchurov.particleview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One bitmap holding every particle image. addRegion copies an image into the next free place
 * (left to right, then a new row) and returns the index particles use as textureIndex.
 */
public class TextureAtlas {

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final List<Rect> regions = new ArrayList<>();
    private int nextX;
    private int nextY;
    private int rowHeight;

    public TextureAtlas(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    public int addRegion(Bitmap image) {
        if (nextX + image.getWidth() > bitmap.getWidth()) {
            nextX = 0;
            nextY += rowHeight;
            rowHeight = 0;
        }
        if (image.getWidth() > bitmap.getWidth() || nextY + image.getHeight() > bitmap.getHeight()) {
            throw new IllegalArgumentException("Texture atlas is full");
        }
        canvas.drawBitmap(image, nextX, nextY, null);
        regions.add(new Rect(nextX, nextY, nextX + image.getWidth(), nextY + image.getHeight()));
        nextX += image.getWidth();
        rowHeight = Math.max(rowHeight, image.getHeight());
        return regions.size() - 1;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Rect getRegion(int index) {
        return regions.get(index);
    }
}
