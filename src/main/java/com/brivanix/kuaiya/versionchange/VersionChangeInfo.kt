/*
 * Holds the string resource ids for one version card's title, date and description.
 */
package com.brivanix.kuaiya.versionchange

import android.support.annotation.StringRes

data class VersionChangeInfo(
    @field:StringRes val mVersionResId: Int,
    @field:StringRes val mDateResId: Int,
    @field:StringRes val mContentResId: Int
)
