package base

import android.os.Handler
import android.os.Looper

class Scheduler {
    companion object {
        /** Runs block on the main looper after ms milliseconds. */
        fun postDelayed(ms: Long, block: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed(block, ms)
        }
    }
}
