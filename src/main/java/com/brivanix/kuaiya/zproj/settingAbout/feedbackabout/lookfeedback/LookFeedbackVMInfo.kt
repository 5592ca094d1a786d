/*
 * Paging state: a fixed page size of 100, and an offset starting at 0.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.lookfeedback

import com.brivanix.kuaiya.ws.component.arfc.ViewModelInfo

class LookFeedbackVMInfo : ViewModelInfo() {

    @JvmField
    val pageSize: Int = 100
    @JvmField
    var offset = 0
}
