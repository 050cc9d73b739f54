/*
 * Robolectric tests for JalnoDex.setAlias against a local HTTP Backend that keeps one record per
 * aliasID. init points the com.jalnodex.server meta-data at that backend's port and then calls
 * JalnoDex.init, so each test calls it first. Replies arrive on the request thread, so the tests
 * poll with until and read the saved aliasID from the library's shared preferences.
 */
package com.jalnodex

import android.content.Context
import android.os.Bundle
import android.os.Looper
import backend.Backend
import com.jalnodex.core._JalnoDexCore
import com.jalnodex.model.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class JalnoDexAliasTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("JALNODEX_SharedPreferences", Context.MODE_PRIVATE)
    /**
     * This is a var so the retry test can replace a stopped server with a new one on the same
     * port. Backend(0) takes any free port.
     */
    private var backend = Backend(0)

    @After
    fun stopBackend() = backend.stop()

    private fun init() {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString("com.jalnodex.server", "http://127.0.0.1:${backend.port}/") }
        JalnoDex.init(app, JalnoDexOption("app-key", xiaomi = JalnoDexOption_XIAOMI("x", "k"), meizu = JalnoDexOption_MEIZU("m", "k")))
    }

    /** Waits, at most 5 seconds, for what the request thread does. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // Fails the test once the 5-second deadline passes instead of hanging.
            assertTrue(System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    private fun savedAliasId() = prefs.getString("aliasID", null)

    @Test
    fun setAliasKeepsOneRecordAndUpdatesIt() {
        init()
        JalnoDex.setAlias("user-1")
        until { savedAliasId() != null }
        val id = savedAliasId()!!
        val record = backend.records.getValue(id)
        assertEquals("user-1", record.alias)
        assertEquals("app-key", record.appKey)
        assertEquals(_JalnoDexCore.xiaomiToken!!, record.tokens.getString("xiaomi"))
        assertEquals(_JalnoDexCore.meizuToken!!, record.tokens.getString("meizu"))
        JalnoDex.setAlias("user-2")
        until { backend.records.getValue(id).alias == "user-2" }
        // The second call sends the saved aliasID, so the backend still holds exactly one record.
        assertEquals(setOf(id), backend.records.keys)
    }

    @Test
    fun nullClearsTheAliasAndOverlongAliasSendsNothing() {
        init()
        JalnoDex.setAlias("user-1")
        until { savedAliasId() != null }
        val id = savedAliasId()!!
        JalnoDex.setAlias(null)
        until { savedAliasId() == null }
        assertTrue(backend.records.containsKey(id))
        assertNull(backend.records.getValue(id).alias)
        // This alias is 21 characters long. The final check finds only the null and user-3
        // records, so it made no request.
        JalnoDex.setAlias("a".repeat(21))
        JalnoDex.setAlias("user-3")
        until { savedAliasId() != null }
        // sortedBy puts the null alias (false) before user-3 (true), so the map's order does not
        // matter.
        assertEquals(listOf(null, "user-3"), backend.records.values.map { it.alias }.sortedBy { it != null })
    }

    @Test
    fun failedRequestIsRetriedTwoSecondsLater() {
        val port = backend.port
        init()
        backend.stop()
        JalnoDex.setAlias("user-1")
        val looper = shadowOf(Looper.getMainLooper())
        // A nonzero next task time means the failed request has put its retry on the main looper.
        until { looper.nextScheduledTaskTime != Duration.ZERO }
        assertNull(savedAliasId())
        backend = Backend(port)
        // Moving the paused looper on by two seconds runs the retry, which now reaches the
        // restarted server.
        looper.idleFor(Duration.ofSeconds(2))
        until { savedAliasId() != null }
        assertEquals("user-1", backend.records.getValue(savedAliasId()!!).alias)
        // A newer setAlias that succeeds cancels the retry of an older one.
        backend.stop()
        JalnoDex.setAlias("user-2")
        until { looper.nextScheduledTaskTime != Duration.ZERO }
        backend = Backend(port)
        JalnoDex.setAlias("user-3")
        until { backend.records.isNotEmpty() }
        looper.idleFor(Duration.ofSeconds(2))
        // Gives a user-2 retry time to reach the server if it were still pending.
        Thread.sleep(500)
        assertEquals(listOf("user-3"), backend.records.values.map { it.alias })
    }
}
