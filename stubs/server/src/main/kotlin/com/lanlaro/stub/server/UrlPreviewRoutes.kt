// The stand-in for the app's server: link previews (GET url-preview). It describes the app's own
// links from its state, a profile (https://chat.example/@name) and a group's invite link
// (https://chat.example/join/<code>); other pages would need the network, which the stand-in does
// not reach, so they have no preview (404).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route
import java.net.URI

private const val LINK_HOST = "chat.example"

fun Route.urlPreviewRoutes() {
    api(HttpMethod.Get, "url-preview") {
        val url = query("url")?.trim().orEmpty()
        if (url.isEmpty()) throw invalid("url is required")
        val uri = runCatching { URI(if (url.startsWith("www.", ignoreCase = true)) "https://$url" else url) }.getOrNull()
        val path = uri?.takeIf { it.host.equals(LINK_HOST, ignoreCase = true) }?.path.orEmpty().trim('/')
        val account = path.takeIf { it.startsWith("@") }?.let { state.byUsername(it.drop(1)) }
        val group = path.takeIf { it.startsWith("join/") }?.removePrefix("join/")
            ?.let { code -> state.groups.values.find { it.inviteCode == code } }
        when {
            account != null -> mapOf("url" to url, "title" to account.displayName.ifBlank { "@${account.username}" },
                "description" to account.bio.ifBlank { null }, "site_name" to LINK_HOST)
            group != null -> mapOf("url" to url, "title" to group.name, "description" to group.description,
                "image_url" to group.avatarUrl, "site_name" to LINK_HOST)
            else -> throw notFound("No preview for this link")
        }
    }
}
