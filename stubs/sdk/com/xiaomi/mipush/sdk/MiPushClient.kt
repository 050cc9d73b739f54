// Stand-in for Xiaomi's push SDK, which no registry serves and which needs Xiaomi's push service on a
// phone. The regId is made from the package name and the credentials given to registerPush.
package com.xiaomi.mipush.sdk

import android.content.Context

object MiPushClient {
    private var regId: String? = null

    fun registerPush(context: Context, appId: String, appKey: String) {
        regId = "xiaomi-" + Integer.toHexString("${context.packageName}/$appId/$appKey".hashCode())
    }

    fun getRegId(context: Context): String? = regId
}
