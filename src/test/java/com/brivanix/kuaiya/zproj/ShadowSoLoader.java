/*
 * Replaces SoLoader.init with an empty method, so Fresco's start-up under Robolectric goes ahead
 * without reading any native library directory.
 */
package com.brivanix.kuaiya.zproj;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco.initialize (LockApplication) starts SoLoader, which reads the app's nativeLibraryDir;
 * Robolectric leaves that null, so SoLoader's start is skipped under test.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
