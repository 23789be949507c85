/*
 * Drives ApiClient's token handling against a StubServer whose access tokens last 60 s and whose
 * clock reads this test's now field. A test expires a token by moving now forward instead of
 * waiting. start resets the client's tokens and callbacks and counts onAuthFailed calls in
 * authFailures; signUp stores the new tokens in ApiClient.
 */
package com.lanlaro.app.data.api

import com.google.gson.GsonBuilder
import com.lanlaro.app.data.model.AuthRequest
import com.lanlaro.app.data.model.ChatMember
import com.lanlaro.app.data.model.RegisterRequest
import com.lanlaro.app.data.repository.parseErrorMessage
import com.lanlaro.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ApiClient against the server stand-in on a free localhost port. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    /**
     * Read by the server's clock lambda on each check; adding 61_000 passes the 60 s token
     * lifetime by one second.
     */
    private var now = System.currentTimeMillis()
    private lateinit var server: StubServer
    private var authFailures = 0

    @Before
    fun start() {
        server = StubServer.start(accessTokenTtlSeconds = 60, clock = { now })
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
        ApiClient.token = null
        ApiClient.refreshToken = null
        ApiClient.userId = null
        ApiClient.onTokenRefreshed = null
        ApiClient.onAuthFailed = { authFailures++ }
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    private fun signUp(name: String) = runBlocking {
        val data = ApiClient.authApi.register(RegisterRequest(name, "secret1", name)).body()!!.data!!
        ApiClient.token = data.accessToken
        ApiClient.refreshToken = data.refreshToken
        data
    }

    @Test
    fun anExpiredAccessTokenIsRenewedWithTheRefreshTokenAndTheCallRepeated() = runBlocking {
        val first = signUp("ann")
        var refreshed: Pair<String, String>? = null
        ApiClient.onTokenRefreshed = { access, refresh -> refreshed = access to refresh }
        // 61 s on, the access token from signUp has expired, so getProfile has to refresh and then
        // repeat the call to reach 200.
        now += 61_000

        val profile = ApiClient.authApi.getProfile()

        assertEquals(200, profile.code())
        assertEquals("ann", profile.body()!!.data!!.username)
        assertNotEquals(first.accessToken, ApiClient.token)
        // onTokenRefreshed must have received exactly the access and refresh pair the client now
        // holds.
        assertEquals(ApiClient.token to ApiClient.refreshToken, refreshed)
        assertEquals(0, authFailures)
    }

    @Test
    fun aRefusedRefreshTokenEndsInAuthFailure() = runBlocking {
        signUp("bob")
        // The server rejects this refresh token, so after expiry the refresh fails, the call ends
        // with 401, and onAuthFailed runs exactly once.
        ApiClient.refreshToken = "not-a-refresh-token"
        now += 61_000

        assertEquals(401, ApiClient.authApi.getProfile().code())
        assertTrue(ApiClient.isGenuineRefreshTokenDead())
        assertEquals(1, authFailures)
        // A further refresh attempt with the same refresh token also returns false.
        assertFalse(ApiClient.tryRefreshToken())
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndIsNoSessionFailure() = runBlocking {
        signUp("cid")
        // Signed out before the login, so its 401 comes from the password check and authFailures
        // stays 0.
        ApiClient.token = null

        val response = ApiClient.authApi.login(AuthRequest("cid", "wrong-password"))

        assertEquals(401, response.code())
        assertEquals("Invalid username or password", parseErrorMessage(response, "fallback"))
        assertEquals(0, authFailures)
    }

    @Test
    fun aMemberWithANullDisplayNameStillParses() {
        // The deserializer is registered by hand so that it is tested alone; a null display_name
        // must come out as an empty string.
        val gson = GsonBuilder().registerTypeAdapter(ChatMember::class.java, ChatMemberDeserializer()).create()
        val member = gson.fromJson("""{"user_id":"u1","username":"ann","display_name":null}""", ChatMember::class.java)
        assertEquals("ann" to "", member.username to member.displayName)
    }
}
