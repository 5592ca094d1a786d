/*
 * Loads a GIF file into a GifImageView in the background of an ItemViewTask whose target is an
 * Activity, with a placeholder view shown meanwhile. onPreExecute shows the placeholder and
 * doInBackground decodes params[0] into a GifDrawable. onResult hides the placeholder and sets the
 * drawable only when both the view and the result exist.
 */
package com.brivanix.kuaiya.ws.component.gif;

import android.app.Activity;
import android.view.View;

import com.brivanix.kuaiya.ws.base.task.ItemViewTask;

import java.io.File;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifLoadTask extends ItemViewTask<Activity, File, Void, GifDrawable> {
    /**
     * Weak references let the views be collected while decoding runs; each use dereferences them
     * and skips a cleared one.
     */
    private WeakReference<GifImageView> imageViewRef;
    private WeakReference<View> placeholderViewRef;

    public GifLoadTask(final Activity activity, final GifImageView imageView, final View placeholderView) {
        super(activity);
        this.imageViewRef = new WeakReference(imageView);
        this.placeholderViewRef = new WeakReference(placeholderView);
    }

    protected void onPreExecute() {
        View placeholderView = this.dereference(this.placeholderViewRef);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }

    }

    protected GifDrawable doInBackground(File... params) {
        // No decode is attempted once getTarget returns null.
        Object activity = this.getTarget();
        if (activity == null) {
            return null;
        } else {
            GifDrawable gifFromFile = null;

            try {
                File gifFile = params[0];
                if (null != gifFile && gifFile.exists()) {
                    gifFromFile = new GifDrawable(gifFile);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }

            return gifFromFile;
        }
    }

    @Override
    protected void onResult(GifDrawable result) {
        GifImageView imageView = this.dereference(this.imageViewRef);
        // On a null result the placeholder stays visible and the view is left unchanged.
        if (imageView != null && result != null) {
            View placeholderView = this.dereference(this.placeholderViewRef);
            if (placeholderView != null) {
                placeholderView.setVisibility(View.GONE);
            }

            imageView.setImageDrawable(result);
        }
    }
}
