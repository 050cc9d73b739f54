// Stand-in for vivo's push SDK, which no registry serves: the settings PushClient.initialize takes.
package com.vivo.push

class PushConfig private constructor(val privacyStatementAgreed: Boolean) {
    class Builder {
        private var agreed = false

        fun agreePrivacyStatement(agreed: Boolean) = apply { this.agreed = agreed }

        fun build() = PushConfig(agreed)
    }
}
