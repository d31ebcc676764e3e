package imageapi

import apiserver.AppApiServer
import apiserver.loopbackServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.atomic.AtomicLong
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/**
 * STAND-IN for the two image APIs the app calls, which are not part of this project. A small
 * working server on 127.0.0.1 (the JDK's HttpServer) that answers with the image it was sent, its
 * colours inverted (no image model can be had here):
 * - the visual API of ImageTaskClient (`POST /?Action=..&Version=..`): checks the body hash and the
 *   HMAC-SHA256 signature headers as the client computes them, with the key pair that AppApiServer
 *   hands out, and answers `{code: "10000", data}` with the field each action's caller reads; a bad
 *   signature gets HTTP 401.
 * - the image-process API (RetrofitServiceHolder host 3, `rest/2.0/image-process/v1/<name>`): takes
 *   the form fields image and access_token (taken as sent: nothing in the app issues one) and answers
 *   `{log_id, image}`; past [qpsLimit] calls in one second it answers log_id 18, where the app reads
 *   the QPS-limit error.
 * start() listens on a free port and sets the system properties "visual.api.url" (ImageTaskClient)
 * and "image.api.url" (host 3) that the code reads; the tests and ./start call it.
 */
object ImageApiServer {
    private val gson = Gson()
    private var server: HttpServer? = null
    private val logId = AtomicLong(1000)
    private var second = 0L
    private var callsThisSecond = 0

    /** Host-3 calls answered in one second before the QPS-limit error. */
    @Volatile var qpsLimit = 10

