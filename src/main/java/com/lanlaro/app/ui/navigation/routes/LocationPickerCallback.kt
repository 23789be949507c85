package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.sendLocationMessage
import org.json.JSONObject

/**
 * The picker's send: closes the picker, sends the place as a location message and, when a live
 * period was chosen, starts sharing live location for the sent message
 * ([beginLiveLocationShare] gets the message id, the chat id and the period in seconds).
 */
class LocationPickerCallback(
    private val pendingLocationCoords: MutableState<Pair<Double, Double>?>,
    private val chatViewModel: ChatViewModel,
    private val chatId: String,
    private val beginLiveLocationShare: (String, String, Double) -> Unit,
) : (Double, Double, Long?) -> Unit {
    override fun invoke(lat: Double, lon: Double, liveSeconds: Long?) {
        pendingLocationCoords.value = null
        val content = JSONObject().apply {
            put("lat", lat)
            put("lon", lon)
        }.toString()
        chatViewModel.sendLocationMessage(content, chatId) { messageId ->
            if (liveSeconds != null) beginLiveLocationShare(messageId, chatId, liveSeconds.toDouble())
        }
    }
}
