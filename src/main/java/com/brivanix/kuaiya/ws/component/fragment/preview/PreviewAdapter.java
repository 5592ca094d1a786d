/*
 * Pager adapter that builds a fresh page per File. GIFs load through a GifLoadTask into a
 * GifImageView, and a quick double tap toggles an animated zoom between scale 1 and a fit scale
 * kept in the view's tag. Other files show in a PhotoView, either straight from the ImageLoader
 * memory cache or through a BitmapLoadTask on the shared background executor. Both loaders target
 * the screen width and an itemHeight left after subtracting the bars around the pager.
 */
package com.brivanix.kuaiya.ws.component.fragment.preview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.brivanix.kuaiya.ws.base.device.ScreenInfo;
import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.base.task.ItemViewTask;
import com.brivanix.kuaiya.ws.base.thread.BackgroundExecutor;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.adapter.pager.ArrayPagerAdapter;
import com.brivanix.kuaiya.ws.component.gif.GifLoadTask;
import com.brivanix.kuaiya.ws.component.thumbnail.ImageLoader;
import com.brivanix.kuaiya.ws.component.view.actionView.ActionView;
import com.brivanix.kuaiya.ws.component.view.photoview.PhotoView;
import com.brivanix.kuaiya.ws.component.view.titleview.TitleView;

