package com.common.bean

/** The update check's request: this install's version and channel. */
data class UpdateRequestBody(val versionName: String, val channel: String)
