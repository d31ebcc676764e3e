package com.common.bean

/** The newest version the app's server offers. */
data class UpdateInfoBean(val versionName: String, val content: String, val downloadUrl: String)
