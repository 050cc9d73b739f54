/*
 * Holds the Meizu id and key that init passes to PushManager.register.
 */
package com.jalnodex.model

class JalnoDexOption_MEIZU(
    val AppId: String,
    val AppKey: String
)
