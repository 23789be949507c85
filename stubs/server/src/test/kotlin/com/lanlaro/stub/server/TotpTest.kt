// Tests of the stand-in for the app's server: TOTP against the RFC 6238 test vectors (SHA-1).
package com.lanlaro.stub.server

import org.junit.Assert.assertEquals
import org.junit.Test

class TotpTest {
    @Test
    fun codesMatchRfc6238Vectors() {
        val secret = Totp.base32("12345678901234567890".toByteArray())
        assertEquals("94287082", Totp.code(secret, 59_000L, digits = 8))
        assertEquals("07081804", Totp.code(secret, 1_111_111_109_000L, digits = 8))
        assertEquals("287082", Totp.code(secret, 59_000L))
    }
}
