package app.util

import ad.mediation.price.CommonUtils

/** The MMKV string under [key], or null (CommonUtils.getMmkvString). */
fun mkv(key: String): String? = CommonUtils.getMmkvString(key)

/** A synchronized lazy value (CommonUtils.lazySynchronized). */
fun <T> mkvLazy(initializer: () -> T): Lazy<T> = CommonUtils.lazySynchronized(initializer)

/** The app's version name, "" when unknown (CommonUtils.getAppVersionName). */
fun getAppVersionName(): String = CommonUtils.getAppVersionName() ?: ""
