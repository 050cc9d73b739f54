// Stand-in for vivo's push SDK, which no registry serves and which needs vivo's push service on a
// phone. turnOnPush reports state 0 once initialize has been given an agreed privacy statement, and
// getRegId, once initialized, hands on a regId made from the package name.
package com.vivo.push

import android.content.Context
import com.vivo.push.listener.IPushQueryActionListener

class PushClient private constructor(private val context: Context) {
    fun interface IPushActionListener {
        fun onStateChanged(state: Int)
    }

    fun initialize(config: PushConfig) {
        PushClient.config = config
    }

    fun turnOnPush(listener: IPushActionListener) {
        listener.onStateChanged(if (config?.privacyStatementAgreed == true) 0 else 1)
    }

    fun getRegId(listener: IPushQueryActionListener) {
        if (config == null) return listener.onFail(-1)
        listener.onSuccess("vivo-" + Integer.toHexString(context.packageName.hashCode()))
    }

    companion object {
        private var config: PushConfig? = null

        fun getInstance(context: Context) = PushClient(context)
    }
}
