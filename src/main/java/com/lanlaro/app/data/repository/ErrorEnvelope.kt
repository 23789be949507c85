/*
 * Models an error response whose ok flag defaults to false and whose error body defaults to null.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.ApiErrorBody

private data class ErrorEnvelope(val ok: Boolean = false, val error: ApiErrorBody? = null)
