package app.util

import ad.mediation.price.CommonUtils

/** The MMKV string under [key], or null (CommonUtils.getMmkvString). */
fun mkv(key: String): String? = CommonUtils.getMmkvString(key)

/** The app's version name, "" when unknown (CommonUtils.getAppVersionName). */
fun getAppVersionName(): String = CommonUtils.getAppVersionName() ?: ""
