package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableLongState
import com.lanlaro.app.data.api.ApiClient

/** Poll for events, passing the last seen event id when there is one. */

internal suspend fun pollLastEvents(lastEventId: MutableLongState) =
    ApiClient.eventsApi.pollEvents(
        if (lastEventId.longValue > 0) lastEventId.longValue.toString() else null,
    )
