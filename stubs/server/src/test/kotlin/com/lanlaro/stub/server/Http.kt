// Tests of the stand-in for the app's server: a small HTTP client for them.
package com.lanlaro.stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class Http(private val server: StubServer) {
    val client: HttpClient = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build()

    fun raw(method: String, path: String, body: ByteArray = ByteArray(0), token: String? = null, vararg headers: String): HttpResponse<ByteArray> {
        val request = HttpRequest.newBuilder(URI.create(server.baseUrl + path))
            .method(method, if (body.isEmpty()) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofByteArray(body))
            .apply { if (headers.isNotEmpty()) headers(*headers) }
            .apply { if (token != null) header("Authorization", "Bearer $token") }
            .build()
        return client.send(request, HttpResponse.BodyHandlers.ofByteArray())
    }

    /** A JSON call: the status and the envelope. */
    fun call(method: String, path: String, body: String = "", token: String? = null): Pair<Int, JsonObject> {
        val response = raw(method, path, body.toByteArray(), token, "Content-Type", "application/json")
        return response.statusCode() to JsonParser.parseString(String(response.body())).asJsonObject
    }

    fun data(method: String, path: String, body: String = "", token: String? = null): JsonObject =
        call(method, path, body, token).second.getAsJsonObject("data")

    /** Registers [name] and gives its user id and access token. */
    fun register(name: String): Pair<String, String> =
        data("POST", "auth/register", """{"username":"$name","password":"secret1"}""").let { it["user_id"].asString to it["access_token"].asString }
}
