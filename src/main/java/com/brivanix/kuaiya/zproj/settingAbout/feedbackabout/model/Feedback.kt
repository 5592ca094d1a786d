/*
 * Describes one feedback entry as sent to and received from the feedback service, with Gson
 * mapping each field to the JSON key named by the constants. Conversion to and from org.json
 * objects goes through a Gson string round trip. Equality and hashing look only at mId, so entries
 * are matched by id alone.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

const val KEY_ID = "_id"
const val KEY_TYPE = "type"
const val KEY_CONTENT = "content"
const val KEY_USERINFO = "userinfo"
const val KEY_TIME = "time"
const val KEY_PHONE_MODEL = "phone_model"
const val KEY_PHONE_OS = "phone_os"
const val KEY_APP_VERSION_NAME = "app_version_name"
const val KEY_APP_CHANNEL = "app_channel"

data class Feedback(
        @JvmField
        @SerializedName(KEY_ID)
        var mId: String = "",
        @JvmField
        @SerializedName(KEY_TYPE)
        var mType: String = "",
        @JvmField
        @SerializedName(KEY_CONTENT)
        var mContent: String = "",
        @JvmField
        @SerializedName(KEY_USERINFO)
        var mUserInfo: UserInfo = UserInfo(),
        @JvmField
        @SerializedName(KEY_TIME)
        var mTime: Long = 0,
        @JvmField
        @SerializedName(KEY_PHONE_MODEL)
        var mPhoneModel: String = "",
        @JvmField
        @SerializedName(KEY_PHONE_OS)
        var mPhoneOs: String = "",
        @JvmField
        @SerializedName(KEY_APP_VERSION_NAME)
        var mAppVersionName: String = "",
        @JvmField
        @SerializedName(KEY_APP_CHANNEL)
        var mAppChannel: String = ""
) : Serializable {
    fun toJsonObject(): JSONObject {
        // Serialises with Gson first, then parses that string into a JSONObject.
        return JSONObject(Gson().toJson(this))
    }

    fun fromJsonArray(array: JSONArray): ArrayList<Feedback> {
        val list = ArrayList<Feedback>()
        for (i in 0 until array.length()) {
            // Elements are converted one by one, in array order, through the companion
            // fromJsonObject.
            list.add(fromJsonObject(array.optJSONObject(i)))
        }
        return list
    }

    override fun equals(other: Any?): Boolean {
        if (other != null && other.javaClass == javaClass) {
            // Only the id counts, so two entries with the same id but different content are equal.
            return mId == (other as Feedback).mId
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashes only mId, matching equals.
        return mId.hashCode()
    }

    companion object {

        fun fromJsonObject(obj: JSONObject): Feedback {
            return Gson().fromJson<Feedback>(obj.toString(), Feedback::class.java)
        }
    }
}
