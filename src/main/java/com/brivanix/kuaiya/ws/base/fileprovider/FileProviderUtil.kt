/*
 * Turns a File into a Uri that can be shared. It uses this app's FileProvider when DeviceInfo
 * requires one, or when the file is under the app's files or cache directory. Otherwise it returns
 * a plain file Uri. The authority is the package name plus ".fileprovider" and is built once, on
 * first use.
 */
package com.brivanix.kuaiya.ws.base.fileprovider

import android.content.Context
import android.net.Uri
import android.support.v4.content.FileProvider
import com.brivanix.kuaiya.ws.base.appinfo.PackageUtils
import com.brivanix.kuaiya.ws.base.device.DeviceInfo
import java.io.File

class FileProviderUtil {
    companion object UriHelper {
        private val authorityLazy: Lazy<String> = lazy {
            PackageUtils.getCurrentPackageName() + ".fileprovider"
        }

        fun getAuthority() = authorityLazy.value

        fun toUri(context: Context, file: File): Uri {
            if (DeviceInfo.requiresFileProvider() || isInsideAppDir(context, file)) {
                return FileProvider.getUriForFile(context, getAuthority(), file)
            }

            return Uri.fromFile(file)
        }

        /**
         * Compares absolute paths by prefix, first against filesDir and then against cacheDir.
         */
        private fun isInsideAppDir(context: Context, file: File): Boolean {
            val path = file.absolutePath
            val appPrivateDir = context.filesDir.absolutePath
            var res = path.startsWith(appPrivateDir)

            if (!res) {
                val appExternalDir = context.cacheDir.absolutePath
                res = path.startsWith(appExternalDir)
            }
            return res
        }
    }
}
