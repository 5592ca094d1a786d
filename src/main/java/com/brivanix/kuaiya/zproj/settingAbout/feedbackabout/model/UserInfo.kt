/*
 * Holds a name and an email, stored under the userinfo key of a Feedback.
 */
package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

const val  KEY_NAME = "name"
const val  KEY_EMAIL = "email"

data class UserInfo (
        @JvmField
        @SerializedName(KEY_NAME)
        var mName: String = "",
        @JvmField
        @SerializedName(KEY_EMAIL)
        var mEmail: String = ""
) {
     fun toJsonObject(): JSONObject {
        return JSONObject(Gson().toJson(this))
    }

    override fun toString(): String {
        // Returns the Gson JSON text, which is what the feedback list shows on its user info line.
        return toJsonObject().toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UserInfo) return false

        // Equal only when both name and email match.
        if (mName != other.mName) return false
        if (mEmail != other.mEmail) return false

        return true
    }

    companion object {
        fun fromJsonObject(obj: JSONObject): UserInfo {
            // Parses by passing the object's string form to Gson.
            return Gson().fromJson<UserInfo>(obj.toString(), UserInfo::class.java)
        }
    }
}
