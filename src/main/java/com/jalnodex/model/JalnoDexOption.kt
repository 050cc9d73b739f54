package com.jalnodex.model

/**
 * init registers only the vendors given a non-null config here.
 */
class JalnoDexOption @JvmOverloads constructor(
    val appKey: String,
    val showNotificationWhenOnline: Boolean = false,
    val xiaomi: JalnoDexOption_XIAOMI? = null,
    val huawei: JalnoDexOption_HUAWEI? = null,
    val honor: JalnoDexOption_HONOR? = null,
    val oppo: JalnoDexOption_OPPO? = null,
    val vivo: JalnoDexOption_VIVO? = null,
    val meizu: JalnoDexOption_MEIZU? = null
)
