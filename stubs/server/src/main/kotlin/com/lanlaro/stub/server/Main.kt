// The stand-in for the app's server: run it on its own. Port from the first argument or
// -Dstub.port (default 8100); access-token lifetime in seconds from -Dstub.accessTokenTtl.
package com.lanlaro.stub.server

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: System.getProperty("stub.port")?.toInt() ?: 8100
    val ttl = System.getProperty("stub.accessTokenTtl")?.toLong() ?: 900
    val server = StubServer.start(port, ttl)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.baseUrl)
    Thread.currentThread().join()
}
