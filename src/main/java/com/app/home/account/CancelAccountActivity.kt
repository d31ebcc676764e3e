package com.app.home.account

/** The screen where the account is cancelled: the mine screen. */
typealias CancelAccountActivity = com.app.camera.mine.MineActivity
