// The stand-in for the app's server: reports of users, chats or messages (POST reports) and the
// app's crash and diagnostic reports (POST diagnostics, sent without a session when there is none).
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route
import java.util.WeakHashMap

class Report(val id: String, val reporterId: String, val targetType: String, val targetId: String, val reason: String,
    val description: String?, val createdAt: Long)

private val reportsOf = WeakHashMap<State, MutableList<Report>>()
private val diagnosticsOf = WeakHashMap<State, MutableList<String>>()

/** The reports received, oldest first. */
val State.reports: MutableList<Report> get() = synchronized(reportsOf) { reportsOf.getOrPut(this) { mutableListOf() } }

/** The diagnostic reports received (each a JSON object's text), oldest first. */
val State.diagnostics: MutableList<String> get() = synchronized(diagnosticsOf) { diagnosticsOf.getOrPut(this) { mutableListOf() } }

private val TARGET_TYPES = setOf("user", "chat", "message")

fun Route.reportRoutes() {
    api(HttpMethod.Post, "reports") {
        val type = need("target_type")
        if (type !in TARGET_TYPES) throw invalid("target_type must be one of ${TARGET_TYPES.joinToString()}")
        val targetId = need("target_id")
        if (type == "user" && state.accounts[targetId] == null) throw notFound("User not found")
        if (type == "user" && targetId == user.id) throw invalid("You cannot do this to yourself")
        val report = Report(state.newId(), user.id, type, targetId, need("reason"), str("description"), state.now())
        state.reports += report
        mapOf("report_id" to report.id, "created_at" to State.iso(report.createdAt))
    }

    api(HttpMethod.Post, "diagnostics", auth = false) {
        if (raw.isBlank()) throw invalid("A JSON body is required")
        state.diagnostics += raw
        emptyMap<String, Any>()
    }
}
