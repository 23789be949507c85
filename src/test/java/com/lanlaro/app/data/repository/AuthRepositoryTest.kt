/*
 * Runs AuthRepository against a StubServer whose clock is fixed at the test's start time. A TOTP
 * code made by Totp.code for that same instant is therefore the one the server expects. Each test
 * starts signed out. Register and login store the access token in ApiClient and logout clears it,
 * and the assertions read ApiClient.token directly.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.model.TwoFactorSetupData
import com.lanlaro.stub.server.StubServer
import com.lanlaro.stub.server.Totp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account jobs through AuthRepository and ApiClient against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest {
    /**
     * Set once, so the server's clock and every Totp.code call use the same instant and codes
     * cannot drift between making and checking.
     */
    private val now = System.currentTimeMillis()
    private lateinit var server: StubServer
    private lateinit var repo: AuthRepository

    @Before
    fun start() {
        server = StubServer.start(clock = { now })
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
        ApiClient.token = null
        ApiClient.refreshToken = null
        ApiClient.userId = null
        repo = AuthRepository()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    @Test
    fun registerLogOutAndLogInAgain() = runBlocking {
        assertTrue(repo.register("dana", "secret1", "Dana") is ApiResult.Success)
        // logout leaves ApiClient.token null, so the login that follows starts signed out.
        repo.logout()
        assertNull(ApiClient.token)

        val login = repo.login("dana", "secret1") as ApiResult.Success
        assertEquals(login.data.accessToken, ApiClient.token)
        assertEquals("Dana", (repo.getProfile() as ApiResult.Success).data.displayName)
    }

    @Test
    fun quickRegisterGivesCredentialsThatLogIn() = runBlocking {
        val credentials = (repo.quickRegister() as ApiResult.Success).data
        repo.logout()
        assertTrue(repo.login(credentials.username, credentials.password) is ApiResult.Success)
    }

    @Test
    fun withTwoFactorOnTheLoginWaitsForTheCode() = runBlocking {
        repo.register("eve", "secret1", "Eve")
        val secret = ((repo.setup2FA() as ApiResult.Success).data as TwoFactorSetupData).secret
        assertTrue(repo.enable2FA(Totp.code(secret, now)) is ApiResult.Success)
        repo.logout()

        // With 2FA on, the first login returns twoFaRequired and a twoFaToken but stores no
        // session. verify2FA with that token and a fresh code is what stores the access token.
        val first = (repo.login("eve", "secret1") as ApiResult.Success).data
        assertTrue(first.twoFaRequired)
        assertNull(ApiClient.token)
        val done = repo.verify2FA(first.twoFaToken, Totp.code(secret, now)) as ApiResult.Success
        assertEquals(done.data.accessToken, ApiClient.token)
    }

    @Test
    fun aWrongPasswordShowsTheServersMessage() = runBlocking {
        repo.register("fay", "secret1", "Fay")
        repo.logout()

        // login turns the server's 401 into ApiResult.Error, carrying the server's message text
        // and the status code.
        val error = repo.login("fay", "nope123") as ApiResult.Error
        assertEquals("Invalid username or password", error.message)
        assertEquals(401, error.code)
    }
}
