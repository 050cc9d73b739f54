/*
 * Checks which vendor tokens _JalnoDexCore holds after JalnoDex.init for a given JalnoDexOption.
 * tokensAfterInit clears all six token fields before each init, so an earlier run cannot leak a
 * token into the next result. It then returns true or false for each vendor in xiaomi, huawei,
 * honor, oppo, vivo, meizu order.
 */
package com.jalnodex

import android.os.Bundle
import com.jalnodex.core._JalnoDexCore
import com.jalnodex.model.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JalnoDexInitTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Which of xiaomi, huawei, honor, oppo, vivo and meizu hold a token after init. */
    private fun tokensAfterInit(option: JalnoDexOption) = _JalnoDexCore.run {
        xiaomiToken = null; huaweiToken = null; honorToken = null
        oppoToken = null; vivoToken = null; meizuToken = null
        JalnoDex.init(app, option)
        listOf(xiaomiToken, huaweiToken, honorToken, oppoToken, vivoToken, meizuToken).map { it != null }
    }

    @Test
    fun initRegistersEachConfiguredVendor() {
        val all = JalnoDexOption(
            "key", false, JalnoDexOption_XIAOMI("x-id", "x-key"), JalnoDexOption_HUAWEI("h-id"),
            JalnoDexOption_HONOR("ho-id"), JalnoDexOption_OPPO("o-key", "o-secret"),
            JalnoDexOption_VIVO("v-id", "v-key"), JalnoDexOption_MEIZU("m-id", "m-key")
        )
        // No meta-data: honor and vivo end in their catch, the vendors after them still register.
        assertEquals(listOf(true, true, false, true, false, true), tokensAfterInit(all))
        // An empty Bundle is enough for honor and vivo to register, so all six tokens are set.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData = Bundle()
        assertEquals(List(6) { true }, tokensAfterInit(all))
        val xiaomiOnly = JalnoDexOption("key", xiaomi = JalnoDexOption_XIAOMI("x-id", "x-key"))
        // With only xiaomi configured, the other five stay null because their fields were cleared
        // first.
        assertEquals(listOf(true, false, false, false, false, false), tokensAfterInit(xiaomiOnly))
    }
}
