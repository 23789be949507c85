/*
 * Declares reusable lambdas as top-level values, so each call site passes the same instance as a
 * drawing block, a graphics-layer block or an item key or signature function.
 */
package com.lanlaro.app.ui.components

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Comment
import com.lanlaro.app.data.model.CustomEmoji
import com.lanlaro.app.data.model.CustomEmojiPack
import com.lanlaro.app.data.model.GifItem
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.ui.theme.ErrorRed

/**
 * The radius is half the shorter side, so on a non-square area the dot fits the smaller dimension,
 * drawn at drawCircle's default center.
 */
internal val drawRecordingDot: DrawScope.() -> Unit = {
    drawCircle(color = ErrorRed, radius = size.minDimension / 2f)
}

private val translucentLayer: GraphicsLayerScope.() -> Unit = {
    alpha = 0.99f
}

private val commentKey: (Comment) -> Any = { it.id }

/**
 * The key combines id and shortcode, so entries with the same id but different shortcodes get
 * distinct keys.
 */
private val customEmojiKey: (CustomEmoji) -> Any = { "${it.id}_${it.shortcode}" }

/**
 * The signature joins four fields with '|', so a change in any of them yields a different string,
 * while the key uses only two.
 */
private val customEmojiSignature: (CustomEmoji) -> String = {
    "${it.id}|${it.shortcode}|${it.fileId}|${it.packId}"
}

private val customEmojiPackKey: (CustomEmojiPack) -> Any = { it.id }

private val stickerPackKey: (StickerPack) -> Any = { it.id }

private val gifItemKey: (GifItem) -> Any = { it.id }

private val stickerKey: (Sticker) -> Any = { it.id }

/**
 * The "recent_" and "all_" prefixes keep keys distinct when the same chat id appears in both
 * groups.
 */
private val recentChatKey: (Chat) -> Any = { "recent_${it.id}" }

private val allChatKey: (Chat) -> Any = { "all_${it.id}" }
