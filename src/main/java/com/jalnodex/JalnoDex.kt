package com.jalnodex

import android.content.Context
import com.jalnodex.core._JalnoDexCore
import com.jalnodex.model.JalnoDexOption

/**
 * The library's public entry; each call hands straight on to _JalnoDexCore.
 */
object JalnoDex {
    @JvmStatic
    fun init(context: Context, option: JalnoDexOption) = _JalnoDexCore.init(context, option)

    @JvmStatic
    fun setAlias(alias: String?) = _JalnoDexCore.setAlias(alias)

    @JvmStatic
    fun registerCallback(callback: ((Any) -> Unit)?) = _JalnoDexCore.registerCallback(callback)
}
