/*
 * Privacy settings as a string map, null when the response leaves it out.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class PrivacySettingsData(
    @SerializedName("privacy") val privacy: Map<String, String>? = null
)
