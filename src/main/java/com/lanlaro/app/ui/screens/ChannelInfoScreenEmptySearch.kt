/*
 * A search callback that ignores its query and always returns an empty list.
 */
package com.lanlaro.app.ui.screens

internal object ChannelInfoScreenEmptySearch : suspend (String) -> List<Nothing> {
 override suspend fun invoke(query: String): List<Nothing> = emptyList()
}
