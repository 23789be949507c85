/*
 * The users with statuses, empty when the response leaves the list out.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class StatusUsersData(
    @SerializedName("users") val users: List<StatusUser> = emptyList()
)
