package com.jalnodex.model

/**
 * Oppo key and secret, handed unchanged to HeytapPushManager.register.
 */
class JalnoDexOption_OPPO(
    val appKey: String,
    val appSecret: String
)
