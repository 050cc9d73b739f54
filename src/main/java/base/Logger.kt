/*
 * Writes each message to Android's log at info level under tag JalnoDex.
 */
package base

import android.util.Log

class Logger {
    companion object {
        fun log(message: String) {
            Log.i("JalnoDex", message)
        }
    }
}
