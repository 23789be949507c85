// The stand-in for the app's server: contacts (list, add, remove) and blocked users (list, block,
// unblock; a block either way stops messages in the pair's direct chat).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route

private fun Ctx.otherUser(id: String): Account {
    if (id == user.id) throw invalid("You cannot do this to yourself")
    return state.accounts[id]?.takeIf { !it.deactivated } ?: throw notFound("User not found")
}

fun Route.contactRoutes() {
    api(HttpMethod.Get, "contacts") {
        mapOf("contacts" to user.contacts.mapNotNull { (id, at) ->
            state.accounts[id]?.let { state.userBrief(id) + mapOf("is_online" to state.isOnline(it), "added_at" to State.iso(at)) }
        }.sortedBy { (it["display_name"] as String).lowercase() })
    }

    // Adding a contact again keeps the first date.
    api(HttpMethod.Post, "contacts") {
        val other = otherUser(need("user_id"))
        user.contacts.putIfAbsent(other.id, state.now())
        state.userBrief(other.id) + ("added_at" to State.iso(user.contacts.getValue(other.id)))
    }

    api(HttpMethod.Delete, "contacts/{userId}") {
        user.contacts.remove(path("userId")) ?: throw notFound("Contact not found")
        emptyMap<String, Any>()
    }

    api(HttpMethod.Get, "blocked") {
        mapOf("blocked" to user.blocked.entries.reversed().mapNotNull { (id, at) ->
            state.accounts[id]?.let { state.userBrief(id) + ("blocked_at" to State.iso(at)) }
        })
    }

    api(HttpMethod.Post, "blocked") {
        val other = otherUser(need("user_id"))
        user.blocked.putIfAbsent(other.id, state.now())
        state.userBrief(other.id) + ("blocked_at" to State.iso(user.blocked.getValue(other.id)))
    }

    api(HttpMethod.Delete, "blocked/{userId}") {
        user.blocked.remove(path("userId")) ?: throw notFound("User is not blocked")
        emptyMap<String, Any>()
    }
}
