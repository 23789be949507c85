// The stand-in for the app's server: settings (notification and app settings, any JSON values)
// and settings/privacy (string values), kept per user and merged on PATCH.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route

fun Route.settingsRoutes() {
    api(HttpMethod.Get, "settings") { mapOf("settings" to user.settings) }

    // A null value removes the key.
    api(HttpMethod.Patch, "settings") {
        body.entrySet().forEach { (key, value) -> if (value.isJsonNull) user.settings.remove(key) else user.settings[key] = value }
        // The user's devices load the changed settings again.
        val changed = body.keySet().toList()
        state.emit(listOf(user.id), "settings_sync") { mapOf("changed_keys" to changed) }
        mapOf("settings" to user.settings)
    }

    api(HttpMethod.Get, "settings/privacy") { mapOf("privacy" to user.privacy) }

    api(HttpMethod.Patch, "settings/privacy") {
        body.keySet().forEach { key -> str(key)?.let { user.privacy[key] = it } }
        mapOf("privacy" to user.privacy)
    }
}
