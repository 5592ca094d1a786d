/*
 * Holds a snapshot of an image transform: four rectangles, a pivot, a start and end scale, and a
 * scale type. The constructor copies the values of the passed rectangles and point into its own
 * instances, so later changes to those arguments leave this snapshot unchanged.
 */
package com.brivanix.kuaiya.ws.component.view.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

/**
 * save all transform state
 */
public class TransformState {

    RectF suppRect = new RectF();
    RectF displayRect = new RectF();
    RectF baseRect = new RectF();
    RectF drawRect = new RectF();
    float startScale;
    float endScale;
    ImageView.ScaleType scaleType;
    PointF pivot = new PointF();

    public TransformState(RectF suppRect, RectF displayRect, RectF baseRect,
                          RectF drawRect, PointF pivot, float startScale, float endScale,
                          ImageView.ScaleType scaleType) {
        this.suppRect.set(suppRect);
        this.displayRect.set(displayRect);
        this.baseRect.set(baseRect);
        this.startScale = startScale;
        this.scaleType = scaleType;
        this.endScale = endScale;
        this.drawRect.set(drawRect);
        this.pivot.set(pivot);
    }

}
