package com.zenbevex.bean

/** The image API's answer: request id and the processed image (base64). */
data class ProcessResult(val log_id: Long, val image: String)
