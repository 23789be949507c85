/*
 * Request body for joining a link; password stays null when none is given.
 */
package com.lanlaro.app.data.model

data class CallLinkRequestJoinBody(
    val password: String? = null,
)
