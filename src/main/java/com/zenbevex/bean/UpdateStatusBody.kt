package com.zenbevex.bean

/** The status reported to the app's server. */
data class UpdateStatusBody(val status: Int = 0)
