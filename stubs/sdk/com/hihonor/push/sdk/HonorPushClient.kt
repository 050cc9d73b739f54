// Stand-in for Honor's push SDK, which no registry serves and which needs Honor's push service on a
// phone. Once init has been called, the token is made from the package name and handed to the callback.
package com.hihonor.push.sdk

import android.content.Context

class HonorPushClient private constructor() {
    private var context: Context? = null

    fun init(context: Context, autoInit: Boolean) {
        this.context = context
    }

    fun getPushToken(callback: HonorPushCallback<String?>) {
        val context = this.context ?: return callback.onFailure(-1, "not initialized")
        callback.onSuccess("honor-" + Integer.toHexString(context.packageName.hashCode()))
    }

    companion object {
        private val instance = HonorPushClient()

        fun getInstance() = instance
    }
}
