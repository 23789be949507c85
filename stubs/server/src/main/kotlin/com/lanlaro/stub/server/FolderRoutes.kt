// The stand-in for the app's server: chat-folders (the caller's folders of chats: list, create,
// update, delete, add and remove chats). Rules are kept and given back as sent.
package com.lanlaro.stub.server

import io.ktor.http.HttpMethod
import io.ktor.server.routing.Route

private fun Ctx.folderJson(f: Folder): Map<String, Any?> {
    val chatIds = f.chatIds.filter { state.chats[it]?.members?.containsKey(user.id) == true }
    return mapOf("id" to f.id, "folder_id" to f.id, "name" to f.name, "color" to (f.color ?: ""), "emoji" to f.emoji,
        "sort_order" to f.sortOrder, "position" to f.sortOrder, "chat_ids" to chatIds, "rules" to f.rules,
        "created_at" to State.iso(f.createdAt))
}

private fun Ctx.ownFolder(): Folder = user.folders[path("folderId")] ?: throw notFound("Folder not found")

/** The chat ids of [key], each one of the caller's chats. */
private fun Ctx.chatIds(key: String): List<String>? = strings(key)?.distinct()?.onEach { memberChat(it) }

fun Route.folderRoutes() {
    api(HttpMethod.Get, "chat-folders") {
        mapOf("folders" to user.folders.values.sortedWith(compareBy<Folder> { it.sortOrder }.thenBy { it.createdAt }).map { folderJson(it) })
    }

    api(HttpMethod.Post, "chat-folders") {
        val f = Folder(state.newId(), need("name").trim(), state.now())
        f.color = str("color")
        f.emoji = str("emoji")
        f.sortOrder = user.folders.size
        f.chatIds = chatIds("chat_ids").orEmpty().toMutableList()
        user.folders[f.id] = f
        folderJson(f)
    }

    // Only the fields sent change.
    api(HttpMethod.Put, "chat-folders/{folderId}") {
        val f = ownFolder()
        str("name")?.let { f.name = it.trim().ifEmpty { throw invalid("name is required") } }
        str("color")?.let { f.color = it }
        str("emoji")?.let { f.emoji = it }
        str("sort_order")?.let { f.sortOrder = it.toIntOrNull() ?: throw invalid("sort_order must be a number") }
        chatIds("chat_ids")?.let { f.chatIds = it.toMutableList() }
        body.get("rules")?.takeUnless { it.isJsonNull }?.let { f.rules = it }
        folderJson(f)
    }

    api(HttpMethod.Delete, "chat-folders/{folderId}") {
        user.folders.remove(ownFolder().id)
        emptyMap<String, Any>()
    }

    api(HttpMethod.Post, "chat-folders/{folderId}/chats") {
        val f = ownFolder()
        chatIds("chat_ids")?.forEach { if (it !in f.chatIds) f.chatIds += it } ?: throw invalid("chat_ids is required")
        mapOf("folder_id" to f.id, "chat_ids" to folderJson(f)["chat_ids"])
    }

    api(HttpMethod.Delete, "chat-folders/{folderId}/chats") {
        val f = ownFolder()
        f.chatIds.removeAll((strings("chat_ids") ?: throw invalid("chat_ids is required")).toSet())
        mapOf("folder_id" to f.id, "chat_ids" to folderJson(f)["chat_ids"])
    }
}
