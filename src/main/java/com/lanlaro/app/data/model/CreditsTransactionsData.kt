/*
 * One page of credit transactions. Missing fields give an empty page with hasMore false and a null
 * cursor.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreditsTransactionsData(
    @SerializedName("transactions") val transactions: List<CreditTransaction> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("next_cursor") val nextCursor: String? = null
)
