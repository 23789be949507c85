package com.lanlaro.app.data.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.lanlaro.app.data.model.ChatMember
import java.lang.reflect.Type

/**
 * Custom deserializer for ChatMember that handles both:
 * 1. Object format: {"user_id": "...", "username": "...", "display_name": "..."}
 * 2. Plain string format: "user_id"
 */
internal class ChatMemberDeserializer : JsonDeserializer<ChatMember> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ChatMember {
        return when {
            // Members given as plain user_id strings
            json.isJsonPrimitive -> {
                // A numeric id is also a primitive; asString gives its text, and the other
                // ChatMember fields keep their defaults.
                val userId = json.asString
                ChatMember(
                    userId = userId
                )
            }
            // Members given as objects
            else -> {
                val obj = json.asJsonObject
                // In the object form, any missing key becomes "" rather than null.
                ChatMember(
                    userId = obj.get("user_id")?.takeUnless { it.isJsonNull }?.asString ?: "",
                    username = obj.get("username")?.takeUnless { it.isJsonNull }?.asString ?: "",
                    displayName = obj.get("display_name")?.takeUnless { it.isJsonNull }?.asString ?: ""
                )
            }
        }
    }
}
