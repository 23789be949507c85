// The stand-in for the app's server: run it on its own. Port from the first argument or
// -Dstub.port (default 8100; on 8100 the WebSocket is also on 8110, where the app looks for it);
// access-token lifetime in seconds from -Dstub.accessTokenTtl.
package com.lanlaro.stub.server

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("stub.port")?.toInt() ?: 8100
    val ttl = System.getProperty("stub.accessTokenTtl")?.toLong() ?: 900
    val server = StubServer.start(port, ttl, webSocketPort = if (port == 8100) 8110 else null)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.baseUrl)
    Thread.currentThread().join()
}
