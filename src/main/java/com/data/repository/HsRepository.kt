package com.data.repository

/** HsViewModel's repository; the view model makes no call through it. */
class HsRepository
