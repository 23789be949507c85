/*
 * Request body that lists chat ids, sent by Gson as "chat_ids".
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class FolderChatsRequest(
    @SerializedName("chat_ids") val chatIds: List<String>
)
