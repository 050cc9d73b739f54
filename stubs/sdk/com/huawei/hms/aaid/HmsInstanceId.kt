// Stand-in for Huawei's HMS SDK, which no registry serves and which needs Huawei Mobile Services on a
// phone. The token is made from the package name, the app id and the scope.
package com.huawei.hms.aaid

import android.content.Context

class HmsInstanceId private constructor(private val context: Context) {
    fun getToken(appId: String, scope: String): String =
        "huawei-" + Integer.toHexString("${context.packageName}/$appId/$scope".hashCode())

    companion object {
        fun getInstance(context: Context) = HmsInstanceId(context)
    }
}
