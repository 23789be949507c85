/*
 * Closes the payment sheet and builds a JSON string from the type, the invoice and any given
 * amounts and description. The string is then sent as a chat message from the view model's scope.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.sendPaymentMessage
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Send a payment invoice as a chat message. */
internal fun sendPaymentInvoice(
    chatViewModel: ChatViewModel,
    chatId: String,
    showPaymentSheet: MutableState<Boolean>,
    type: String,
    invoice: String,
    amountSats: Long?,
    amountXmr: Double?,
    description: String?
) {
    // The sheet is hidden at once, before the send starts and whatever its outcome.
    showPaymentSheet.value = false
    val json = JSONObject().apply {
        put("type", type)
        put("invoice", invoice)
        // Null amounts and blank descriptions are left out, not written as null. For example,
        // amountSats 1000 with the rest null gives only type, invoice and amount_sats.
        if (amountSats != null) put("amount_sats", amountSats)
        if (amountXmr != null) put("amount_xmr", amountXmr)
        if (!description.isNullOrBlank()) put("description", description)
    }
    val content = json.toString()
    // The send runs in the view model's scope, so it is not tied to the closed sheet.
    chatViewModel.viewModelScope.launch {
        chatViewModel.sendPaymentMessage(content, chatId)
    }
}
