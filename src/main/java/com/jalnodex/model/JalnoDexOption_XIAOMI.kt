/*
 * Holds the Xiaomi app id and key that init passes to MiPushClient.registerPush.
 */
package com.jalnodex.model

class JalnoDexOption_XIAOMI (

    val APP_ID: String,

    val APP_KEY: String

)
