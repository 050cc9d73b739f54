/*
 * Keeps process-wide push state in a companion object, so no instance is ever needed. init stores
 * the context and options, then registers with each vendor whose config is non-null and records
 * that vendor's token, either read right away or set later in an SDK callback. setAlias sends the
 * alias with all six token fields through ApiClient.request, and keeps the aliasID from the
 * response in private SharedPreferences to send back on the next request. Because setAlias reads
 * appContext with a non-null assertion, init must run first. A setAlias made right after init may
 * send null for honor or vivo if their callbacks have not fired yet.
 */
package com.jalnodex.core

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import base.ApiClient
import base.Logger
import base.Scheduler
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushCallback
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.support.common.ActivityMgr
import com.meizu.cloud.pushsdk.PushManager
import com.vivo.push.PushClient
import com.vivo.push.PushConfig
import com.vivo.push.listener.IPushQueryActionListener
import com.xiaomi.mipush.sdk.MiPushClient
import com.jalnodex.config.JalnoDexJkid
import com.jalnodex.model.JalnoDexOption

internal abstract class _JalnoDexCore {
    companion object {
        /**
         * Stays null until init runs.
         */
        internal var appContext: Context? = null
        internal var option: JalnoDexOption? = null

        // 其他厂商Token
        internal var xiaomiToken: String? = null
        internal var huaweiToken: String? = null
        internal var honorToken: String? = null
        internal var oppoToken: String? = null
        internal var vivoToken: String? = null
        internal var meizuToken: String? = null

        /**
         * Null for a null or empty alias, otherwise the alias itself; this is the value sent as
         * "alias".
         */
        internal var currentAlias: String? = null
        // Counts setAlias calls, so that only the newest call's retry runs.
        private var aliasCall = 0
        /**
         * Replaced by registerCallback; passing null clears it.
         */
        internal var callback: ((Any) -> Unit)? = null

        /**
         * Each vendor has its own try block, so a failure is logged and the remaining vendors
         * still register.
         */
        internal fun init(context: Context, option: JalnoDexOption) {
            appContext = context
            _JalnoDexCore.option = option

            if (option.xiaomi != null) {
                try {
                    MiPushClient.registerPush(context, option.xiaomi.APP_ID, option.xiaomi.APP_KEY)
                    // The regId is read synchronously right after registering, and nothing else in
                    // this class assigns xiaomiToken.
                    xiaomiToken = MiPushClient.getRegId(context)
                    Logger.log("Token inited [xiaomi] [$xiaomiToken]")
                } catch (e: Exception) {
                    Logger.log("Token init failed [xiaomi] [$e]")
                }
            }

            if (option.huawei != null) {
                try {
                    // If applicationContext is not an Application, the cast throws and the catch
                    // below logs it.
                    ActivityMgr.INST.init(context.applicationContext as Application?)
                    // Read synchronously; an exception from getToken is caught and logged, leaving
                    // huaweiToken unchanged.
                    huaweiToken = HmsInstanceId.getInstance(context.applicationContext).getToken(option.huawei.APP_ID, "HCM")
                    Logger.log("Token inited [huawei] [$huaweiToken]")
                } catch (e: Exception) {
                    Logger.log("Token init failed [huawei] [$e]")
                }
            }

            if (option.honor != null) {
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val info: ApplicationInfo = packageManager.getApplicationInfo(
                        packageName, PackageManager.GET_META_DATA
                    )
                    // metaData is null when the manifest declares no meta-data, so this call then
                    // throws and the catch logs it.
                    info.metaData.putString("com.hihonor.push.app_id", option.honor.app_id)
                    HonorPushClient.getInstance().init(context, false)
                    // honorToken is set only in onSuccess; onFailure neither changes it nor logs
                    // anything.
                    HonorPushClient.getInstance().getPushToken(object : HonorPushCallback<String?> {
                        override fun onSuccess(result: String?) {
                            honorToken = result
                            Logger.log("Token inited [honor] [$honorToken]")
                        }

                        override fun onFailure(errorCode: Int, errorMessage: String?) {
                        }
                    })
                } catch (e: Exception) {
                    Logger.log("Token init failed [honor] [$e]")
                }
            }

            if (option.oppo != null) {
                try {
                    HeytapPushManager.init(context, false)
                    HeytapPushManager.register(
                        context.applicationContext,
                        option.oppo.appKey,
                        option.oppo.appSecret,
                        null
                    )
                    // Read right after register, like the xiaomi token.
                    oppoToken = HeytapPushManager.getRegisterID()
                    Logger.log("Token inited [oppo] [$oppoToken]")
                } catch (e: Exception) {
                    Logger.log("Token init failed [oppo] [$e]")
                }
            }

            if (option.vivo != null) {
                try {
                    val packageManager = context.packageManager
                    val packageName = context.packageName
                    val info: ApplicationInfo = packageManager.getApplicationInfo(
                        packageName,
                        PackageManager.GET_META_DATA
                    )
                    // The same null-metaData case as the honor block applies here.
                    info.metaData.putString("app_id", option.vivo.app_id)
                    info.metaData.putString("api_key", option.vivo.api_key)
                    PushClient.getInstance(context).initialize(PushConfig.Builder().agreePrivacyStatement(true).build())
                    // Only a state of 0 leads to the regId query. Any other state, or onFail,
                    // leaves vivoToken unchanged and unlogged.
                    PushClient.getInstance(context.applicationContext).turnOnPush { i: Int->
                        if (i == 0) {
                            PushClient.getInstance(context).getRegId(object : IPushQueryActionListener {
                                override fun onSuccess(regid: String) {
                                    vivoToken = regid
                                    Logger.log("Token inited [vivo] [$vivoToken]")
                                }

                                override fun onFail(errorCode: Int) {
                                }
                            })
                        }
                    }
                } catch (e: Exception) {
                    Logger.log("Token init failed [vivo] [$e]")
                }
            }

            if (option.meizu != null) {
                try {
                    PushManager.register(context, option.meizu.AppId, option.meizu.AppKey)
                    // Read synchronously right after register.
                    meizuToken = PushManager.getPushId(context)
                    Logger.log("Token inited [meizu] [$meizuToken]")
                } catch (e: Exception) {
                    Logger.log("Token init failed [meizu] [$e]")
                }
            }
        }

