package com.zenbevex.bean

/** The status the app's server keeps after an update. */
data class UpdateStatusResponse(val status: Int = 0)
