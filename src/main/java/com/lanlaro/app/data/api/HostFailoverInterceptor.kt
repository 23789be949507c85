package com.lanlaro.app.data.api

import android.util.Log
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Rewrites the request host for PROD builds to the host currently chosen
 * by [ServerConfig.activeProdHost]. When a request to a production host
 * fails with an IOException, [ProdHostProbe] is asked to probe for
 * alternatives and the exception is rethrown.
 *
 * No-op when the build isn't PROD or the host isn't a production host.
 */
class HostFailoverInterceptor : Interceptor {
    private companion object { const val TAG = "HostFailover" }

    override fun intercept(chain: Interceptor.Chain): Response {
        val realChain = chain
        // Outside PROD, every request passes through untouched.
        if (!ServerConfig.isProd) return realChain.proceed(realChain.request())

        val originalRequest = realChain.request()
        val originalHandle = originalRequest.url.host
        if (!ServerConfig.isProdHost(originalHandle)) {
            // Not a production host: pass through unchanged.
            return realChain.proceed(originalRequest)
        }

        // The active host is read once per request, so a host switch only affects requests that
        // start after it.
        val target = ServerConfig.activeProdHost()
        // Only the host is replaced; scheme, port, path, query and headers are kept.
        val rewritten: Request = if (originalHandle != target) {
            val newUrl = originalRequest.url
                .newBuilder()
                .host(target)
                .build()
            originalRequest.newBuilder().url(newUrl).build()
        } else {
            originalRequest
        }

        return try {
            // Only IOException triggers a probe; other exceptions propagate without one.
            realChain.proceed(rewritten)
        } catch (e: IOException) {
            // Report the failure so the probe can look for another host;
            // the caller still sees the exception.
            Log.w(TAG,
                "PROD host ${rewritten.url.host} failed (${e.javaClass.simpleName}) — probing alternatives")
            // This request is not retried here; the probe only affects which host later requests
            // use.
            ProdHostProbe.requestProbe()
            throw e
        }
    }
}
