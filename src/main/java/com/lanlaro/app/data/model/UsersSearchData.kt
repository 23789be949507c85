/*
 * User search results with a hasMore flag defaulting to false when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class UsersSearchData(
    @SerializedName("users") val users: List<UserSearchResult> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false
)
