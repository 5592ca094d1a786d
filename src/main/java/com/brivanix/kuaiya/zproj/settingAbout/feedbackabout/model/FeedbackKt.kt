package com.brivanix.kuaiya.zproj.settingAbout.feedbackabout.model

/**
 * Wire names for Feedback fields; changing one breaks parsing of server data.
 */
const val KEY_ID = "_id"
const val KEY_TYPE = "type"
const val KEY_CONTENT = "content"
const val KEY_USERINFO = "userinfo"
const val KEY_TIME = "time"
const val KEY_PHONE_MODEL = "phone_model"
const val KEY_PHONE_OS = "phone_os"
const val KEY_APP_VERSION_NAME = "app_version_name"
const val KEY_APP_CHANNEL = "app_channel"
