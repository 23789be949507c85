/*
 * Forwards the preview and the isMine flag to UrlPreviewCard unchanged.
 */
package com.lanlaro.app.ui.components.bubbles

import androidx.compose.runtime.Composable

import com.lanlaro.app.data.model.UrlPreview

@Composable
fun UrlPreviewCardContent(preview: UrlPreview, isMine: Boolean) {
    UrlPreviewCard(preview, isMine)
}