import java.io.File;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PreviewAdapter extends ArrayPagerAdapter<File> {

    private final ImageLoader<File> imageLoader;
    /**
     * Pixel height available to one page. For example, with a 1920 screen height, a 72 status bar,
     * 144 title, 168 action view, 144 navigation bar and dpToPx(16) giving 48, it is
     * 1920-72-144-168-144-48 = 1344.
     */
    private final int itemHeight;
    /**
     * Holds 0 while no first tap is pending, otherwise the time of the last unpaired tap.
     */
    private long lastTapTime = 0;

    PreviewAdapter(Context context) {
        super(context);
        ScreenInfo screenInfo = ScreenInfo.getInstance();
        itemHeight = screenInfo.screenHeight - screenInfo.getStatusBarHeight() - TitleView.getHeightInPx() - ActionView.getHeightInPx() - ScreenInfo.getNavigationBarHeight() - ScreenInfo.dpToPx(16);
        imageLoader = new ImageLoader<>(screenInfo.screenWidth, itemHeight, false, true, null);
        imageLoader.setExactSize(true);
    }

    /**
     * Also empties the loader's memory cache, so bitmaps cached for the old items are not kept.
     */
    @Override
    public void clearItems() {
        super.clearItems();
        imageLoader.clearMemory();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View converView = View.inflate(getContext(), AppResources.LayoutRes.pageritem_preview, null);
        final PhotoView photoView = (PhotoView) converView.findViewById(AppResources.IdRes.photoview);
        final GifImageView imageView = (GifImageView) converView.findViewById(AppResources.IdRes.gifimageview);
        final View progressWheel = converView.findViewById(AppResources.IdRes.progresswheel);
        if (FileUtils.isGifFile(getItem(position))) {
            imageView.setVisibility(View.VISIBLE);
            // GIF pages take taps on the whole page view and route them through onPageTap, which
            // adds the double-tap zoom.
            converView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onPageTap(view, imageView);
                }
            });
            // If starting the task throws, the trace is printed and the page is still added, just
            // without an image.
            try {
                new GifLoadTask(getActivity(), imageView, progressWheel) {
                    @Override
                    protected void showGif(GifDrawable gifDrawable) {
                        super.showGif(gifDrawable);
                        // The fit scale is applied only when decoding produced a drawable.
                        if (gifDrawable != null) {
                            applyGifFitScale(imageView, gifDrawable);
                        }
                    }
                }.executeOnExecutor(BackgroundExecutor.getInstance().getExecutor(), new File[]{getItem(position)});
            } catch (Exception | Error ignore) {
                ignore.printStackTrace();
            }
        } else {
            photoView.setVisibility(View.VISIBLE);
            photoView.enable();
            photoView.setOnClickListener(itemClickListener);
            File item = getItem(position);
            // A memory-cache hit is shown at once, with no task and no progress wheel.
            Bitmap bitmap = imageLoader.getFromMemory(item);
            if (bitmap != null) {
                photoView.setImageBitmap(bitmap);
            } else {
                try {
                    new BitmapLoadTask(this, photoView, progressWheel).executeOnExecutor(BackgroundExecutor.getInstance().getExecutor(), new File[]{item});
                } catch (Exception | Error ignore) {
                    ignore.printStackTrace();
                }
            }
        }
        // The same view is added and returned, because destroyItem removes exactly the object
        // returned here.
        container.addView(converView);
        return converView;
    }

    /**
     * Each tap is forwarded to itemClickListener and refreshes the stored fit scale. Two taps less
     * than 500 ms apart toggle the zoom and reset the timer. For example, taps at 1000 and 1300
     * (300 apart) toggle, while taps at 1000 and 1700 only move lastTapTime to 1700.
     */
    private void onPageTap(View view, GifImageView imageView) {
        if (itemClickListener != null) {
            itemClickListener.onClick(view);
        }
        storeFitScale(imageView);
        if (lastTapTime == 0) {
            lastTapTime = System.currentTimeMillis();
        } else {
            long current = System.currentTimeMillis();
            if (current - lastTapTime < 500) {
                lastTapTime = 0;
                if (imageView.getScaleX() > 1) {
                    zoomOut(imageView);
                } else {
                    zoomIn(imageView);
                }
            } else {
                lastTapTime = current;
            }
        }
    }

    /**
     * Stores the smaller of the width and height ratios, and only while the view is at scale 1.
     * For example, a screen width of 1080 over a view width of 540 gives 2.0, and an itemHeight of
     * 1344 over a view height of 900 gives about 1.49, so 1.49 is stored.
     */
    private void storeFitScale(GifImageView imageView) {
        ScreenInfo screenInfo = ScreenInfo.getInstance();
        float fitByWidth = ((float) screenInfo.screenWidth) / imageView.getWidth();
        float fitByHeight = ((float) itemHeight) / imageView.getHeight();
        if (imageView.getScaleX() == 1) {
            imageView.setTag(fitByWidth > fitByHeight ? fitByHeight : fitByWidth);   // store initial scale
        }
    }

    private void applyGifFitScale(GifImageView imageView, GifDrawable gifDrawable) {
        // Only GIFs smaller than the page in both directions are scaled up; larger ones keep scale
        // 1.
        if (gifDrawable.getIntrinsicWidth() >= ScreenInfo.getInstance().width || gifDrawable.getIntrinsicHeight() >= itemHeight) {
            return;
        }
        // For example, a 200x150 GIF with width 1080 and itemHeight 1344 gives 5.4 and 8.96. The
        // scale becomes 5.4, so a later double tap zooms out from 5.4 to 1.
        float fitByWidth = ((float) ScreenInfo.getInstance().width) / gifDrawable.getIntrinsicWidth();
        float fitByHeight = ((float) itemHeight) / gifDrawable.getIntrinsicHeight();
        imageView.setTag(fitByWidth > fitByHeight ? fitByHeight : fitByWidth);   // store initial scale
        imageView.setScaleX((float) imageView.getTag());
        imageView.setScaleY((float) imageView.getTag());
    }

    /**
     * The tag is read as a Float. onPageTap calls storeFitScale first, and at scale 1 that always
     * sets the tag. Both axes animate together over 300 ms.
     */
    private void zoomIn(GifImageView imageView) {
        if (imageView.getScaleX() == 1) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", 1, (float) imageView.getTag());
            animatorX.setDuration(300);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", 1, (float) imageView.getTag());
            animatorY.setDuration(300);
            animatorX.start();
            animatorY.start();
        }
    }

    /**
     * Reverses zoomIn, animating both axes from the tagged scale back to 1.
     */
    private void zoomOut(GifImageView imageView) {
        if (imageView.getScaleX() > 1) {
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(imageView, "scaleX", (float) imageView.getTag(), 1);
            animatorX.setDuration(300);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(imageView, "scaleY", (float) imageView.getTag(), 1);
            animatorY.setDuration(300);
            animatorX.start();
            animatorY.start();
        }
    }

    /**
     * Only detaches the view; cached bitmaps stay in the imageLoader until clearItems runs.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Static, and holding the views through WeakReferences, so a pending load does not keep a
     * destroyed page's views reachable.
     */
    private static class BitmapLoadTask extends ItemViewTask {

        private final WeakReference<PhotoView> photoRef;
        private final WeakReference<View> viewRef;

        @Override
        protected void onResult(Object result) {
            showBitmap((Bitmap) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the executor passed to executeOnExecutor, off the view code that shows the
            // result.
            return loadBitmap((File[]) params);
        }

        BitmapLoadTask(PreviewAdapter adapter, PhotoView photoView, View view) {
            super(adapter);
            photoRef = new WeakReference<>(photoView);
            viewRef = new WeakReference<>(view);
        }

        /**
         * Shows the progress wheel before loading begins, if it is still referenced.
         */
        @Override
        protected void onPreExecute() {
            View view = getReferent(viewRef);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Uses only the first file and returns null once the owning adapter is gone.
         */
        protected Bitmap loadBitmap(File... params) {
            PreviewAdapter adapter = (PreviewAdapter) getOwner();
            if (adapter != null && adapter.imageLoader != null) {
                File file = params[0];
                return adapter.imageLoader.load(file);
            } else {
                return null;
            }
        }

        /**
         * The wheel is hidden and the image set only when both the PhotoView and the bitmap exist,
         * so a null bitmap leaves the wheel showing. The bitmap is also kept as the view's tag.
         */
        protected void showBitmap(Bitmap bitmap) {
            PreviewAdapter adapter = (PreviewAdapter) getOwner();
            if (adapter == null) {
                return;
            }
            PhotoView v = getReferent(photoRef);
            if (v != null && bitmap != null) {
                View view = getReferent(viewRef);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                v.setImageBitmap(bitmap);
                v.setTag(bitmap);
            }
        }
    }

}
