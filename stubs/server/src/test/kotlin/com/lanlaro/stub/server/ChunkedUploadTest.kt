// Tests of the stand-in for the app's server: a chunked upload is put together only from chunks in
// order, and the stored file is served whole or by Range.
package com.lanlaro.stub.server

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class ChunkedUploadTest {
    private val server = StubServer.start()
    private val http = Http(server)

    @After
    fun stop() = server.stop()

    @Test
    fun chunksAreJoinedInOrderAndServedByRange() {
        val (_, token) = http.register("alice")
        val session = http.data("POST", "uploads/init", """{"filename":"a.txt","mime_type":"text/plain","total_size":10}""", token)["session_id"].asString
        fun patch(range: String, bytes: String) = http.raw("PATCH", "uploads/$session", bytes.toByteArray(), token,
            "Content-Type", "application/octet-stream", "Content-Range", range)

        assertEquals(200, patch("bytes 0-5/10", "hello ").statusCode())
        val outOfOrder = patch("bytes 8-9/10", "cd")
        assertEquals(409, outOfOrder.statusCode())
        assertEquals("6", outOfOrder.headers().firstValue("Upload-Offset").get())
        assertEquals("6", http.raw("HEAD", "uploads/$session", token = token).headers().firstValue("Upload-Offset").get())
        assertEquals(400, http.call("POST", "uploads/$session/complete", "{}", token).first)
        assertEquals(200, patch("bytes 6-9/10", "abcd").statusCode())
        val file = http.data("POST", "uploads/$session/complete", "{}", token)
        assertEquals(10, file["size"].asInt)

        val url = file["url"].asString.removePrefix("/api/v1/")
        assertEquals("hello abcd", String(http.raw("GET", url).body()))
        val part = http.raw("GET", url, headers = arrayOf("Range", "bytes=6-"))
        assertEquals(206, part.statusCode())
        assertEquals("bytes 6-9/10", part.headers().firstValue("Content-Range").get())
        assertEquals("abcd", String(part.body()))
    }
}
