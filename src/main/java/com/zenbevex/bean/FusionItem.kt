package com.zenbevex.bean

/** One cell of a fusion grid: [image] (a file path or Base64 text) once [isFusion], else a placeholder. */
data class FusionItem(val isFusion: Boolean, val image: String)
