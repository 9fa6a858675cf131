/*
 * Stand-in for the app's two servers, the app server (client type 2) and the fortune server (type 3,
 * under /astro/), on 127.0.0.1:18765, where res/values/strings.xml points the app. Its data (agreement
 * pages, configs, fortunes, the accepted appkey) is read from stubs/server/data.json; the tokens it
 * issues and the feedback it is sent are kept while it runs.
 */
package server

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

object StubServer {
    const val PORT = 18765
    private val gson = Gson()
    private var server: HttpServer? = null
    private val tokens = HashSet<String>()
    lateinit var data: JsonObject
    val feedback = ArrayList<String>()

    /** Starts the server once; later calls keep it running. */
    @Synchronized
    fun start() {
        if (server != null) return
        data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val reply = synchronized(this) {
            when (exchange.requestURI.path) {
                "/protocol/list" -> ok(data["agreements"])
                "/token" -> token(params(body), exchange.requestHeaders.getFirst("deviceId"))
                "/config" -> config(JsonParser.parseString(body).asJsonObject)
                "/feedback" -> feedback(JsonParser.parseString(body).asJsonObject)
                "/astro/fortune" -> fortune(params(exchange.requestURI.rawQuery ?: ""))
                else -> failed(404, "not found")
            }
        }
        val bytes = gson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any?) = mapOf("code" to 200, "msg" to "success", "data" to data)

    private fun failed(code: Int, msg: String) = mapOf("code" to code, "msg" to msg)

    private fun params(text: String) = text.split("&").filter { "=" in it }.associate {
        val (key, value) = it.split("=", limit = 2)
        URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
    }

    /** A token this server issued is kept; any other request gets a new one. */
    private fun token(params: Map<String, String>, deviceId: String?): Any {
        if (params["appSource"].isNullOrEmpty() || deviceId.isNullOrEmpty()) return failed(400, "missing appSource or device")
        val token = params["token"]?.takeIf { it in tokens } ?: UUID.randomUUID().toString().also { tokens += it }
        return ok(mapOf("token" to token))
    }

    private fun config(request: JsonObject): Any {
        val key = request["configKey"]?.asString ?: ""
        val entry = data["configs"].asJsonObject[key] ?: return failed(404, "no config $key")
        return ok(entry.asJsonObject.deepCopy().apply { addProperty("configKey", key) })
    }

    private fun feedback(request: JsonObject): Any {
        val content = request["content"]?.asString?.trim() ?: ""
        if (content.isEmpty()) return failed(400, "反馈内容不能为空")
        feedback += content
        return ok("感谢您的反馈，我们会尽快处理")
    }

    private fun fortune(params: Map<String, String>): Any {
        if (params["appkey"] != data["appkey"].asString) return mapOf("msg" to "appkey错误")
        val fortunes = data["fortunes"].asJsonArray
        val index = (params["astroid"]?.toIntOrNull() ?: 0) - 1
        if (index !in 0 until fortunes.size()) return mapOf("msg" to "astroid错误")
        return fortunes[index].asJsonObject.deepCopy().apply { addProperty("msg", "ok") }
    }
}
