/*
 * Sends the password to the key-export endpoint and packs the returned encrypted bundle and salt
 * into a JSON object. It writes that object to a file on the IO dispatcher, then reports the
 * outcome through one of the two callbacks.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.KeyExportRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Call the export-keys API, write the result to Downloads, and invoke the
 * appropriate callback. All messages are passed in already resolved by the caller.
 */
internal suspend fun exportKeys(
    password: MutableState<String>,
    successMsg: String,
    errorMsg: String,
    onExportSuccess: (String) -> Unit,
    onExportError: (String) -> Unit,
    isExporting: MutableState<Boolean>
) {
    // The catch also covers failures inside writeKeysFile, so a failed write is reported the same
    // way as a network error.
    try {
        val response = ApiClient.authApi.exportKeys(KeyExportRequest(password.value))
        if (response.isSuccessful && response.body()?.ok == true) {
            val bundle = response.body()!!.data!!
            val jsonString = JSONObject()
                .put("encrypted_bundle", bundle.encryptedBundle)
                .put("salt", bundle.salt)
                .toString()

            withContext(Dispatchers.IO) {
                writeKeysFile(jsonString)
            }

            onExportSuccess(successMsg)
        } else {
            val msg = response.body()?.error?.message ?: "Unknown error"
            isExporting.value = false
            // Each %1$s is replaced literally: with errorMsg "Export failed: %1$s" and message
            // "bad password", the callback gets "Export failed: bad password".
            onExportError(errorMsg.replace("%1\$s", msg))
        }
    } catch (e: Exception) {
        isExporting.value = false
        onExportError(errorMsg.replace("%1\$s", e.message ?: "Network error"))
    }
}