        /**
         * Sends the alias together with every current token. A failed request is retried every 2
         * seconds with the same argument, with no retry limit, until a newer call replaces it.
         */
        internal fun setAlias(alias: String?) {
            // Aliases longer than 20 characters are ignored
            if (alias != null && alias.length > 20) return
            // For example, "" is stored and sent as null, while "abc" is sent unchanged; a
            // 21-character alias returned above and changed nothing.
            currentAlias = if (alias == null || alias.length == 0) null else alias
            // Example: call 1 fails and schedules a retry, then call 2 runs. When the retry fires,
            // aliasCall is 2, so call 1's retry is dropped.
            val call = ++aliasCall
            // appContext is set by init, so init must have run first.
            val sp: SharedPreferences = appContext!!.getSharedPreferences("JALNODEX_SharedPreferences", Context.MODE_PRIVATE)
            // The payload carries the stored aliasID (null before the first success), the
            // normalized alias, and a token map in which vendors that did not register stay null.
            ApiClient.request(JalnoDexJkid.SDK_01A01, mapOf<String, Any?>(
                    Pair("aliasID", sp.getString("aliasID", null)),
                    Pair("alias", currentAlias),
                    Pair("tokens", mapOf(
                            Pair("xiaomi", xiaomiToken),
                            Pair("huawei", huaweiToken),
                            Pair("honor", honorToken),
                            Pair("oppo", oppoToken),
                            Pair("vivo", vivoToken),
                            Pair("meizu", meizuToken)
                    ))
            )) { success: Boolean, list: List<Any>? ->
                if (!success) {
                    // 重试
                    Scheduler.postDelayed(2000) {
                        // The retry passes the original argument back into setAlias. That call
                        // increments aliasCall again, so a retry chain stays the newest call until
                        // another setAlias call supersedes it.
                        if (call == aliasCall) setAlias(alias)
                    }
                } else {
                    // The branch depends on the raw argument, not currentAlias. An empty string is
                    // sent as null but still takes the else branch.
                    if (alias == null) {
                        sp.edit().remove("aliasID").apply()
                    } else {
                        // The first list element is treated as a map. If it has no "aliasID" key,
                        // the template stores the text "null".
                        @Suppress("UNCHECKED_CAST")
                        val map = list!!.first() as Map<String, Any>
                        sp.edit().putString("aliasID", "${map["aliasID"]}").apply()
                    }
                    // Logs the raw argument, so null appears as "null".
                    Logger.log("Alias update success [$alias]")
                }
            }
        }

        /**
         * Only stores the callback, replacing any earlier one.
         */
        internal fun registerCallback(callback: ((Any) -> Unit)?) {
            _JalnoDexCore.callback = callback
        }
    }
}
