package com.lanlaro.app.data.api

/**
 * Holds the transport key that the server hands out at login (`transport_key`). The key lives in
 * memory only and is dropped on logout. The tree does not hold the wire format of the transport
 * encryption, so no request is encrypted with it; the server stand-in hands out an empty key.
 */
object TransportEncryptionInterceptor {
    @Volatile
    var key: String? = null
        private set

    fun setKey(value: String) {
        key = value
    }

    fun clearKey() {
        key = null
    }
}
