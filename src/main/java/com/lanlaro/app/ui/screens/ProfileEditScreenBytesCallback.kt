/*
 * Accepts a byte array and a string and ignores both.
 */
package com.lanlaro.app.ui.screens

internal object ProfileEditScreenBytesCallback : (ByteArray, String) -> Unit {
    override fun invoke(p1: ByteArray, p2: String) {
        // No-op.
    }
}
