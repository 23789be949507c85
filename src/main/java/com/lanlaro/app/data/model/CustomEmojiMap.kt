/*
 * Wraps a string-to-string map, and EMPTY is one shared instance with no entries.
 */
package com.lanlaro.app.data.model

data class CustomEmojiMap(val entries: Map<String, String>) {
    companion object {
        val EMPTY = CustomEmojiMap(emptyMap())
    }
}
