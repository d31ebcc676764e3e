/*
 * Gathers app-wide helpers in one singleton object: device-identifier support detection and
 * lookup, AES encryption to hex, MMKV key-value access, ad mediation slot and eCPM map building,
 * size-capped log zipping, network and system-property probes, and small collection and UI
 * utilities. The identifier path needs a fixed order. init must run first: it sets appContext,
 * isOplusSupported and isInitialized, and sets isReady last. isIdSupported and getIdByKey read
 * isReady before doing anything else. isDebug is shared by logInfo and logError to decide how much
 * is logged. zipLogs and clearDirectory both rely on ensureDirectory, and encryptAes relies on
 * bytesToHex.
 */
package ad.mediation.price

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.DisplayCutout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import base.app.AppContextHolder
import com.tencent.mmkv.MMKV
import com.umeng.analytics.AnalyticsConfig
import com.zenbevex.bean.Result2

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import org.json.JSONObject

import ad.oplus.id.core.map.OplusIdMap
import ad.oplus.id.core.stdid.StdIdCheck
import ad.oplus.log.LogConfig
import ad.oplus.log.LogSettings
import ad.oplus.log.app.LogContext
import ad.oplus.log.zip.FileNameComparator
import ad.oplus.log.zip.LogZipCallback
import ad.oplus.log.zip.PrefixFileFilter
import ad.oplus.sdk.core.platform.PlatformInfo
import legacy.id.core.helper.AdUtils
import stdid.sdk.core.id.OplusIdProvider
import stdid.sdk.core.id.mcs.McsAppCheck
import stdid.sdk.core.id.op.OpAppCheck
import stdid.sdk.core.id.type.AppTypeStore

object CommonUtils {

/**
 * True only after init finds the primary identifier package usable; isIdSupported and getIdByKey
 * use it to choose between OplusIdProvider and the AdUtils fallback.
 */
var isInitialized: Boolean = false

/**
 * Set as the last step of init, so it reads false until every probe has finished; both identifier
 * entry points return early while it is false.
 */
var isReady: Boolean = false

/**
 * Nothing in this object assigns it, so reading it before some caller does throws
 * UninitializedPropertyAccessException.
 */
lateinit var notificationManager: NotificationManager

/**
 * Holds the application context saved by init, or the given context when it has no application
 * context; passed to OplusIdMap.build.
 */
var appContext: Context? = null

/**
 * Thin wrapper over lazy with an explicit thread-safety mode; crossinline lets the initializer be
 * captured inside the lambda.
 */
inline fun <T> lazyWithMode(mode: LazyThreadSafetyMode, crossinline initializer: () -> T) = lazy(mode) { initializer() }

/**
 * With a throwable, a debug line carries the message plus either the full stack trace when isDebug
 * is set or only the exception message; an error line with the message is written in both cases.
 */
fun logError(tag: String, msg: String, throwable: Throwable?) {
    val suffix: String?
    if (throwable != null) {
        // 调试模式下输出完整堆栈，否则只输出异常信息
        val detail = if (isDebug) {
            msg + "##Throwable##" + Log.getStackTraceString(throwable)
        } else {
            msg + throwable.message
        }
        Log.d(tag, detail)
        suffix = null
    } else {
        suffix = "throwable is null"
    }
    Log.e(tag, msg + suffix)
}

/**
 * Allocates an Object-backed array and casts it, so every element is null until set; a negative
 * capacity is rejected before allocation.
 */
@Suppress("UNCHECKED_CAST")
fun <E> createArray(capacity: Int): Array<E> {
    if (capacity < 0) {
        throw IllegalArgumentException("capacity must be non-negative.")
    }
    return arrayOfNulls<Any?>(capacity) as Array<E>
}

/**
 * 加密报文数据
 * @param key 密钥
 * @param data 加密数据
 * @return 加密后的数据
 */
@Throws(Exception::class)
fun encryptAesGcmHex(key: String, data: String): String {
    // The IV is the raw bytes of the key string, while the AES key is the Base64 decoding of that
    // same string.
    val iv = IvParameterSpec(key.toByteArray())
    // The decoded key must be 16, 24 or 32 bytes or cipher init throws, and that exception leaves
    // the method as declared by @Throws.
    val keyBytes = Base64.decode(key, Base64.NO_WRAP) // 使用 NO_WRAP 处理无换行的 Base64
    val aesKey = SecretKeySpec(keyBytes, "AES")
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, aesKey, iv)
    val encryptedBytes = cipher.doFinal(data.toByteArray())
    if (encryptedBytes == null || encryptedBytes.isEmpty()) {
        return ""
    }
    // 转换为小写十六进制字符串
    val hexChars = "0123456789abcdef"
    // Each byte becomes two lowercase digits, high nibble first; for byte -1, value is -1, (-1 shr
    // 4) and 0xF is 15 and -1 and 0xF is 15, giving "ff".
    return buildString(encryptedBytes.size * 2) {
        encryptedBytes.forEach { byte ->
            val value = byte.toInt()
            append(hexChars[value shr 4 and 0xF])
            append(hexChars[value and 0xF])
        }
    }
}

/**
 * 从 MMKV 获取布尔值，默认为 false。
 */
@JvmStatic fun decodeBoolean(key: String): Boolean {
    // decodeBool without a default returns false when the key is absent.
    val kv = MMKV.defaultMMKV()
    return kv.decodeBool(key)
}

/**
 * 加密数据
 * @param context 上下文
 * @param keyString 密钥
 * @param data 加密数据
 * @return 加密后的数据
 */