    @Synchronized
    fun start(): String {
        val running = server ?: loopbackServer(::handle).also { server = it }
        val url = "http://127.0.0.1:${running.address.port}/"
        System.setProperty("visual.api.url", url)
        System.setProperty("image.api.url", url)
        println("[image-api] listening on $url")
        return url
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val path = exchange.requestURI.path.trimStart('/')
        val (status, answer) = try {
            if (path.startsWith("rest/2.0/image-process/v1/")) 200 to imageProcess(form(body))
            else visual(exchange, body)
        } catch (e: Exception) {
            500 to mapOf("code" to "50500", "message" to e.toString())
        }
        val bytes = gson.toJson(answer).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // ---- visual API ----

    private fun visual(exchange: HttpExchange, body: String): Pair<Int, Any> {
        val headers = exchange.requestHeaders
        val query = exchange.requestURI.rawQuery ?: ""
        val action = form(query)["Action"] ?: ""
        if (!signatureMatches(exchange, query, body)) {
            return 401 to mapOf("ResponseMetadata" to mapOf("Action" to action, "Error" to mapOf("Code" to "SignatureDoesNotMatch")))
        }
        val json = headers.getFirst("Content-Type")?.startsWith("application/json") == true
        val image = if (json) JsonParser.parseString(body).asJsonObject.getAsJsonArray("binary_data_base64")?.get(0)?.asString
        else form(body)["image_base64"]
        val pixels = image?.let { decode(it) } ?: return 200 to mapOf("code" to "50205", "message" to "invalid image")
        val data: Any = when (action) {
            "AllAgeGeneration" -> mapOf("binary_data_base64" to listOf(encode(invert(pixels))))
            "ImageAnimation", "DollyZoom", "ImageFlow" -> mapOf("video" to encode(invert(pixels)))
            "HumanSegment" -> mapOf("foreground_image" to encode(invert(pixels)))
            "ImageScoreV2" -> scores(pixels)
            else -> mapOf("image" to encode(invert(pixels)))
        }
        return 200 to mapOf("code" to "10000", "message" to "Success", "data" to data)
    }

    /** The body hash and the signature in Authorization, computed as ImageTaskClient does, with AppApiServer's key pair. */
    private fun signatureMatches(exchange: HttpExchange, query: String, body: String): Boolean {
        val h = exchange.requestHeaders
        val date = h.getFirst("X-Date") ?: return false
        val bodyHash = h.getFirst("X-Content-Sha256") ?: return false
        if (bodyHash != sha256Hex(body) || date.length < 8) return false
        val ak = AppApiServer.visualKeys["ak"]!!
        val sk = AppApiServer.visualKeys["sk"]!!
        val scope = "${date.substring(0, 8)}/cn-north-1/cv/request"
        // The signed-header list is fixed here, and the query string is used exactly as it
        // arrived. The visual API instead reads the header list from the SignedHeaders part of
        // Authorization and signs the query with its parameters sorted by name. So a request
        // signed over other headers, or whose query is not already sorted, gets 401 here but could
        // pass there.
        val signed = "content-type;host;x-content-sha256;x-date"
        val canonical = listOf(
            "POST", "/", query,
            "content-type:${h.getFirst("Content-Type")}\nhost:${h.getFirst("Host")}\nx-content-sha256:$bodyHash\nx-date:$date\n",
            signed, bodyHash
        ).joinToString("\n")
        val toSign = listOf("HMAC-SHA256", date, scope, sha256Hex(canonical)).joinToString("\n")
        var key = sk.toByteArray()
        for (part in listOf(date.substring(0, 8), "cn-north-1", "cv", "request")) key = hmac(key, part)
        val signature = hmac(key, toSign).joinToString("") { "%02x".format(it) }
        return h.getFirst("Authorization") == "HMAC-SHA256 Credential=$ak/$scope, SignedHeaders=$signed, Signature=$signature"
    }

    /** Sharpness, brightness and their mean on a 0..10 scale; no face is found (no detector here). */
    private fun scores(image: BufferedImage): Map<String, Double> {
        var luma = 0.0
        var detail = 0.0
        for (y in 0 until image.height) for (x in 0 until image.width) {
            val l = luma(image.getRGB(x, y))
            luma += l
            if (x > 0) detail += Math.abs(l - luma(image.getRGB(x - 1, y)))
        }
        val n = (image.width * image.height).toDouble()
        val lumaScore = luma / n / 25.5
        val detailScore = Math.min(10.0, detail / n / 2.55)
        return mapOf("score_detail" to detailScore, "score_luma" to lumaScore, "score_aesthetics_v2" to (lumaScore + detailScore) / 2, "score_face" to 0.0)
    }

    private fun luma(rgb: Int) = 0.299 * (rgb shr 16 and 0xff) + 0.587 * (rgb shr 8 and 0xff) + 0.114 * (rgb and 0xff)

    // ---- image-process API (host 3) ----

    private fun imageProcess(fields: Map<String, String>): Map<String, Any> {
        val id = logId.incrementAndGet()
        if (!fields.containsKey("access_token")) return mapOf("log_id" to id, "error_code" to 110, "error_msg" to "Access token invalid or no longer valid")
        if (overLimit()) return mapOf("log_id" to 18L, "error_code" to 18, "error_msg" to "Open api qps request limit reached")
        val pixels = fields["image"]?.let { decode(it) } ?: return mapOf("log_id" to id, "error_code" to 216201, "error_msg" to "image format error")
        return mapOf("log_id" to id, "image" to encode(invert(pixels)))
    }

    @Synchronized
    private fun overLimit(): Boolean {
        val now = System.currentTimeMillis() / 1000
        if (now != second) {
            second = now
            callsThisSecond = 0
        }
        return ++callsThisSecond > qpsLimit
    }

    // ---- shared ----

    private fun form(text: String): Map<String, String> = text.split('&').filter { it.contains('=') }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun decode(base64: String): BufferedImage? = try {
        ImageIO.read(ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))
    } catch (e: IllegalArgumentException) {
        null
    }

    private fun invert(image: BufferedImage): BufferedImage {
        val out = BufferedImage(image.width, image.height, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until image.height) for (x in 0 until image.width) out.setRGB(x, y, image.getRGB(x, y).inv() and 0xffffff)
        return out
    }

    private fun encode(image: BufferedImage): String {
        val bytes = ByteArrayOutputStream()
        ImageIO.write(image, "png", bytes)
        return Base64.getEncoder().encodeToString(bytes.toByteArray())
    }

    private fun sha256Hex(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun hmac(key: ByteArray, text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key, "HmacSHA256")) }.doFinal(text.toByteArray())
}
