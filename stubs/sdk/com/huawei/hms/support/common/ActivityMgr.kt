// Stand-in for Huawei's HMS SDK, which no registry serves and which needs Huawei Mobile Services on a
// phone. It tracks no activities, so init has nothing to do.
package com.huawei.hms.support.common

import android.app.Application

enum class ActivityMgr {
    INST;

    fun init(application: Application?) {
    }
}
