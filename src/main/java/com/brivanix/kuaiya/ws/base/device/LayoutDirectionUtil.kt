/*
 * Works out the layout direction from the app's locale, and treats RTL as unavailable when
 * DeviceInfo reports no RTL support.
 */
package com.brivanix.kuaiya.ws.base.device

import android.text.TextUtils
import android.util.LayoutDirection
import android.view.View
import java.util.Locale

class LayoutDirectionUtil {
    companion object HELPER {
        fun isRtl(): Boolean {
            val locale: Locale = LanguageUtil.getLocale()
            return DeviceInfo.supportsRtl() && TextUtils.getLayoutDirectionFromLocale(
                locale
            ) == View.LAYOUT_DIRECTION_RTL
        }

        val layoutDirection: Int
            get() {

                // When RTL is unsupported this returns UNDEFINED rather than LTR, so callers can
                // tell the two cases apart.
                return if (DeviceInfo.supportsRtl()) TextUtils.getLayoutDirectionFromLocale(
                    LanguageUtil.getLocale()
                ) else LayoutDirection.UNDEFINED
            }
    }
}
