/*
 * Holds the Honor app id, which init writes into application meta-data.
 */
package com.jalnodex.model

class JalnoDexOption_HONOR(app_id: String) {

    val app_id: String = app_id

}
