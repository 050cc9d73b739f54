// Stand-in for Meizu's push SDK, which no registry serves and which needs Meizu's push service on a
// phone. The push id is made from the package name and the credentials given to register.
package com.meizu.cloud.pushsdk

import android.content.Context

object PushManager {
    private var pushId: String? = null

    fun register(context: Context, appId: String, appKey: String) {
        pushId = "meizu-" + Integer.toHexString("${context.packageName}/$appId/$appKey".hashCode())
    }

    fun getPushId(context: Context): String? = pushId
}
