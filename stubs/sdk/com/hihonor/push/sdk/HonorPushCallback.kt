// Stand-in for Honor's push SDK, which no registry serves: the callback HonorPushClient reports to.
package com.hihonor.push.sdk

interface HonorPushCallback<T> {
    fun onSuccess(result: T)

    fun onFailure(errorCode: Int, errorMessage: String?)
}
