/*
 * Decodes a drawable resource into a Bitmap, using BitmapFactory when DeviceInfo reports native
 * decoding support and otherwise reading all the raw resource bytes into WebPDecoder. Any
 * exception or Error, out-of-memory included, is printed and null is returned.
 */
package com.brivanix.kuaiya.ws.component.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivanix.kuaiya.ws.base.device.DeviceInfo;
import com.brivanix.kuaiya.ws.base.stream.StreamUtils;

import java.io.InputStream;

import me.everything.webp.WebPDecoder;

public class BitmapLoader {
	public static Bitmap loadBitmap(Resources r, int id){
		Bitmap bitmap = null;
		try {
            if(DeviceInfo.isNativeDecodeSupported()){
                bitmap = BitmapFactory.decodeResource(r, id);
            }else {
                InputStream stream = r.openRawResource(id);
                WebPDecoder webPDecoder = WebPDecoder.getInstance();
                bitmap = webPDecoder.decodeWebP(StreamUtils.readAll(stream));
            }
        } catch (Exception | Error e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
