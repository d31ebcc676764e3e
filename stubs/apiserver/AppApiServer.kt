package apiserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * STAND-IN for the app's own API server (RetrofitServiceHolder host 2), which is not part of this
 * project. A small working server on 127.0.0.1 (the JDK's HttpServer): device tokens with expiry,
 * SMS codes (no SMS goes out: the code is printed to this server's log) checked at login, feedback
 * stored, the newest version, the visual API's key pair. Every answer is the {code, message, data}
 * envelope, 200 meaning success, 501 "请先登录" where a logged-in token is needed and missing.
 * start() listens on a free port and sets the system property "app.api.url" that
 * RetrofitServiceHolder reads for host 2; the tests and ./start call it.
 */
object AppApiServer {
    private val gson = Gson()
    private val random = SecureRandom()
    private var server: HttpServer? = null

    /** A token handed to a device; it names a phone once that phone has logged in with it. */
    class Token(val deviceId: String, var expiresAt: Long, var phone: String? = null)

    /** One request: path, headers, query and JSON body. */
    class Call(val exchange: HttpExchange, val query: Map<String, String>, val body: JsonObject) {
        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
        fun string(name: String): String? = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString ?: query[name]
    }

    /** The envelope every call answers with. */
    data class Reply(val code: Int, val message: String, val data: Any? = null)

    /** How long a token stays valid after it is issued or used to log in. */
    @Volatile var tokenLifetimeMillis = 24 * 60 * 60 * 1000L

    val tokens = ConcurrentHashMap<String, Token>()
    /** The SMS code last sent to each phone. */
    val smsCodes = ConcurrentHashMap<String, String>()
    /** Feedback received, newest last: phone (when logged in), title, content, contact. */
    val feedback = CopyOnWriteArrayList<Map<String, String?>>()
    /** The newest version offered by the update check. */
    @Volatile var latestVersion = mapOf(
        "versionName" to "1.0.0", "content" to "", "downloadUrl" to "http://127.0.0.1/app.apk"
    )
    /** The visual API's key pair, handed to logged-in users; the visual API stand-in checks with it. */
    val visualKeys = mapOf("ak" to randomHex(16), "sk" to randomHex(32))

    /** One handler per path, answering a Reply (the envelope) or a bean sent as it is; the bill calls add theirs here. */
    val handlers = ConcurrentHashMap<String, (Call) -> Any>()

    init {
        handlers["api/token"] = ::fetchToken
        handlers["api/sms"] = ::sendSms
        handlers["api/login"] = ::login
        handlers["api/feedback"] = ::submitFeedback
        handlers["api/update"] = { Reply(200, "成功", latestVersion) }
        handlers["api/visual/keys"] = { call -> withUser(call) { Reply(200, "成功", visualKeys) } }
        handlers["rest/2.0/ocr/v1/business_license"] =
            recognition(mapOf("words_result_num" to 0, "direction" to 0, "words_result" to emptyMap<String, Any>()))
        handlers["rest/2.0/image-classify/v1/car"] = recognition(
            mapOf("color_result" to "", "location_result" to mapOf("left" to 0, "top" to 0, "width" to 0, "height" to 0), "result" to emptyList<Any>())
        )
        handlers["rest/2.0/image-classify/v1/landmark"] = recognition(mapOf("result" to mapOf("landmark" to "")))
        BillApi.install(this)
    }

    /** Starts the server once and points the app at it; returns its base URL. */
    @Synchronized
    fun start(): String {
        val running = server ?: loopbackServer(::handle).also { server = it }
        val url = "http://127.0.0.1:${running.address.port}/"
        System.setProperty("app.api.url", url)
        log("listening on $url")
        return url
    }

    fun log(message: String) = println("[app-api] $message")

    /** The token sent in the "token" header, if it is known and not expired. */
    fun validToken(call: Call): Token? {
        val token = tokens[call.header("token") ?: return null] ?: return null
        return token.takeIf { it.expiresAt > System.currentTimeMillis() }
    }

    /** Runs [block] for a logged-in caller, else answers 501 "请先登录". */
    fun withUser(call: Call, block: (Token) -> Reply): Reply {
        val token = validToken(call)
        return if (token?.phone == null) Reply(501, "请先登录") else block(token)
    }

    private fun fetchToken(call: Call): Reply {
        val deviceId = call.header("deviceId")
        if (deviceId.isNullOrEmpty()) return Reply(400, "缺少设备号")
        val known = tokens[call.string("token") ?: ""]
        if (known != null && known.deviceId == deviceId && known.expiresAt > System.currentTimeMillis()) {
            return Reply(200, "成功", mapOf("token" to call.string("token")))
        }
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = Token(deviceId, System.currentTimeMillis() + tokenLifetimeMillis)
        return Reply(200, "成功", mapOf("token" to token))
    }

    private fun sendSms(call: Call): Reply {
        val phone = call.string("phone") ?: ""
        if (!phone.matches(Regex("^1[3-9]\\d{9}$"))) return Reply(400, "请输入正确的手机号码")
        val code = (1000 + random.nextInt(9000)).toString()
        smsCodes[phone] = code
        log("SMS code for $phone: $code")
        return Reply(200, "短信发送成功")
    }

    private fun login(call: Call): Reply {
        if (call.header("token").isNullOrEmpty()) return Reply(501, "请先登录")
        val token = validToken(call) ?: return Reply(401, "token过期，请重新获取")
        val phone = call.string("phone") ?: ""
        val code = call.string("code")
        if (code == null || smsCodes[phone] != code) return Reply(400, "验证码错误")
        smsCodes.remove(phone)
        token.phone = phone
        token.expiresAt = System.currentTimeMillis() + tokenLifetimeMillis
        return Reply(200, "登录成功", mapOf("token" to call.header("token")))
    }

    private fun submitFeedback(call: Call): Reply {
        val content = call.string("content")
        if (content.isNullOrBlank()) return Reply(400, "请输入内容")
        feedback.add(
            mapOf(
                "phone" to validToken(call)?.phone, "title" to call.string("title"),
                "content" to content, "contact" to call.string("contact")
            )
        )
        log("feedback: $content")
        return Reply(200, "提交成功", "提交成功")
    }

    /**
     * Recognition (business licence, car, landmark) needs a recognizer that can't be had here: the
     * request must carry an image and an access_token, and the answer, in the recognition API's own
     * shape, finds nothing in the image.
     */
    private fun recognition(nothingFound: Map<String, Any>): (Call) -> Any = { call ->
        when {
            call.string("image").isNullOrEmpty() -> mapOf("error_code" to 216200, "error_msg" to "empty image")
            // Any non-empty access_token passes here, while the recognition API also answers 110
            // for a token it never issued or one that has expired.
            call.string("access_token").isNullOrEmpty() -> mapOf("error_code" to 110, "error_msg" to "Access token invalid or no longer valid")
            else -> mapOf("log_id" to random.nextInt(Int.MAX_VALUE).toLong()) + nothingFound
        }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path.trim('/')
            val query = form(exchange.requestURI.rawQuery ?: "").entrySet().associate { it.key to it.value.asString }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.trimStart().startsWith("{")) gson.fromJson(text, JsonObject::class.java) else form(text)
            val handler = handlers[path]
            handler?.invoke(Call(exchange, query, body)) ?: Reply(404, "无此接口: $path")
        } catch (e: Exception) {
            Reply(500, "服务器错误: $e")
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** A form body (a=1&b=2) as a JSON object. */
    private fun form(text: String): JsonObject = JsonObject().also { json ->
        text.split('&').filter { '=' in it }.forEach {
            json.addProperty(URLDecoder.decode(it.substringBefore('='), "UTF-8"), URLDecoder.decode(it.substringAfter('='), "UTF-8"))
        }
    }

    private fun randomHex(bytes: Int): String =
        ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
}

/** A server of this machine's at 127.0.0.1 on a free port, every path handed to [handle]; the image API stand-in uses it too. */
fun loopbackServer(handle: (HttpExchange) -> Unit): HttpServer =
    HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
        it.createContext("/") { exchange -> handle(exchange) }
        it.start()
    }
