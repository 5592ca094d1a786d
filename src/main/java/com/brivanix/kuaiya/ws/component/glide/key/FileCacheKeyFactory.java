package com.brivanix.kuaiya.ws.component.glide.key;

import com.bumptech.glide.e.b;
import com.bumptech.glide.load.c;

import java.io.File;

public class FileCacheKeyFactory {

    // the key changes whenever the file's path or modification time changes
    public static c fromFile(File f) {
        if (f == null) {
            return new b(("").hashCode());
        }
        return new b((f.getAbsolutePath() + String.valueOf(f.lastModified())).hashCode());
    }

    public static c fromPath(String path) {
        return fromFile(new File(path));
    }
}
