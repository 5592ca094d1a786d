/*
 * Holds the Application and refresh interval that BaseViewModel reads.
 */
package com.brivanix.kuaiya.ws.component.arfc

import android.app.Application

open class ViewModelInfo {
    @JvmField
    var application: Application? = null
    @JvmField
    var refreshInterval: Int = 500
}
