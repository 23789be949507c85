/*
 * Reports a user through the chat API, then resets the report dialog state and stores a message
 * describing the outcome.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ReportRequest
import com.lanlaro.app.data.model.UserData

internal suspend fun submitUserReport(
    user: UserData,
    reason: String,
    context: Context,
    isSubmitting: MutableState<Boolean>,
    showReportDialog: MutableState<Boolean>,
    selectedReason: MutableState<String?>,
    reportResult: MutableState<String?>
) {
    try {
        val response = ApiClient.chatApi.reportUser(
            ReportRequest("user", user.id, reason)
        )
        isSubmitting.value = false
        showReportDialog.value = false
        selectedReason.value = null
        // isSuccessful covers any 2xx status; 409 maps to the already-reported text, and every
        // other status, e.g. 500, maps to the generic failure text.
        reportResult.value = when {
            response.isSuccessful -> context.getString(R.string.report_submitted)
            response.code() == 409 -> context.getString(R.string.report_already_reported)
            else -> context.getString(R.string.report_failed)
        }
    } catch (_: Exception) {
        // Any thrown exception, such as a lost connection, gets the same state reset but the
        // network-error message instead.
        isSubmitting.value = false
        showReportDialog.value = false
        selectedReason.value = null
        reportResult.value = context.getString(R.string.error_network)
    }
}