fun encryptAes(context: Context, keyString: String, data: String): String? {
    // The platform version code picks the cipher: 40100 or higher uses AES-GCM with an explicit
    // IV, and anything lower uses the provider's default AES transformation with no IV.
    val versionCode = PlatformInfo.versionCode(context)
    val result = if (versionCode >= 40100) {
        try {
            // The IV is the first 12 bytes of the Base64-decoded key string, so the decoding must
            // give at least 12 bytes; the AES key is the key string's raw bytes, which must number
            // 16, 24 or 32.
            val iv = IvParameterSpec(Base64.decode(keyString, Base64.DEFAULT),0,12)
            val keyBytes = keyString.toByteArray() // KEY 的字节数据
            val sourceBytes = data.toByteArray() // 原始数据的字节数据
            // 使用 AES 算法，创建符合需求的秘钥
            val key = SecretKeySpec(keyBytes, "AES")
            // 实例化 Cipher，选择 GCM 模式，不使用填充
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // 使用加密模式初始化 Cipher，并传递秘钥
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            // 对原始数据进行加密
            val encryptData = cipher.doFinal(sourceBytes)
            // Output is uppercase hex from bytesToHex, unlike the lowercase output of
            // encryptAesGcmHex.
            bytesToHex(encryptData)
        } catch (ex: Throwable) {
            // Any failure in either branch is logged and becomes a null return instead of an
            // exception.
            logError("AESEncoder", "AES encrypt fail", ex)
            null
        }
    } else {
        // Lower branch: the key string's raw bytes are the key, and Cipher.getInstance("AES")
        // takes whatever mode and padding the provider defaults to.
        try {
            val keyBytes = keyString.toByteArray() // KEY 的字节数据
            val sourceBytes = data.toByteArray() // 原始数据的字节数据
            // 使用 AES 算法，创建符合需求的秘钥
            val key = SecretKeySpec(keyBytes, "AES")
            // 实例化 Cipher，选择 AES 算法
            val cipher = Cipher.getInstance("AES")
            // 使用加密模式初始化 Cipher，并传递秘钥
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // 对原始数据进行加密
            val encryptData = cipher.doFinal(sourceBytes)
            bytesToHex(encryptData)
        } catch (ex: Throwable) {
            logError("AESEncoder", "AES encrypt fail", ex)
            null
        }
    }
    return result
}

/**
 * 将 dp 转换为 px。
 */
@JvmStatic fun dpToPx(context: Context, dp: Int): Int {
    // densityDpi over the 160 dpi baseline gives the scale; for example 480 dpi and 10 dp give 480
    // / 160 * 10 = 30 px, truncated rather than rounded.
    val DENSITY = context.resources.displayMetrics.densityDpi.toFloat()
    return (DENSITY / 160.0f * dp).toInt()
}

/**
 * attachToRoot is false, so the view gets layout params from this parent but is not added to it,
 * which list adapters need.
 */
inline fun ViewGroup.inflateItemView(@LayoutRes layoutResId: Int): View = LayoutInflater.from(context).inflate(layoutResId, this, false)

/**
 * Synchronized lazy: the initializer runs at most once, even when several threads read it first at
 * the same time.
 */
inline fun <T> lazySynchronized(noinline initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

/**
 * Builds the standard library's Result failure box directly; the suppression is needed because
 * Result.Failure is internal. Pair it with throwOnFailure.
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun createFailure(exception: Throwable): Any = Result.Failure(exception)

/**
 * 显示长时间的Toast消息。
 * @param message 要显示的消息。
 */
fun showLongToast(message: String){
    // Uses the application context from AppContextHolder, so no activity is needed; Toast.show
    // must run on a thread with a Looper, normally the main one.
    Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_LONG).show()
}

/**
 * Controls whether logInfo writes anything and whether logError includes full stack traces.
 */
var isDebug: Boolean = false

/**
 * Result of the primary identifier-package check in init; read only when isInitialized is true.
 */
var isOplusSupported: Boolean = false

/**
 * Before init completes, returns false after logging. After a successful primary check, returns
 * isOplusSupported. Otherwise returns true if either fallback, the OP_APP check or the MCS check,
 * succeeded.
 */
fun isIdSupported(): Boolean {
    if (!isReady) {
        Log.e("IDHelper", "1001")
        return false
    }
    return if (isInitialized) {
        isOplusSupported
    } else {
        // The log line is not fatal; the fallback flags are still returned.
        if (!AdUtils.initialized) {
            Log.e("IDHelper", "1001")
        }
        AdUtils.oplusIdSupported || AdUtils.mcsAvailable
    }
}

var appType: String? = null

/**
 * Probes identifier services in priority order and records the outcome in this object's flags, in
 * AdUtils and in the check singletons; it must run before isIdSupported or getIdByKey.
 */
