/*
 * Holds the vivo app id and api key that init writes into meta-data.
 */
package com.jalnodex.model

class JalnoDexOption_VIVO(app_id: String, api_key: String) {

    val app_id: String = app_id
    val api_key: String = api_key

}
