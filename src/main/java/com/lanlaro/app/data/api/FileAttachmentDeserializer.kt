/*
 * Builds a FileAttachment from a JSON object, reading each field through a helper that turns a
 * missing, null or mistyped value into a default or null instead of failing. The waveform may
 * arrive as a JSON array of numbers or as a string holding one. Either form becomes a list of
 * floats, with unusable entries dropped.
 */
package com.lanlaro.app.data.api

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.lanlaro.app.data.model.FileAttachment
import java.lang.reflect.Type
import org.json.JSONArray

/**
 * Custom deserializer for FileAttachment that handles waveform in multiple formats:
 * 1. JsonArray of Float numbers: [0.1, 0.5, 0.3, ...]
 * 2. String holding a JSON number array: "[0, 128, 255, ...]"
 */
internal class FileAttachmentDeserializer : JsonDeserializer<FileAttachment> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FileAttachment {
        // Only the top-level value must be an object; any other JSON throws from asJsonObject and
        // fails deserialization.
        val obj = json.asJsonObject
        return FileAttachment(
            fileId = deserializeStr(obj, "file_id") ?: "",
            originalName = deserializeStr(obj, "original_name") ?: "file",
            mime = deserializeStr(obj, "mime") ?: "application/octet-stream",
            size = deserializeLongOrZero(obj, "size"),
            url = deserializeStr(obj, "url") ?: "",
            thumbnailUrl = deserializeStr(obj, "thumbnail_url"),
            width = deserializeIntOrNull(obj, "width"),
            height = deserializeIntOrNull(obj, "height"),
            duration = deserializeFloatOrNull(obj, "duration"),
            waveform = deserializeWaveformFlexible(obj),
            blurhash = deserializeStr(obj, "blurhash")
        )
    }

    private fun deserializeWaveformFlexible(obj: JsonObject): List<Float>? {
        // A missing key, an explicit null, or a value that yields no usable numbers all end up as
        // null, never as an empty list.
        val elem = obj.get("waveform") ?: return null
        if (elem.isJsonNull) return null

        return try {
            when {
                // Case 1: JsonArray of numbers
                elem.isJsonArray -> {
                    val arr = elem.asJsonArray
                    // Non-numeric or nested items are dropped one by one; for example, [0.5, null,
                    // "x"] gives [0.5].
                    arr.mapNotNull { item ->
                        try { item.takeIf { it.isJsonPrimitive }?.asFloat } catch (e: Exception) { null }
                    }.takeIf { it.isNotEmpty() }
                }
                // Case 2: JSON string like "[0, 128, 255]"
                elem.isJsonPrimitive -> {
                    // Parse the string content as a JSON array of numbers
                    val jsonStr = elem.asString
                    try {
                        // A string such as "[0, 128, 255]" is parsed with org.json and becomes
                        // [0.0, 128.0, 255.0]. A string that is not an array, such as "abc",
                        // throws here and yields null.
                        val arr = JSONArray(jsonStr)
                        (0 until arr.length()).mapNotNull { i ->
                            try { arr.getDouble(i).toFloat() } catch (e: Exception) { null }
                        }.takeIf { it.isNotEmpty() }
                    } catch (e: Exception) {
                        null // Not a JSON array — skip silently
                    }
                }
                else -> null
            }
        } catch (e: Exception) {
            null // Never crash deserialization over waveform
        }
    }

    /**
     * Objects, arrays and null give null, while a number primitive comes back as its text. The
     * defaults in deserialize therefore apply only when the key is absent or holds no primitive.
     */
    private fun deserializeStr(obj: JsonObject, key: String): String? =
        obj.get(key)?.takeIf { it.isJsonPrimitive }?.asString

    /**
     * A non-numeric primitive such as "abc" makes asLong throw, and the catch turns that into 0.
     */
    private fun deserializeLongOrZero(obj: JsonObject, key: String): Long =
        try { obj.get(key)?.takeIf { it.isJsonPrimitive }?.asLong ?: 0L } catch (_: Exception) { 0L }

    private fun deserializeIntOrNull(obj: JsonObject, key: String): Int? =
        try { obj.get(key)?.takeIf { it.isJsonPrimitive }?.asInt } catch (_: Exception) { null }

    private fun deserializeFloatOrNull(obj: JsonObject, key: String): Float? =
        try { obj.get(key)?.takeIf { it.isJsonPrimitive }?.asFloat } catch (_: Exception) { null }
}
