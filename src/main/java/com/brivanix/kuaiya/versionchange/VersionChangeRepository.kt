/*
 * Builds the fixed version history as VersionChangeInfo items, which are the items
 * VersionChangeAdapter binds. Each entry takes its title, date and description resources from one
 * shared name stem. The entries run from the highest version number in those names down to the
 * lowest. Nothing is loaded or stored here; every value comes from R.string ids compiled into the
 * app.
 */
package com.brivanix.kuaiya.versionchange

import com.brivanix.kuaiya.zproj.screenlockz.R

object VersionChangeRepository {

    /**
     * 获取版本更新信息
     */
    fun getVersionHistory(): ArrayList<VersionChangeInfo> {
        // A new ArrayList is built on every call and nothing is cached, so a caller may sort or
        // edit the result without changing what later calls return.
        return ArrayList<VersionChangeInfo>().apply {
            // Order matters: VersionChangeAdapter shows its badge only at position 0 and gives the
            // outer margins to the first and last cards. A new entry therefore belongs above this
            // line; added anywhere else, it leaves the badge on this entry.
            add(VersionChangeInfo(R.string.history_2_0_1_title, R.string.history_2_0_1_date, R.string.history_2_0_1_desc))
            add(VersionChangeInfo(R.string.history_2_0_title, R.string.history_2_0_date, R.string.history_2_0_desc))
            add(VersionChangeInfo(R.string.history_1_9_14_title, R.string.history_1_9_14_date, R.string.history_1_9_14_desc))
            add(VersionChangeInfo(R.string.history_1_9_13_title, R.string.history_1_9_13_date, R.string.history_1_9_13_desc))
            add(VersionChangeInfo(R.string.history_1_9_12_title, R.string.history_1_9_12_date, R.string.history_1_9_12_desc))
            add(VersionChangeInfo(R.string.history_1_9_11_title, R.string.history_1_9_11_date, R.string.history_1_9_11_desc))
            add(VersionChangeInfo(R.string.history_1_9_10_title, R.string.history_1_9_10_date, R.string.history_1_9_10_desc))
            add(VersionChangeInfo(R.string.history_1_9_9_title, R.string.history_1_9_9_date, R.string.history_1_9_9_desc))
            add(VersionChangeInfo(R.string.history_1_9_8_title, R.string.history_1_9_8_date, R.string.history_1_9_8_desc))
            add(VersionChangeInfo(R.string.history_1_9_7_title, R.string.history_1_9_7_date, R.string.history_1_9_7_desc))
            add(VersionChangeInfo(R.string.history_1_9_6_title, R.string.history_1_9_6_date, R.string.history_1_9_6_desc))
            add(VersionChangeInfo(R.string.history_1_9_5_title, R.string.history_1_9_5_date, R.string.history_1_9_5_desc))
            add(VersionChangeInfo(R.string.history_1_9_2_title, R.string.history_1_9_2_date, R.string.history_1_9_2_desc))
            add(VersionChangeInfo(R.string.history_1_9_1_title, R.string.history_1_9_1_date, R.string.history_1_9_1_desc))
            // All three ids in an entry must share the same stem. Mixing stems would make a card
            // show the date or text of a different version.
            add(VersionChangeInfo(R.string.history_1_9_title, R.string.history_1_9_date, R.string.history_1_9_desc))
            add(VersionChangeInfo(R.string.history_1_8_1_title, R.string.history_1_8_1_date, R.string.history_1_8_1_desc))
            add(VersionChangeInfo(R.string.history_1_8_title, R.string.history_1_8_date, R.string.history_1_8_desc))
            add(VersionChangeInfo(R.string.history_1_7_1_title, R.string.history_1_7_1_date, R.string.history_1_7_1_desc))
            add(VersionChangeInfo(R.string.history_1_7_title, R.string.history_1_7_date, R.string.history_1_7_desc))
            add(VersionChangeInfo(R.string.history_1_6_title, R.string.history_1_6_date, R.string.history_1_6_desc))
            add(VersionChangeInfo(R.string.history_1_5_title, R.string.history_1_5_date, R.string.history_1_5_desc))
            add(VersionChangeInfo(R.string.history_1_4_1_title, R.string.history_1_4_1_date, R.string.history_1_4_1_desc))
            add(VersionChangeInfo(R.string.history_1_4_title, R.string.history_1_4_date, R.string.history_1_4_desc))
            add(VersionChangeInfo(R.string.history_1_3_1_title, R.string.history_1_3_1_date, R.string.history_1_3_1_desc))
            add(VersionChangeInfo(R.string.history_1_3_title, R.string.history_1_3_date, R.string.history_1_3_desc))
            add(VersionChangeInfo(R.string.history_1_2_title, R.string.history_1_2_date, R.string.history_1_2_desc))
            add(VersionChangeInfo(R.string.history_1_1_1_title, R.string.history_1_1_1_date, R.string.history_1_1_1_desc))
            add(VersionChangeInfo(R.string.history_1_1_title, R.string.history_1_1_date, R.string.history_1_1_desc))
            // The last entry added ends up at the last list position, so it takes the bottom outer
            // margin. The list holds 29 entries in total.
            add(VersionChangeInfo(R.string.history_1_0_title, R.string.history_1_0_date, R.string.history_1_0_desc))
        }
    }

}
