/*
 * Looks up app labels by package name, first in the preferences map read when the object is
 * initialised, then in an in-memory map. cacheLabel writes to both the memory map and the
 * preferences file.
 */
package com.brivanix.kuaiya.ws.base.appinfo

import android.content.Context
import android.support.v4.util.ArrayMap
import com.brivanix.kuaiya.ws.base.AppContext

object AppLabelCache {
    private val prefName = "pref_name_applabelcache"
    private val labelCache = ArrayMap<String, String>()
    private val prefs =
        AppContext.getInstance().context.getSharedPreferences(
            prefName,
            Context.MODE_PRIVATE
        )
    /**
     * Read once at initialisation, so a label saved in this run is found through labelCache.
     */
    private val savedLabels = prefs.all as Map<String, String>

    fun getLabel(pkgName: String): String? {
        return savedLabels[pkgName] ?: labelCache[pkgName]
    }

    fun cacheLabel(pkgName: String, label: String) {
        labelCache[pkgName] = label
        // apply() saves in the background without blocking the caller.
        prefs.edit().putString(pkgName, label).apply()
    }
}
