/*
 * Holds the Huawei app id that init passes to HmsInstanceId.getToken.
 */
package com.jalnodex.model

class JalnoDexOption_HUAWEI (

    val APP_ID: String

)
