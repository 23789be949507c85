/*
 * Carries a revocation result: whether it was revoked, and the affected id.
 */
package com.lanlaro.app.data.model

data class CallLinkRevokeData(val revoked: Boolean, val id: String)
