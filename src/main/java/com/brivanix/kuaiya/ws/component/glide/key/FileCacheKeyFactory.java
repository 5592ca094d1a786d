/*
 * Builds Glide cache keys by hashing a file's absolute path joined with its last-modified time. A
 * null file always maps to one shared key.
 */
package com.brivanix.kuaiya.ws.component.glide.key;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.Key;

import java.io.File;

public class FileCacheKeyFactory {

    // the key changes whenever the file's path or modification time changes
    public static Key fromFile(File f) {
        if (f == null) {
            return new ObjectKey(("").hashCode());
        }
        return new ObjectKey((f.getAbsolutePath() + String.valueOf(f.lastModified())).hashCode());
    }

    public static Key fromPath(String path) {
        return fromFile(new File(path));
    }
}
