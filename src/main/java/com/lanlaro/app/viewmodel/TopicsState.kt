package com.lanlaro.app.viewmodel

/** Topics state */
data class TopicsState(
    val topics: List<TopicItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
