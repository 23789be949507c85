/*
 * Setup values for two-factor codes; when the JSON omits them, digits defaults to 6 and period to
 * 30.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TwoFactorSetupData(
    @SerializedName("secret") val secret: String = "",
    @SerializedName("provisioning_uri") val provisioningUri: String = "",
    @SerializedName("digits") val digits: Int = 6,
    @SerializedName("period") val period: Int = 30,
    @SerializedName("issuer") val issuer: String = ""
)
