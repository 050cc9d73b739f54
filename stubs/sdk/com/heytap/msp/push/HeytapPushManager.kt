// Stand-in for Oppo's (Heytap) push SDK, which no registry serves and which needs Oppo's push service
// on a phone. The register ID is made from the package name and the key and secret given to register.
package com.heytap.msp.push

import android.content.Context

object HeytapPushManager {
    private var registerId: String? = null

    fun init(context: Context, debug: Boolean) {
    }

    fun register(context: Context, appKey: String, appSecret: String, callback: Any?) {
        registerId = "oppo-" + Integer.toHexString("${context.packageName}/$appKey/$appSecret".hashCode())
    }

    fun getRegisterID(): String? = registerId
}
