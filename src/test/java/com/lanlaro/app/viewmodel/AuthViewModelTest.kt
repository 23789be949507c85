/*
 * Logs in through AuthViewModel against a StubServer that each test starts, with ServerConfig
 * pointed at it through a system property. Setup registers the user gus and logs out, so every
 * test begins signed out with a known account. Teardown disconnects WebSocketManager, stops the
 * server and clears the property, so nothing carries over into other tests. The view model's state
 * changes run on the main looper, so awaitState drains that looper in a loop until the state
 * matches.
 */
package com.lanlaro.app.viewmodel

import android.os.Looper
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ServerConfig
import com.lanlaro.app.data.repository.AuthRepository
import com.lanlaro.app.data.repository.logout
import com.lanlaro.app.data.repository.register
import com.lanlaro.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logging in through AuthViewModel, as the login screen does, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start()
        System.setProperty(ServerConfig.SERVER_URL_PROPERTY, server.baseUrl)
        runBlocking {
            val repo = AuthRepository()
            repo.register("gus", "secret1", "Gus")
            repo.logout()
        }
    }

    @After
    fun stop() {
        WebSocketManager.disconnect()
        server.stop()
        System.clearProperty(ServerConfig.SERVER_URL_PROPERTY)
    }

    /**
     * Each pass runs the main looper's queued work, then sleeps 20 ms so network work on other
     * threads can progress; after 10 seconds check throws IllegalStateException naming the last
     * state.
     */
    private fun awaitState(vm: AuthViewModel, done: (AuthState) -> Boolean): AuthState {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(vm.state.value)) {
            check(System.currentTimeMillis() < deadline) { "state stays ${vm.state.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm.state.value
    }

    @Test
    fun logInTurnsTheStateLoggedInWithTheServersProfile() {
        val vm = AuthViewModel()
        vm.login("gus", "secret1")

        // Waiting on the display name as well as isLoggedIn makes sure the server's profile has
        // arrived, not just the login flag.
        val state = awaitState(vm) { it.isLoggedIn && it.user?.displayName == "Gus" }
        assertNull(state.error)
        // The user in the state must match ApiClient.userId.
        assertEquals(ApiClient.userId, state.user?.id)
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndStaysLoggedOut() {
        val vm = AuthViewModel()
        vm.login("gus", "wrong12")

        // The expected text is the app's string resource, resolved through the application
        // context, so the comparison holds in any locale the resources provide.
        val state = awaitState(vm) { it.error != null }
        assertEquals(MarsApplication.appContext.getString(R.string.error_invalid_credentials), state.error)
        assertFalse(state.isLoggedIn)
        assertFalse(state.isLoading)
    }
}
