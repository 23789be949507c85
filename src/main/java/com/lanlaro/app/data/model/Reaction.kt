/*
 * One emoji's reactions on a message: the count, the reacting users and whether the current user
 * is among them.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class Reaction(
    @SerializedName("emoji") val emoji: String = "",
    @SerializedName("count") val count: Int = 0,
    @SerializedName("users") val users: List<String> = emptyList(),
    @SerializedName("reacted_by_me") val reactedByMe: Boolean = false
)
