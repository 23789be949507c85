package com.lanlaro.app.ui.screens

/** Canali: default ricerca server vuota (nessun peer). */
internal object AddSubscriberDialogEmptySearch : suspend (String) -> List<Nothing> {
    /**
     * Ignores the query, so every search here returns an empty list.
     */
    override suspend fun invoke(query: String): List<Nothing> = emptyList()
}
