/*
 * Formats one byte as exactly two lowercase hex digits; for example, -1 gives ff.
 */
package com.lanlaro.app.ui.screens

internal fun hexByte(b: Byte) = "%02x".format(b)
