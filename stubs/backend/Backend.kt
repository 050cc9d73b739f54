// Stand-in for the library's back end, whose real server can't be had here: an HTTP server on
// 127.0.0.1 (port 0 takes any free one) that serves SDK_01A01 for real. Each request updates the
// record of the aliasID it sends, or makes a new one when it sends none or an unknown one, and
// answers [{"aliasID": id}]. Any other jkid gets 404.
package backend

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Backend(port: Int) {
    class Record(val alias: String?, val tokens: JSONObject, val appKey: String)

    val records = ConcurrentHashMap<String, Record>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val port get() = server.address.port

    init {
        server.createContext("/") { exchange ->
            val request = JSONObject(exchange.requestBody.bufferedReader().readText())
            val params = request.getJSONObject("params")
            val reply = if (request.getString("jkid") != "SDK_01A01") null else {
                val sent = if (params.isNull("aliasID")) null else params.getString("aliasID")
                val id = sent?.takeIf { records.containsKey(it) } ?: UUID.randomUUID().toString()
                val alias = if (params.isNull("alias")) null else params.getString("alias")
                records[id] = Record(alias, params.getJSONObject("tokens"), request.getString("appKey"))
                JSONArray().put(JSONObject().put("aliasID", id)).toString().toByteArray()
            }
            exchange.sendResponseHeaders(if (reply == null) 404 else 200, reply?.size?.toLong() ?: -1)
            reply?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)
}
