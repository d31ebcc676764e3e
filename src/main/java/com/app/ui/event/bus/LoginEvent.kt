package com.app.ui.event.bus

/** Posted on EventBus when the login state changes (1: logged in). */
data class LoginEvent(val type: Int)
