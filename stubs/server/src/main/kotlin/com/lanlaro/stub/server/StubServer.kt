// The stand-in for the app's server: starts and stops it (Ktor CIO on 127.0.0.1) and holds its state.
package com.lanlaro.stub.server

import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.applicationEnvironment
import io.ktor.server.engine.connector
import io.ktor.server.engine.embeddedServer
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class StubServer private constructor(val state: State, private val server: EmbeddedServer<*, *>, val port: Int) {
    /** The app's base URL (it ends in /api/v1/). */
    val baseUrl get() = "http://127.0.0.1:$port/api/v1/"

    fun stop() = server.stop(0, 1000)

    /** For test code only (no HTTP route sets a tier): makes the user a paying one, e.g. "plus". */
    fun setSubscriptionTier(userId: String, tier: String) = synchronized(state) {
        state.accounts.getValue(userId).tier = tier
    }

    companion object {
        /**
         * Starts on 127.0.0.1:[port] (0 = a free port, see [StubServer.port]). Access tokens live
         * [accessTokenTtlSeconds], refresh tokens [refreshTokenTtlSeconds]; [clock] gives the time
         * in milliseconds (token expiry, TOTP, scheduled messages). [webSocketPort] also serves
         * everything (the app takes its WebSocket at port 8110 path / when the API is on 8100,
         * else at the API's host and port, path /ws/).
         */
        fun start(
            port: Int = 0,
            accessTokenTtlSeconds: Long = 900,
            refreshTokenTtlSeconds: Long = 30L * 24 * 3600,
            clock: () -> Long = System::currentTimeMillis,
            webSocketPort: Int? = null,
        ): StubServer {
            val state = State(clock, accessTokenTtlSeconds * 1000, refreshTokenTtlSeconds * 1000)
            val server = embeddedServer(CIO, applicationEnvironment(), {
                for (p in listOfNotNull(port, webSocketPort)) connector { host = "127.0.0.1"; this.port = p }
            }) {
                attributes.put(StateKey, state)
                install(WebSockets)
                launch {
                    while (true) {
                        delay(1000)
                        synchronized(state) { state.releaseDueMessages() }
                    }
                }
                routing {
                    webSocketRoutes()
                    route("/api/v1") {
                        authRoutes()
                        accountRoutes()
                        twoFactorRoutes()
                        settingsRoutes()
                        securityRoutes()
                        deviceRoutes()
                        chatRoutes()
                        groupRoutes()
                        messageRoutes()
                        contactRoutes()
                        folderRoutes()
                        pollThreadRoutes()
                        fileRoutes()
                        mediaRoutes()
                        eventRoutes()
                        extrasRoutes()
                        channelRoutes()
                        callRoutes()
                        reportRoutes()
                        urlPreviewRoutes()
                    }
                }
            }.start(wait = false)
            val bound = runBlocking { server.engine.resolvedConnectors().first().port }
            return StubServer(state, server, bound)
        }
    }
}
