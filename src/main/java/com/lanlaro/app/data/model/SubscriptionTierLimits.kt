/*
 * Holds one tier's storage cap and largest allowed file, both in megabytes and zero when absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SubscriptionTierLimits(
    @SerializedName("storage_mb")
    val storageMb: Int = 0,
    @SerializedName("max_file_size_mb")
    val maxFileSizeMb: Int = 0
)
