// The stand-in for the app's server: devices (registered app installs, at most 8 per user) and
// sessions (one per login, ended by logout or termination).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.server.routing.Route

private const val MAX_DEVICES = 8

private fun deviceJson(d: Device) = mapOf(
    "device_id" to d.id, "id" to d.id, "device_name" to d.name, "device_type" to d.type, "push_token" to d.pushToken,
    "created_at" to State.iso(d.createdAt), "last_active_at" to State.iso(d.lastActiveAt), "has_key_bundle" to false,
)

private fun Ctx.ownDevice(): Device =
    state.devices[path("deviceId")]?.takeIf { it.userId == user.id } ?: throw notFound("Device not found")

fun Route.deviceRoutes() {
    api(HttpMethod.Get, "devices") {
        mapOf("devices" to state.devices.values.filter { it.userId == user.id }.map(::deviceJson), "max_devices" to MAX_DEVICES)
    }

    // The same push token registers the same device again.
    api(HttpMethod.Post, "devices") {
        val name = str("name") ?: str("device_name") ?: deviceName()
        val type = str("platform") ?: str("device_type") ?: "unknown"
        val pushToken = str("push_token")
        val mine = state.devices.values.filter { it.userId == user.id }
        val device = pushToken?.let { t -> mine.find { it.pushToken == t } }?.also {
            it.name = name
            it.type = type
            it.lastActiveAt = state.now()
        } ?: run {
            if (mine.size >= MAX_DEVICES)
                throw ApiError(HttpStatusCode.Conflict, "DEVICE_LIMIT", "Maximum $MAX_DEVICES devices reached")
            Device(state.newId(), user.id, name, type, pushToken, state.now()).also { state.devices[it.id] = it }
        }
        deviceJson(device)
    }

    api(HttpMethod.Patch, "devices/{deviceId}") {
        val device = ownDevice()
        str("device_name")?.let { device.name = it }
        str("push_token")?.let { device.pushToken = it }
        device.lastActiveAt = state.now()
        deviceJson(device)
    }

    api(HttpMethod.Delete, "devices/{deviceId}") {
        state.devices.remove(ownDevice().id)
        emptyMap<String, Any>()
    }

    api(HttpMethod.Get, "sessions") {
        mapOf("sessions" to state.sessions.values.filter { it.userId == user.id }.sortedByDescending { it.lastActiveAt }.map {
            mapOf("session_id" to it.id, "device_name" to it.deviceName, "ip_address" to it.ip,
                "last_active_at" to State.iso(it.lastActiveAt), "created_at" to State.iso(it.createdAt), "is_current" to (it === session))
        })
    }

    api(HttpMethod.Delete, "sessions") {
        mapOf("terminated_count" to state.endSessions(user.id, except = session!!.id))
    }

    api(HttpMethod.Delete, "sessions/{sessionId}") {
        val target = state.sessions[path("sessionId")]?.takeIf { it.userId == user.id } ?: throw notFound("Session not found")
        state.endSession(target.id)
        emptyMap<String, Any>()
    }
}
