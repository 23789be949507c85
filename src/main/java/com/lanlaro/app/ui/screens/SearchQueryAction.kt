package com.lanlaro.app.ui.screens

// Passes the query to onQueryChanged when triggered
internal class SearchQueryAction(
    private val onQueryChanged: ((query: String) -> Unit)?,
    private val query: String
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing when onQueryChanged is null. The query is the one captured at construction.
        onQueryChanged?.invoke(query)
    }
}
