// Tests of the stand-in for the app's server: an access token expires, the refresh token gives a
// new pair once, and the old refresh token is then dead.
package com.lanlaro.stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class TokenExpiryTest {
    private var now = 1_000_000L
    private val server = StubServer.start(accessTokenTtlSeconds = 60, clock = { now })
    private val http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

    private fun call(method: String, path: String, body: String = "", token: String? = null): Pair<Int, JsonObject> {
        val request = HttpRequest.newBuilder(URI.create(server.baseUrl + path))
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofString(body))
            .header("Content-Type", "application/json")
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        val response = http.send(request, HttpResponse.BodyHandlers.ofString())
        return response.statusCode() to JsonParser.parseString(response.body()).asJsonObject
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnce() {
        try {
            val auth = call("POST", "auth/register", """{"username":"alice","password":"secret1"}""").second
                .getAsJsonObject("data")
            now += 61_000
            val (status, expired) = call("GET", "users/me", token = auth["access_token"].asString)
            assertEquals(401, status)
            assertEquals("AUTH_TOKEN_EXPIRED", expired.getAsJsonObject("error")["code"].asString)

            val refreshBody = """{"refresh_token":"${auth["refresh_token"].asString}"}"""
            val fresh = call("POST", "auth/refresh", refreshBody).second.getAsJsonObject("data")
            assertEquals(200, call("GET", "users/me", token = fresh["access_token"].asString).first)
            assertEquals(401, call("POST", "auth/refresh", refreshBody).first)
        } finally {
            server.stop()
        }
    }
}
