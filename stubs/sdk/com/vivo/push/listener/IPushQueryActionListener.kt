// Stand-in for vivo's push SDK, which no registry serves: the listener PushClient.getRegId reports to.
package com.vivo.push.listener

interface IPushQueryActionListener {
    fun onSuccess(regid: String)

    fun onFail(errorCode: Int)
}
