/*
 * Sends one JSON POST per call to the server named in the app's meta-data, and hands the decoded
 * reply to a callback. request builds the body from the jkid, the appKey in _JalnoDexCore.option
 * and the params. toValue turns the reply array into plain Lists and Maps. Any thrown exception or
 * non-200 status ends as callback(false, null), and the callback always runs on the new worker
 * thread, not the main thread.
 */
package base

import android.content.pm.PackageManager
import com.jalnodex.config.JalnoDexJkid
import com.jalnodex.core._JalnoDexCore
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL

class ApiClient {
    companion object {
        /**
         * POSTs {"jkid", "appKey", "params"} off the main thread to the URL in the app's meta-data
         * com.jalnodex.server. Only a 200 reply holding a JSON array counts as success.
         */
        fun request(jkid: JalnoDexJkid, params: Map<String, Any?>, callback: (Boolean, List<Any>?) -> Unit) {
            Thread {
                val result = try {
                    // A null appContext, metaData or server string throws inside the try, so
                    // JalnoDex.init must have run first or the call reports failure.
                    val context = _JalnoDexCore.appContext!!
                    val url = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                        .metaData!!.getString("com.jalnodex.server")!!
                    val body = JSONObject(mapOf("jkid" to jkid.value, "appKey" to _JalnoDexCore.option?.appKey, "params" to params))
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.connectTimeout = 15000
                    connection.readTimeout = 15000
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                    // A reply body that is not a JSON array makes JSONArray throw, so it also ends
                    // in the catch as a failure.
                    if (connection.responseCode != 200) null
                    else toValue(JSONArray(connection.inputStream.bufferedReader().use { it.readText() })) as List<Any>
                } catch (e: Exception) {
                    Logger.log("Request ${jkid.value} failed [$e]")
                    null
                }
                callback(result != null, result)
            }.start()
        }

        /** JSON arrays become Lists and JSON objects Maps, all the way down. */
        private fun toValue(json: Any): Any = when (json) {
            is JSONArray -> (0 until json.length()).map { toValue(json.get(it)) }
            is JSONObject -> json.keys().asSequence().associateWith { toValue(json.get(it)) }
            else -> json
        }
    }
}
