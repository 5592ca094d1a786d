/*
 * HTTP handlers for audio. listAudios takes the scanner's sorted track list, drops tracks whose
 * files are gone and writes the rest as a JSON array of path, title, duration, extension,
 * formatted size, artist and album fields. sendAudioThumb sends a 160×160 thumbnail for a path.
 */
package com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.handler;

import android.text.TextUtils;

import com.brivanix.kuaiya.ws.base.files.FileUtils;
import com.brivanix.kuaiya.ws.component.AppResources;
import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudio;
import com.brivanix.kuaiya.ws.component.file.media.audio.DmAudioScanner;
import com.brivanix.kuaiya.ws.component.webshareSdk.AppContextHolder;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.response.ResponseWriter;
import com.brivanix.kuaiya.ws.component.webshareSdk.webrequest.thumbnail.ThumbnailResponder;

import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.HttpResponse;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioHandler {
    public static void listAudios(int sortby, HttpResponse response) {
        List<DmAudio> audios = DmAudioScanner.scanMusicSorted(sortby);
        JSONArray list = new JSONArray();
        for (DmAudio f : audios) {
            // The scan can list files that have since been deleted; they are skipped, so the array
            // can be shorter than the scan result.
            if (!new File(f.mPath).exists()) {
                continue;
            }
            JSONObject j = new JSONObject();
            try {
                j.put("path", f.mPath);
                j.put("title", f.mTitle);
                j.put("duration", f.mDuration);
                j.put("type", FileUtils.getFileExtension(f.mPath));
                // Size is sent as a formatted display string, not a byte count.
                j.put("size", FileUtils.formatFileSize(f.mSize));
                String singer = f.mArtist;
                // A null or empty artist is replaced by a localized string resource so clients
                // always get a value.
                if (TextUtils.isEmpty(singer)) {
                    singer = AppContextHolder.getInstance().getApplication()
                            .getString(AppResources.string.handler_audios_unknow_artist);
                }
                j.put("artist", singer);
                j.put("albumId", f.mAlbumId);
                j.put("album", f.mAlbum);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.put(j);
        }
        ResponseWriter.writeJsonArray(response, list);
    }

    public static void sendAudioThumb(String path, HttpRequest request, HttpResponse response) {
        ThumbnailResponder.sendThumbnail(path, 160, 160, request, response);
    }
}
