/*
 * Lets Glide load a WebPModel as a Bitmap. buildLoadData pairs the model's cache key with a new
 * fetcher holding the requested width and height. When Glide runs that fetcher, loadData decodes
 * the resource through BitmapLoader and shrinks it to fit. It then hands the bitmap to
 * onDataReady, or passes the exception to onLoadFailed.
 */
package com.brivanix.kuaiya.ws.component.glide.model

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.brivanix.kuaiya.ws.base.resources.ResourceUtils
import com.brivanix.kuaiya.ws.component.image.BitmapLoader

class WebPModelLoader(private val mContext: Context) : ModelLoader<WebPModel, Bitmap> {


    /**
     * Created per load by buildLoadData, so each fetcher carries only the size requested for that
     * one load.
     */
    private class WebPFetcher constructor(
            private val mWebPModel: WebPModel,
            private val width: Int,
            private val height: Int
    ) : DataFetcher<Bitmap> {

        private var _bitmap: Bitmap? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            try {
                _bitmap = BitmapLoader.loadBitmap(ResourceUtils.getResources(), mWebPModel.mResId)
                _bitmap = scaleBitmap(_bitmap!!)
            } catch (e: Exception) {
                callback.onLoadFailed(e)
                return
            }

            callback.onDataReady(_bitmap)
        }

        // Shrinks the bitmap to fit the requested size, keeping its aspect ratio
        private fun scaleBitmap(bitmap: Bitmap): Bitmap {
            var resultBitmap = bitmap
            // Example: a 400x200 bitmap with a 100x100 target gives scaleW 4 and scaleH 2, and the
            // larger value, 4, divides both sides to give 100x50. Non-positive targets, or bitmaps
            // already within both limits, come back unchanged, so images are never enlarged.
            if (width > 0 && height > 0 && (bitmap.width > width || bitmap.height > height)) {
                val scaleW = bitmap.width.toFloat() / width
                val scaleH = bitmap.height.toFloat() / height
                val scale = if (scaleW > scaleH) scaleW else scaleH

                resultBitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width / scale).toInt(), (bitmap.height / scale).toInt(), false)
            }
            return resultBitmap
        }

        override fun cleanup() {

        }

        override fun cancel() {

        }

        override fun getDataClass(): Class<Bitmap> {
            return Bitmap::class.java
        }

        override fun getDataSource(): DataSource {
            return DataSource.LOCAL
        }
    }

    override fun buildLoadData(model: WebPModel, width: Int, height: Int, options: Options): ModelLoader.LoadData<Bitmap>? {
        val cacheKey = model.buildCacheKey(mContext, model)

        return ModelLoader.LoadData(cacheKey, WebPFetcher(model, width, height))
    }

    /**
     * Accepts every WebPModel without looking at its resource id.
     */
    override fun handles(model: WebPModel): Boolean {
        return true
    }
}
