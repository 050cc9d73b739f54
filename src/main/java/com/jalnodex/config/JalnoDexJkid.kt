/*
 * Holds the request identifier that setAlias passes to ApiClient.request.
 */
package com.jalnodex.config

enum class JalnoDexJkid(val value: String) {
    SDK_01A01("SDK_01A01");
}
