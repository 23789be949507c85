/*
 * Body for creating a poll with its question and option texts. The anonymous and multiple-choice
 * flags default to false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreatePollRequest(
    @SerializedName("question") val question: String,
    @SerializedName("options") val options: List<String>,
    @SerializedName("is_anonymous") val isAnonymous: Boolean = false,
    @SerializedName("allows_multiple") val allowsMultiple: Boolean = false
)
