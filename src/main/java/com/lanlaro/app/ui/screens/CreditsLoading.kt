/*
 * Loads the credit balance and then the transaction list through ApiClient.chatApi, writing
 * results, error text and a loading flag into Compose state holders owned by the caller.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient

suspend fun loadCredits(
        isLoading: MutableState<Boolean>,
        balance: MutableState<Int>,
        transactions: MutableState<List<*>>,
        error: MutableState<String?>
    ) {
        // The flag stays true until both requests finish or one throws. Both failures write the
        // same error holder, so a transactions error replaces a balance error.
        isLoading.value = true
        try {
            val balResp = ApiClient.chatApi.getCreditsBalance()
            if (balResp.isSuccessful) {
                // A successful response with no body or data sets the balance to 0.
                balance.value = balResp.body()?.data?.balance ?: 0
            } else {
                error.value = "Failed to load balance (${balResp.code()})"
            }

            // Skipped if the balance call throws; a non-successful response leaves the old value
            // and sets the error.
            val txResp = ApiClient.chatApi.getCreditsTransactions()
            if (txResp.isSuccessful) {
                transactions.value = txResp.body()?.data?.transactions ?: emptyList<Any>()
            } else {
                error.value = "Failed to load transactions (${txResp.code()})"
            }
        } catch (e: Exception) {
            // The exception message can be null, which leaves error set to null.
            error.value = e.message
        }
        isLoading.value = false
    }
