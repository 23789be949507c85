package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Topic

/** Topics state */
data class TopicsState(
    val topics: List<Topic> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null
)
