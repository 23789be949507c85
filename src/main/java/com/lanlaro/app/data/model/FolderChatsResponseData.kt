/*
 * A folder's id and its chat ids, both empty when the response leaves them out.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class FolderChatsResponseData(
    @SerializedName("folder_id") val folderId: String = "",
    @SerializedName("chat_ids") val chatIds: List<String> = emptyList()
)
