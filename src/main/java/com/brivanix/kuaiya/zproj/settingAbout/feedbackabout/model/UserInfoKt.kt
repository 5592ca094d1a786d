package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model

/**
 * JSON names for UserInfo fields, used via SerializedName.
 */
const val  KEY_NAME = "name"
const val  KEY_EMAIL = "email"
