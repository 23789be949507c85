// The stand-in for the app's server: the media side of messages — the place of a live location
// message, moved by its sender while sharing.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route

fun Route.mediaRoutes() {
    // lat and lon replace the place in the location message's content; the members get
    // message_edited with the new content.
    api(HttpMethod.Patch, "messages/{messageId}/location") {
        val (chat, m) = visibleMessage()
        if (m.senderId != user.id) throw forbidden("Only the sender can move a location")
        if (m.type != "location") throw invalid("Not a location message")
        val lat = str("lat")?.toDoubleOrNull()?.takeIf { it in -90.0..90.0 } ?: throw invalid("lat must be between -90 and 90")
        val lon = str("lon")?.toDoubleOrNull()?.takeIf { it in -180.0..180.0 } ?: throw invalid("lon must be between -180 and 180")
        val place = runCatching { gson.fromJson(m.content, com.google.gson.JsonObject::class.java) }.getOrNull() ?: com.google.gson.JsonObject()
        place.addProperty("lat", lat)
        place.addProperty("lon", lon)
        val now = state.now()
        m.content = gson.toJson(place)
        m.editedAt = now
        state.emit(chat.members.keys, "message_edited") { uid ->
            mapOf("chat_id" to chat.id, "message_id" to m.id, "content" to m.content, "is_edited" to true,
                "updated_at" to State.iso(now), "edited_at" to State.iso(now), "message" to state.messageJson(m, uid))
        }
        mapOf("message_id" to m.id, "lat" to lat, "lon" to lon, "edited_at" to State.iso(now))
    }
}
