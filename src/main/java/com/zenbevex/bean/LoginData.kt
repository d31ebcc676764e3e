package com.zenbevex.bean

/** The token the app's server hands out (token fetch and login). */
data class LoginData(val token: String)