fun init(context: Context?) {
    var ctx = context
    // Prefers the application context so the stored reference does not keep an activity alive.
    if (ctx != null && ctx.applicationContext != null) {
        ctx = ctx.applicationContext
    }
    appContext = ctx
    // OplusIdProvider is initialised with the same context before any probe runs.
    OplusIdProvider.init(ctx)
    // 检测 com.oplus.stdid 是否可用
    val stdIdCheck = StdIdCheck.INSTANCE
    stdIdCheck.context = appContext
    val checkContext = stdIdCheck.context
    val stdIdSupported = try {
        // GET_PROVIDERS makes the provider list available; a missing package throws
        // NameNotFoundException, which yields false.
        val packageInfo = checkContext.packageManager.getPackageInfo("com.oplus.stdid", PackageManager.GET_PROVIDERS)
        if (packageInfo != null && packageInfo.versionCode >= 1) {
            val signContext = stdIdCheck.context
            // On API 31 or above, an installed package with versionCode >= 1 counts as supported;
            // below that, its signature must also equal the signature of the platform "android"
            // package.
            Build.VERSION.SDK_INT >= 31 || OplusIdProvider.getSignature(signContext, "android")
                .equals(OplusIdProvider.getSignature(signContext, "com.oplus.stdid"))
        } else {
            false
        }
    } catch (e: PackageManager.NameNotFoundException) {
        AdUtils.reportError("1078", e)
        false
    } catch (e: Exception) {
        AdUtils.reportError("1079", e)
        false
    }
    isOplusSupported = stdIdSupported
    // Success on the primary path sets isInitialized and skips every fallback check, so AdUtils
    // and AppTypeStore are left untouched.
    if (stdIdSupported) {
        isInitialized = true
    } else {
        isInitialized = false
        // Fallback path: AdUtils receives the context that the OP_APP and MCS checks read.
        AdUtils.context = appContext
        // 检测 OP_APP
        val opAppCheck = OpAppCheck.INSTANCE
        opAppCheck.context = AdUtils.context
        // The package name is stored Base64-encoded and decoded at run time.
        val opAppPackage = OplusIdProvider.decodeBase64("Y29tLmhleXRhcC5vcGVuaWQ=")
        val opAppSupported = try {
            val packageInfo = opAppCheck.context.packageManager.getPackageInfo(opAppPackage, PackageManager.GET_PROVIDERS)
            val installed = if (packageInfo != null && packageInfo.versionCode >= 1) {
                val signContext = opAppCheck.context
                // The signature comparison here is skipped from API 29 up, a lower threshold than
                // the primary check's 31.
                Build.VERSION.SDK_INT >= 29 || OplusIdProvider.getSignature(signContext, "android")
                    .equals(OplusIdProvider.getSignature(signContext, opAppPackage))
            } else {
                false
            }
            if (installed) {
                // hasStatusProvider becomes true only when a provider authority matches exactly; a
                // null or empty provider list only logs and leaves the flag as it was.
                val providers = packageInfo.providers
                var hasStatusProvider = false
                if (providers != null && providers.isNotEmpty()) {
                    for (info in providers) {
                        if (info.authority.equals("com.oplus.omes.oaid_status_provider")) {
                            hasStatusProvider = true
                            break
                        }
                    }
                } else {
                    Log.e("IDHelper", "1089")
                }
                if (hasStatusProvider) {
                    opAppCheck.hasStatusProvider = true
                }
                // highVersion is set only on API 26 or 27 with versionCode >= 7; other API levels
                // leave it unchanged.
                if ((Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 26) && packageInfo.versionCode >= 7) {
                    opAppCheck.highVersion = true
                }
            }
            installed
        } catch (e: PackageManager.NameNotFoundException) {
            AdUtils.reportError("1068", e)
            false
        } catch (e: Exception) {
            AdUtils.reportError("1069", e)
            false
        }
        // Recorded in AdUtils, where isIdSupported reads it on the fallback path.
        AdUtils.oplusIdSupported = opAppSupported
        // When OP_APP is not available, the app type becomes "MCS_APP" whether or not the MCS
        // probe succeeds; the probe's outcome is kept only in AdUtils.mcsAvailable.
        val appTypeName = if (opAppSupported) {
            "OP_APP"
        } else {
            // 检测 MCS_APP
            val mcsAppCheck = McsAppCheck.INSTANCE
            mcsAppCheck.context = AdUtils.context
            val mcsAppPackage = OplusIdProvider.decodeBase64("Y29tLmNvbG9yb3MubWNz")
            var mcsAvailable = false
            try {
                val packageInfo = mcsAppCheck.context.packageManager.getPackageInfo(mcsAppPackage, 0)
                // MCS is considered only up to API 28; level 28 reads longVersionCode, and earlier
                // levels widen the int versionCode.
                if (packageInfo != null && Build.VERSION.SDK_INT <= 28) {
                    val versionCode = if (Build.VERSION.SDK_INT == 28) {
                        packageInfo.longVersionCode
                    } else {
                        packageInfo.versionCode.toLong()
                    }
                    // versionCode 11200 or higher marks MCS available, and 11609 or higher also
                    // sets highVersion; for example 11500 gives available without highVersion.
                    if (versionCode >= 11200L) {
                        if (versionCode >= 11609L) {
                            mcsAppCheck.highVersion = true
                        }
                        mcsAvailable = true
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                AdUtils.reportError("1072", e)
            } catch (e: Exception) {
                AdUtils.reportError("1073", e)
            }
            AdUtils.mcsAvailable = mcsAvailable
            "MCS_APP"
        }
        // Stored in AppTypeStore, not in this object's appType field.
        AppTypeStore.INSTANCE.appType = appTypeName
        AdUtils.initialized = true
    }
    // Reached on both paths, even when every probe failed, so later calls take the fallback
    // branches instead of the not-ready one.
    isReady = true
}

/**
 * An empty array gives the shared empty list, one element an immutable singleton, and more a
 * mutable copy, so callers cannot count on the result being mutable.
 */
fun <T> arrayToList(os: Array<out T>): List<T> = when(os.size) { 0 -> emptyList()
    1 -> singletonListOf(os[0])
    else -> os.toMutableList() }

/**
 * fromIndex is inclusive and toIndex exclusive; an index past the array size throws from the array
 * store.
 */
inline fun <E> fillNullRange(os: Array<E?>, fromIndex: Int, toIndex: Int): Unit = ((fromIndex) until (toIndex)).forEach {
    setNullAt(os, (it)) }

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun throwOnFailure(result: Any?) {
    if (result is Result.Failure) throw result.exception
}

/**
 * Calendar months are zero-based, hence the +1; the array holds year, month 1 to 12 and day of
 * month in the default time zone.
 */
fun getCurrentDate(): IntArray { val calendar = Calendar.getInstance(); val tempArray = IntArray(3); tempArray[0] = calendar.get(Calendar.YEAR); tempArray[1] = calendar.get(Calendar.MONTH) + 1; tempArray[2] = calendar.get(Calendar.DAY_OF_MONTH)
    return tempArray
}

/**
 * A larger newSize pads the copy with nulls, and a smaller one truncates it.
 */
inline fun <T> copyOfArray(os: Array<T>, newSize: Int): Array<T?> = os.copyOf(newSize)

/**
 * Copies four policy keys, each one when present even if its value is null, plus custom only when
 * it is a JSONObject; all of them go under the usePolicy extra of a fresh builder.
 */
fun createMediationAdSlot(adSlot: Map<String, Any?>): MediationAdSlot.Builder {
    val adUsePolicy: MutableMap<String, Any?> = HashMap()
    if (adSlot.containsKey("adLoad")) {
        adUsePolicy["adLoad"] = adSlot["adLoad"]
    }
    if (adSlot.containsKey("pageId")) {
        adUsePolicy["pageId"] = adSlot["pageId"]
    }
    if (adSlot.containsKey("adGap")) {
        adUsePolicy["adGap"] = adSlot["adGap"]
    }
    if (adSlot.containsKey("sectionId")) {
        adUsePolicy["sectionId"] = adSlot["sectionId"]
    }
    val custom = adSlot["custom"]
    if (custom is JSONObject) {
        adUsePolicy["custom"] = custom
    }
    val mediationAdSlotBuilder: MediationAdSlot.Builder = MediationAdSlot.Builder()
    try {
        // A failure to attach the extra is swallowed, and the builder is still returned for the
        // caller to finish.
        mediationAdSlotBuilder.setExtraObject("usePolicy", adUsePolicy)
    } catch (ex: Throwable) {
        //no need to handle the exception
    }
    return mediationAdSlotBuilder
}

/**
 * Walks every row but merges all of them into one map, so for each column the last row with a
 * non-null value wins; a single-row cursor yields that row's columns.
 */
fun cursorToMap(cursor: Cursor): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    if (cursor.count > 0) {
        if (cursor.moveToFirst()) {
            do {
                val tmpMap = mutableMapOf<String, Any?>()
                for (item in cursor.columnNames){
                    val columnIndex = cursor.getColumnIndex(item)
                    // FIELD_TYPE_NULL matches no branch, so null cells are left out of the row map
                    // instead of being stored as null.
                    when(cursor.getType(columnIndex)) {
                        Cursor.FIELD_TYPE_INTEGER -> tmpMap[item] = cursor.getLong(columnIndex)
                        Cursor.FIELD_TYPE_FLOAT -> tmpMap[item] = cursor.getDouble(columnIndex)
                        Cursor.FIELD_TYPE_STRING -> tmpMap[item] = cursor.getString(columnIndex)
                        Cursor.FIELD_TYPE_BLOB -> tmpMap[item] = cursor.getBlob(columnIndex)
                    }
                }
                map.putAll(tmpMap)
            } while (cursor.moveToNext())
        }
    }
    return map
}

/**
 * Declared as returning Nothing, so callers can use it where a value is expected.
 */
inline fun throwIndexOverflow(): Nothing = throw ArithmeticException("Index overflow has happened.")

fun logInfo(tag: String, msg: String) {
    // Nothing is written unless isDebug is true.
    if (isDebug) {
        Log.d(tag, msg)
    }
}

@JvmStatic fun getMmkvStringOrEmpty(key: String): String? {
    val kv = MMKV.defaultMMKV()
    // An absent key gives the empty-string default instead of null.
    return kv.decodeString(key, "")
}

/**
 * Uses system resources, not an app context; adding 0.5 before truncation rounds to the nearest
 * pixel, for example 10 * 2.75 + 0.5 = 28.0 gives 28.
 */
inline fun systemDensityToPx(dimension: Float): Int = (dimension * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * Returns the real size only for a Collection; other iterables get the caller's estimate.
 */
fun <T> collectionSizeOrDefault(iterable: Iterable<T>, default: Int): Int = if (iterable is Collection<*>) iterable.size else default

@JvmStatic fun getMmkvString(key: String): String? {
    val kv = MMKV.defaultMMKV()
    // No default is given, so an absent key returns null.
    return kv.decodeString(key)
}

/**
 * Only Wi-Fi, cellular or Ethernet transports count; with no active network the capabilities
 * lookup returns null and the result is false.
 */
@JvmStatic fun isNetworkAvailable(): Boolean {
    val connectivityManager = AppContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    if (connectivityManager != null) {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } ?: false
    }
    return false
}

fun isEmui(): Boolean {
    // A non-empty value of this system property is the only signal checked.
    val emuiVersion = getSystemProperty("ro.build.version.emui", "")
    return !TextUtils.isEmpty(emuiVersion)
}

/**
 * The version name must be one letter followed by a number of at least 6; for example "V12" gives
 * substring "12" and 12 >= 6 is true, while a non-numeric tail is caught and returns false.
 */
fun isMiui(): Boolean {
    var version = ""
    // isMiuiRom reads the same property, and this second read supplies the value that is parsed.
    if (isMiuiRom()) {
        version = getSystemProperty("ro.miui.ui.version.name", "")
    }
    if (version.isNotEmpty()) {
        try {
            val curVersion = version.substring(1).toInt()
            return curVersion >= 6
        } catch (e: NumberFormatException) {
        }
    }
    return false
}

/**
 * Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so the identity
 * check skips that case.
 */
fun Throwable.addSuppressedSafely(e: Throwable) { if (this !== e) addSuppressed(e) }

fun <E> setNullAt(os: Array<E?>, index: Int) { os[index] = null }

/**
 * Loads a hidden framework class by reflection; a missing class or method, a non-Boolean result,
 * or a null result (thrown by !!) all end in false.
 */
fun isFtFeatureSupported(context: Context): Boolean {
    return try {
        val ftFeatureCls = context.classLoader.loadClass("android.util.FtFeature")
        val isFeatureSupport = ftFeatureCls.getMethod("isFeatureSupport", Int::class.java)
        val isFoldable =
            isFeatureSupport.invoke(ftFeatureCls, 0x00000020) as Boolean?
        isFoldable!!
    } catch (ex: Exception) {
        false
    }
}

/**
 * 日志打包
 * @param startTime 开始时间 毫秒
 * @param endTime 结束时间 毫秒
 * @param config 日志配置信息
 * @param outDir 导出路径
 * @param fileName 文件名称
 * @param zipCallback 回调 zip包导出结果
 */
fun zipLogs(startTime: Long, endTime: Long, config: LogConfig, outDir: String, fileName: String, zipCallback: LogZipCallback) {
    // 1.组装打包日志信息
    val logDir = config.logDir
    // filePrefix selects candidate files in logDir; files without the prefix are ignored before
    // any name parsing.
    val logFileFilter = config.filePrefix
    //2.创建文件集合，统计匹配文件
    val logFiles: MutableList<File> = ArrayList()
    // 开始时间取整到小时
    var hourStart = startTime
    // The pattern matches the hour stamp in log file names and uses the default locale and time
    // zone.
    val format = SimpleDateFormat("yyyy-MM-dd-HH")
    // Rounding startTime down to its hour keeps the file stamped with the hour that contains
    // startTime; for example a start at 14:35 becomes 14:00, so the 14 file passes the >= check.
    try {
        val formatStr = format.format(Date(startTime))
        val dateFormat = format.parse(formatStr)
        hourStart = dateFormat.time
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // 日志目录
    val logs = ensureDirectory(logDir)
    // ensureDirectory creates a missing log directory; if that fails, logFiles stays empty and the
    // call ends with -101.
    if (logs != null) {
        val files = logs.listFiles(PrefixFileFilter(logFileFilter))
        if (!files.isNullOrEmpty()) {
            for (logFile in files) {
                try {
                    // The name up to its first dot is split on underscores, and its last four
                    // fields are joined with dashes as year, month, day and hour;
                    // prefix_YYYY_MM_DD_HH.log parses as YYYY-MM-DD-HH. Names with fewer fields
                    // throw and are skipped.
                    val strs = logFile.name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                        .split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val timestamp = "" + strs[strs.size - 4] + "-" + strs[strs.size - 3] + "-" + strs[strs.size - 2] +
                            "-" + strs[strs.size - 1]
                    val time = format.parse(timestamp).time
                    // A non-positive start or end turns off time filtering, so every prefixed file
                    // is taken.
                    if (startTime <= 0 || endTime <= 0) {
                        logFiles.add(logFile)
                    } else if (time >= hourStart && time <= endTime) {
                        logFiles.add(logFile)
                    }
                } catch (ex: Exception) {
                    if (LogSettings.debug) {
                        ex.printStackTrace()
                    }
                }
            }
            // Files are sorted by FileNameComparator before zipping, so the size cap keeps files
            // in that order.
            Collections.sort(logFiles, FileNameComparator())
        }
    }
    //3.开始匹配
    if (logFiles.size == 0) {
        //匹配失败，没有匹配文件
        zipCallback.onFailure(-101, "no match file")
        return
    }
    //4.生成压缩包名称
    val zipFileName = "opluslog_" + fileName + "_" + UUID.randomUUID().toString() + ".zip"

    // 创建目标输出路径
    val fileDir = ensureDirectory(outDir)
    // An existing path that is not a directory is also rejected, with -102.
    if (fileDir == null || !fileDir.isDirectory) {
        zipCallback.onFailure(-102, "")
        return
    }

    //打包的文件集合
    if (logFiles.isNotEmpty()) {
        //打包结果码
        var resultCode = 100
        //5.开启打包
        val zipFile = File(StringBuilder(outDir)
                .append(File.separator).append(zipFileName).toString())
        // The random UUID in the name means the file normally does not exist yet; if creating it
        // fails, the call reports -103.
        if (!zipFile.exists()) {
            try {
                zipFile.createNewFile()
            } catch (e: IOException) {
                zipCallback.onFailure(-103, "")
                return
            }
        }
        // One 1 KiB copy buffer is reused for every entry.
        val compressLen = 1024
        val compressBuffer = ByteArray(compressLen)
        try {
            //6.输出流，将压缩包写入磁盘
            FileOutputStream(zipFile).use { fos ->
                ZipOutputStream(fos).use { zos ->
                    //7.压缩包总大小
                    var size: Long = 0
                    //8.maxSize 3mb
                    val maxSize = 3 * 1024 * 1024

                    // 超出大小后其余日志文件不再打包
                    for (logFile in logFiles) {
                        //更新总大小，判断是否超出阈值
                        size += logFile.length()
                        //判断是否超过阈值，超过 3m
                        if (size >= maxSize) {
                            //超了，直接break
                            resultCode = 101
                            // The cap is checked on the running total including the current file,
                            // which is then left out with all later ones; files of 2 MiB and 1.5
                            // MiB reach 3.5 MiB >= 3 MiB, so only the first is zipped, with code
                            // 101.
                            break
                        }
                        //未超出阈值
                        try {
                            // A failure on one file sets code 102 and moves on to the next file.
                            FileInputStream(logFile).use { fis ->
                                //开始写入给当前文件对应的zipEntry
                                var len: Int
                                zos.putNextEntry(ZipEntry(logFile.name))
                                // Copies until read returns -1 at end of stream; a 0-byte read
                                // also stops the loop.
                                while (fis.read(compressBuffer).also { len = it } > 0) {
                                    zos.write(compressBuffer, 0, len)
                                }
                                //当前文件写入完毕
                                zos.closeEntry()
                            }
                        } catch (e: Exception) {
                            // 当前文件打包失败则跳过
                            resultCode = 102
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            //异常了
            zipCallback.onFailure(-104, ex.toString())
            // A failure opening or finishing the archive reports -104 with the exception text, and
            // no file reaches the callback.
            return
        }
        // Success passes resultCode: 100 when every file fit, 101 when the cap cut the list, 102
        // when a file failed; whichever was set last wins.
        if (zipFile.length() > 0) {
            //打包完成
            zipCallback.onSuccess(resultCode, zipFile)
        } else {
            zipCallback.onFailure(-105, "zip file is empty")
        }
    } else {
        zipCallback.onFailure(-102, "")
    }
}

/**
 * Five ad types are supported. For any other object or null eCPM info, the given map is returned
 * unchanged, or a new empty map when map is null. A given map is filled in place and returned, not
 * copied.
 */
fun mergeEcpmInfo(ad: Any?, map: MutableMap<String, Any?>?): Map<String, Any?>? {
    try {
        val info = when(ad) {
            is CSJSplashAd -> ad.mediationManager.showEcpm
            is TTFullScreenVideoAd -> ad.mediationManager.showEcpm
            is TTRewardVideoAd -> ad.mediationManager.showEcpm
            is TTNativeExpressAd -> ad.mediationManager.showEcpm
            is TTFeedAd -> ad.mediationManager.showEcpm
            else -> null
        }
        val result = map ?: HashMap<String, Any?>(8)
        if (info != null) {
            result["network_name"] = info.sdkName // 获取网盟名称
            result["network_unit_id"] = info.slotId // 代码位Id
            result["network_ecpm"] = info.ecpm
            result["request_id"] = info.requestId // 获取请求Id
            result["bidding_type"] = info.reqBiddingType // 获取竞价方式
        }
        return result
    } catch (ex: Throwable) {
        //no need to handle the exception
    }
    // Reached only when reading the ad throws.
    return null
}

/**
 * A Collection takes the bulk addAll path, and other iterables are added one at a time; the result
 * is true when any add changed the receiver.
 */
fun <T> MutableCollection<in T>.addAllElements(elements: Iterable<T>): Boolean {
    if (elements is Collection<*>) {
        @Suppress("UNCHECKED_CAST")
        return this.addAll(elements as Collection<T>)
    }
    var result = false
    for (eachElement in elements) {
        if (this.add(eachElement)) {
            result = true
        }
    }
    return result
}

/**
 * 过滤掉 null 元素后返回列表
 */
fun <T> listOfNotNullElements(vararg elements: T?): List<T> {
    val list = ArrayList<T>()
    for (element in elements) {
        if (element != null) {
            list.add(element)
        }
    }
    return list
}

/**
 * Dispatch on the runtime type picks the matching MMKV encode overload; null and other types, such
 * as Short or Set, are dropped without storing anything.
 */
@JvmStatic fun putValue(key: String, value: Any?) {
    val kv = MMKV.defaultMMKV()
    when (value) {
        is Int -> kv.encode(key, value)
        is Long -> kv.encode(key, value)
        is Float -> kv.encode(key, value)
        is Double -> kv.encode(key, value)
        is Boolean -> kv.encode(key, value)
        is String -> kv.encode(key, value)
        is ByteArray -> kv.encode(key, value)
    }
}

/**
 * Cutouts are available from API 28; before the decor view is attached, rootWindowInsets is null,
 * which also yields null.
 */
fun getDisplayCutout(activity: Activity?): DisplayCutout? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activity != null) {
        val window = activity.window
        if (window != null) {
            val decorView = window.decorView
            val windowInsets = decorView.rootWindowInsets
            return windowInsets?.displayCutout
        }
    }
    return null
}

/**
 * 是否是wifi网络
 */
fun isWifiConnected():Boolean{
    // Asks for the Wi-Fi network by type, so it can be true even when another network is the
    // active default; any exception gives false.
    try {
        val connectivityManager = LogContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        if(activeNetInfo != null && NetworkInfo.State.CONNECTED == activeNetInfo.state){
            return true
        }
    } catch (ex: Throwable) {
        if (LogSettings.debug) {
            ex.printStackTrace()
        }
    }
    return false
}

/**
 * Returns "" when init has not finished, when the primary package is unsupported, or on the main
 * thread; otherwise builds the full id map and returns the entry for clientId, or "" if there is
 * none.
 */
fun getIdByKey(version: Int, clientId: String): String {
    if (!isReady) {
        Log.e("IDHelper", "1001")
        return ""
    }
    val map: Map<String, String>
    if (isInitialized) {
        if (!isOplusSupported) {
            Log.e("IDHelper", "1002")
            return ""
        }
        // On the primary path the provider query runs only off the main thread; main-thread
        // callers get "" instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Log.e("IDHelper", "1003")
            return ""
        }
        val errorCode = OplusIdProvider.getErrorCode(version)
        // Any code other than 10000 is thrown as a RuntimeException whose message is the code, so
        // callers must catch it.
        if (errorCode != 10000) {
            throw RuntimeException("" + errorCode)
        }
        val idsValues = OplusIdProvider.getIdsFor(version)
        map = OplusIdMap.build(appContext, idsValues)
    } else {
        // The fallback path hands the whole lookup to AdUtils and has no main-thread check.
        map = AdUtils.getIdMap(version)
    }
    var id: String? = map[clientId]
    if (id == null) {
        id = ""
    }
    return id
}

/**
 * Gives -1 for an empty list.
 */
val <T> List<T>.lastIndex: Int get() = size - 1

/**
 * 创建包含指定元素的 ArrayList
 */
fun <T> arrayListOf(vararg elements: T): ArrayList<T> =
    if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())

/**
 * Unlike arrayToList, a list of two or more elements is returned as the same instance, not copied.
 */
fun <T> listOrSingleton(list: List<T>): List<T> = when (list.size) { 0 -> emptyList()
    1 -> singletonListOf(list[0])
    else -> list }

/**
 * toIndex equal to size is allowed because toIndex is exclusive.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/**
 * Exactly one element is required: an empty array throws NoSuchElementException, and more than one
 * throws IllegalArgumentException.
 */
val CharArray.single: Char get() = when (val size = size) { 0 -> throw NoSuchElementException("Array is empty.")
    1 -> this[0] else -> throw IllegalArgumentException("Array has more than one element.") }

/**
 * Reads the hidden android.os.SystemProperties.get by reflection; on any failure it prints the
 * stack trace and returns defaultValue. Every system-property probe in this object goes through
 * it.
 */
inline fun getSystemProperty(propKey: String, defaultValue: String): String {
    var value = defaultValue
    try {
        val c = Class.forName("android.os.SystemProperties")
        val get = c.getMethod("get", String::class.java, String::class.java)
        value = get.invoke(c, propKey, defaultValue) as String
    } catch (ignored: Exception) {
        ignored.printStackTrace()
    }
    return value
}

/**
 * Any Exception from block becomes Result2.Error wrapping an IOException whose message is "Failed
 * to ad" followed by the exception's text.
 */
suspend inline fun <T> safeApiCall(crossinline block: suspend () -> Result2<T>): Result2<T> { return try { block() }
 catch (e: Exception) { Result2.Error(IOException("Failed to ad$e")) } }

/**
 * Takes the first entry in the map's iteration order; an empty map throws NoSuchElementException
 * from next().
 */
fun <K, M> singletonMapOfFirst(map: Map<out K, M>): Map<K, M> {
    val entry = map.entries.iterator().next()
    return Collections.singletonMap(
        entry.key, entry.value
    )
}

/**
 * 显示短时间的Toast消息。
 * @param message 要显示的消息。
 */
@JvmStatic fun showShortToast(message: String) {
    Toast.makeText(AppContextHolder.context, message, Toast.LENGTH_SHORT).show()
}

/**
 * 获取当前应用的版本名
 */
fun getAppVersionName(): String? {
    val packageName = AppContextHolder.context.packageName
    // A blank package name returns "" without asking the package manager; a missing package also
    // ends in "", while a null versionName is returned as null.
    if (packageName == null || packageName.all { Character.isWhitespace(it) }) {
        return ""
    }
    try {
        val packageInfo = AppContextHolder.context.packageManager.getPackageInfo(packageName, 0)
        return packageInfo?.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return ""
}

/**
 * Any non-empty value of this system property counts.
 */
fun isMiuiRom(): Boolean {
    val miui = getSystemProperty("ro.miui.ui.version.name", "")
    return !TextUtils.isEmpty(miui)
}

/**
 * Returns "wifi", "<operator>_2G", "_3G" or "_4G", "<operator>_unknown:<code>" for other radio
 * types, or "disconnected"; an operator X on LTE gives "X_4G". After an exception, the text built
 * so far is returned, possibly empty.
 */
inline fun getNetworkType(): String {
    val netType = StringBuilder()
    val context = LogContext.context
    var subType = StringBuilder()
    try {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = manager.activeNetworkInfo
        if (connectivity != null && connectivity.isAvailable && connectivity.isConnected) {
            if (connectivity.type == ConnectivityManager.TYPE_WIFI) {
                subType.append("wifi")
            } else {
                val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                subType.append(telManager.networkOperatorName)
                subType.append("_")
                when (val subTypeNumber = telManager.networkType) {
                    TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_CDMA -> subType.append("2G")
                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP -> subType.append("3G")
                    TelephonyManager.NETWORK_TYPE_LTE -> subType.append("4G")
                    else -> subType.append("unknown:").append(subTypeNumber)
                }
            }
        } else {
            subType.append("disconnected")
        }
    } catch (ex: Throwable) {
        if (LogSettings.debug) {
            ex.printStackTrace()
        }
    }
    netType.append(subType.toString())
    return netType.toString()
}

@JvmStatic fun decodeStringWithDefault(key: String, defaultValue: String): String? {
    val kv = MMKV.defaultMMKV()
    // Returns defaultValue when the key is absent.
    return kv.decodeString(key, defaultValue)

}

/**
 * Only the three listed version markers match; any other value, including the empty one used when
 * the property is missing, returns false.
 */
fun isEmotionUi3(): Boolean {
    var version = ""
    if (isEmui()) {
        version = getSystemProperty("ro.build.version.emui", "")
    }
    return version.contains("EmotionUI_3.0") ||
            version == "EmotionUI 3" || version.contains("EmotionUI_3.1")
}

fun <T> singletonListOf(element: T): List<T> =
    Collections.singletonList(element)

/**
 * Reads the channel from manifest meta-data; if that lookup throws, the analytics SDK's own
 * channel is used instead. A null context returns "".
 */
fun getUmengChannel(context: Context?): String {
    var channelValue: String? = ""
    if (context != null) {
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo =
                    packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                channelValue = if (applicationInfo != null && applicationInfo.metaData != null) {
                    applicationInfo.metaData["UMENG_CHANNEL"].toString()
                } else {
                    ""
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            channelValue = AnalyticsConfig.getChannel(context)
        }
    }
    return channelValue ?: ""
}

/**
 * Parses a single digit from the display id: index 9 when the id contains "os", otherwise index 6.
 * For "abcde 8.1", '8' is at index 6 and 8 >= 4 gives true; a non-digit there gives false.
 */
fun isFlyme(): Boolean { val version = getSystemProperty("ro.build.display.id", "").lowercase(Locale.getDefault())
        return if (version.contains("flyme")) { val _version = getSystemProperty("ro.build.display.id", "")
            try { val num: Int = if (_version.lowercase(Locale.getDefault()).contains("os")) { _version.substring(9, 10).toInt()
                } else { _version.substring(6, 7).toInt() }
                num >= 4 } catch (e: NumberFormatException) {
                false
            } } else { false
        } }

@JvmStatic fun isNotEmpty(sequence: CharSequence?): Boolean = sequence != null && sequence.length != 0

/**
 * Calls a static method by reflection; a missing class or method or a failed cast to Boolean
 * returns false.
 */
inline fun hasHuaweiNotch(context: Context): Boolean {
    return try {
        val hwNotchSizeUtil = context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
        val getNotchSize = hwNotchSizeUtil.getMethod("hasNotchInScreen")
        getNotchSize.invoke(hwNotchSizeUtil) as Boolean
    } catch (ex: Exception) {
        false
    } }

/**
 * Returns 0 when the key is absent.
 */
@JvmStatic fun getMmkvLong(key: String): Long {
    val kv = MMKV.defaultMMKV()
    return kv.decodeLong(key, 0L)
}

/**
 * Only an exact manufacturer match reads the notch property, and a value of 1 means a notch; other
 * manufacturers and reflection failures return false.
 */
fun isXiaomiNotch(context: Context): Boolean {
    val NOTCH = "ro.miui.notch"
    val XIAOMI = "Xiaomi"
    val manufacturer = Build.MANUFACTURER
    val equalXiaoMi = XIAOMI == manufacturer
    var isXiaoMiWithNotch = 0
    if (equalXiaoMi) {
        try {
            val classLoader: ClassLoader = context.classLoader
            val systemProperties = classLoader.loadClass("android.os.SystemProperties")
            val getInt = systemProperties.getMethod("getInt", String::class.java, Int::class.javaPrimitiveType)
            isXiaoMiWithNotch = getInt.invoke(systemProperties, NOTCH, 0) as Int
        } catch (ignored: ReflectiveOperationException) {  }

    }
    return isXiaoMiWithNotch == 1
}

/**
 * 获取广告的扩展信息
 */
fun getMediaExtraInfo(ad: Any?): Map<String, Any?> {
    // Always returns a fresh map: empty for other ad types, for null or empty info, or when
    // reading throws; the ad's own map is copied, not returned.
    val map = HashMap<String, Any?>()
    try {
        val mediaExtraInfo: Map<String, Any?>? = when (ad) {
            is CSJSplashAd -> ad.mediaExtraInfo
            is TTFullScreenVideoAd -> ad.mediaExtraInfo
            is TTRewardVideoAd -> ad.mediaExtraInfo
            is TTNativeExpressAd -> ad.mediaExtraInfo
            is TTFeedAd -> ad.mediaExtraInfo
            else -> null
        }
        if (mediaExtraInfo != null && mediaExtraInfo.size > 0) {
            mediaExtraInfo["gm_policy"]
            map.putAll(mediaExtraInfo)
        }
    } catch (ex: Throwable) {
        //no need to handle the exception
    }
    return map
}

/**
 * 根据 scheme、host、path 及其余参数拼接链接，参数值做 URL 编码
 */
fun buildOapsUrl(params: Map<String, Any?>): String {
    // Works on a copy, so removing scheme, host and path leaves params untouched.
    val map = HashMap<String, Any?>()
    map.putAll(params)
    if (map.containsKey("scheme") && map.containsKey("host") && map.containsKey("path")) {
        val builder = StringBuilder()
        builder.append(map.remove("scheme"))
        builder.append("://")
        builder.append(map.remove("host"))
        builder.append(map.remove("path"))
        if (map.size > 0) {
            builder.append("?")
            // The remaining keys follow HashMap iteration order, which is unspecified; keys are
            // not encoded, values are UTF-8 URL-encoded, and a null value gives an empty value.
            for (key in map.keys) {
                // The check on the last character lets the first parameter follow '?' directly and
                // puts '&' before each later one.
                if (builder[builder.length - 1] != '?') {
                    builder.append("&")
                }
                builder.append(key)
                builder.append("=")
                val value = map[key]
                val encoded = if (value != null) {
                    try {
                        URLEncoder.encode(value.toString(), "utf-8")
                    } catch (e: UnsupportedEncodingException) {
                        logError("OapsParser", "", e)
                        value.toString()
                    }
                } else {
                    ""
                }
                builder.append(encoded)
            }
        }
        return builder.toString()
    }
    return ""
}

/**
 * 清空目录下的文件
 */
fun clearDirectory(path: String) {
    // A missing directory is created first; the call ends early only when creation fails.
    val file = ensureDirectory(path) ?: return
    deleteFiles(file)
}

@JvmStatic fun decodeIntWithDefault(key: String, defaultValue: Int): Int {
    val kv = MMKV.defaultMMKV()
    return kv.decodeInt(key, defaultValue)
}

@JvmStatic fun isNullOrEmpty(sequence: CharSequence?): Boolean {
    return sequence == null || sequence.length == 0
}

/**
 * 非空且不等于 "null" 字符串
 */
@JvmStatic fun isNotEmptyAndNotNull(sequence: CharSequence?): Boolean {
    // Also rejects the literal four-character text "null".
    return sequence != null && sequence.length != 0 && "null" != sequence
}

/**
 * 删除文件；若为目录则递归删除其中的文件（目录本身保留）
 */
fun deleteFiles(file: File) {
    // A non-directory is deleted directly. For a directory, every nested file is removed but the
    // directory and all its subdirectories remain. listFiles must return non-null, or !! throws.
    if (!file.isDirectory) {
        file.delete()
        return
    }
    for (child in file.listFiles()!!) {
        if (child.isDirectory) {
            deleteFiles(child)
        } else {
            child.delete()
        }
    }
}

/**
 * 按预期元素个数计算 HashMap 的初始容量
 */
fun mapCapacity(expectedSize: Int): Int = when {
    // Negative sizes pass through unchanged, and sizes below 3 add one. Otherwise size / 0.75 + 1
    // keeps the map under the default load factor, so 12 gives 17. From 2^30 up the result is
    // Int.MAX_VALUE.
    expectedSize < 0 -> expectedSize
    expectedSize < 3 -> expectedSize + 1
    expectedSize < 1073741824 -> (expectedSize / 0.75f + 1.0f).toInt()
    else -> Int.MAX_VALUE
}

/**
 * 将字节数组转换为大写十六进制字符串。
 */
fun bytesToHex(bs: ByteArray?): String {
    // null gives "" instead of throwing.
    if (bs == null) {
        return ""
    }
    val buffer = StringBuffer(bs.size * 2)
    for (b in bs) {
        // Same nibble split as encryptAesGcmHex but uppercase; byte 0x1A gives "1A", and a
        // negative byte such as -1 gives "FF" because the masks drop the sign bits.
        val value = b.toInt()
        buffer.append("0123456789ABCDEF"[value shr 4 and 0xF])
        buffer.append("0123456789ABCDEF"[value and 0xF])
    }
    return buffer.toString()
}

@JvmStatic fun decodeBooleanWithDefault(key: String, defaultValue: Boolean): Boolean {
    val kv = MMKV.defaultMMKV()
    return kv.decodeBool(key, defaultValue)
}

@JvmStatic fun decodeIntOrZero(key: String): Int {
    val kv = MMKV.defaultMMKV()
    return kv.decodeInt(key, 0)
}

/**
 * A missing resource id gives "" instead of throwing.
 */
@JvmStatic fun getStringById(@StringRes resId: Int): String {
    return try {
        AppContextHolder.context.resources.getString(resId)
    } catch (e: Resources.NotFoundException) {
        ""
    }
}

/**
 * 确保目录存在，不存在且创建失败时返回 null
 */
fun ensureDirectory(path: String): File? {
    val file = File(path)
    // An existing path is returned even if it is a regular file; callers that need a directory
    // must check isDirectory, as zipLogs does.
    if (!file.exists() && !file.mkdirs()) {
        return null
    }
    return file
}

/** Sets the status bar transparent with dark text, and pads [topBar] by its height. */
fun setStatusBar(activity: Activity, topBar: View) {
    // The layout flags let content draw behind the transparent bar with dark icons; the padding
    // below keeps topBar clear of the bar.
    activity.window.statusBarColor = android.graphics.Color.TRANSPARENT
    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
    // The height comes from the framework dimen, and 0 when it is not found; each call adds the
    // height again, so calling twice doubles the offset.
    val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    topBar.setPadding(topBar.paddingLeft, topBar.paddingTop + height, topBar.paddingRight, topBar.paddingBottom)
}

/** Lets the content draw under the status bar. */
fun setFullScreen(activity: Activity) {
    // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decorations; nothing in this
    // object clears it again.
    activity.window.addFlags(android.view.WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
}
}
