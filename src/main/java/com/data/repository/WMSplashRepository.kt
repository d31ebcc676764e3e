package com.data.repository

/** SplashViewModel's repository; the view model makes no call through it. */
class WMSplashRepository
