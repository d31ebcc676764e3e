package com.zenbevex.bean

/** A feedback or report entry sent to the app's server. */
data class FeedbackBean(val title: String, val content: String, val contact: String)
