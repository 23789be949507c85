package com.lanlaro.app.data.api

/**
 * Where the API lives. Two built-in environments: "dev" (the LAN server) and "prod" (a list of
 * production hosts, one of them active; [HostFailoverInterceptor] points requests at it and
 * [ProdHostProbe] picks it).
 *
 * The Java system property [SERVER_URL_PROPERTY] names another server's base URL (ending in
 * "/api/v1/"); while it is set, it wins over both environments and no production host is used
 * or probed.
 */
object ServerConfig {
    const val SERVER_URL_PROPERTY = "lanlaro.server.url"

    const val DEV_BASE_URL = "http://192.168.122.240:8100/api/v1/"

    /** Production hosts in order of preference; the base URL names the first one. */
    val PROD_HOSTS = listOf("203.0.113.10", "203.0.113.20")

    private const val PROD_PORT = 443

    /** "dev" or "prod"; switched by ApiClient.setEnvironment. */
    @Volatile
    var currentEnv: String = "prod"

    @Volatile
    private var activeHost: String = PROD_HOSTS[0]

    /** The base URL from [SERVER_URL_PROPERTY], or null when unset or blank. */
    val serverUrlOverride: String?
        get() = System.getProperty(SERVER_URL_PROPERTY)?.trim()?.takeIf { it.isNotEmpty() }
            ?.let { if (it.endsWith("/")) it else "$it/" }

    val isProd: Boolean
        get() = serverUrlOverride == null && currentEnv == "prod"

    fun isProdHost(host: String): Boolean = host in PROD_HOSTS

    fun activeProdHost(): String = activeHost

    fun setActiveProdHost(host: String) {
        if (isProdHost(host)) activeHost = host
    }

    fun prodPort(): Int = PROD_PORT

    fun baseUrl(): String = serverUrlOverride
        ?: if (currentEnv == "dev") DEV_BASE_URL else "https://${PROD_HOSTS[0]}/api/v1/"
}
