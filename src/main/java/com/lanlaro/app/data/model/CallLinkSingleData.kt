/*
 * Wraps one non-null CallLink in a single-field container.
 */
package com.lanlaro.app.data.model

data class CallLinkSingleData(val link: CallLink)
