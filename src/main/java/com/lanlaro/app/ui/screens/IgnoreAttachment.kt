/*
 * Holds a callback that ignores any file attachment passed in.
 */
package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.FileAttachment

private val ignoreAttachment: (FileAttachment) -> Unit = {}
