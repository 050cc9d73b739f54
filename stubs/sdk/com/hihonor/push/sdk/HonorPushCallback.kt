// Stand-in for Honor's push SDK, which no registry serves: the callback HonorPushClient reports to.
package com.hihonor.push.sdk

interface HonorPushCallback<T> {
    fun onSuccess(s: T)

    fun onFailure(p0: Int, p1: String?)
}
