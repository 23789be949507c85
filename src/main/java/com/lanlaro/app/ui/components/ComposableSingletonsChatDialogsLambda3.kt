/*
 * Holds ready-made composable slot contents for chat dialogs, pickers and the message composer,
 * each kept as a value on one object so callers pass it straight into a slot. Every value reads
 * the theme and string resources when it is composed, so colors and text follow the current theme
 * and locale. The location-pin vector is built on first read and cached in a private field. Only
 * the location entry depends on that cache; every other value is independent and can be used in
 * any order.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

/**
 * The object's values are created once, when the object is first used, so each read of a value
 * returns the same function instance.
 */
internal object ComposableSingletonsChatDialogsLambda3 {
    /**
     * Secondary line for the multi-message delete confirmation; the muted onSurfaceVariant color
     * sets it apart from the title text.
     */
    val lambda0: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.confirm_delete_messages_desc), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    
    /**
     * Title-weight line for deleting one message, drawn in onBackground so it reads stronger than
     * the description beneath it.
     */
    val lambda1: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.confirm_delete_message), color = MaterialTheme.colorScheme.onBackground)
    }
    
    /**
     * Description paired with the single-message title above, in the same muted color as the
     * multi-message description.
     */
    val lambda2: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.confirm_delete_message_desc), color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    
    /**
     * The 12 dp close glyph is tinted onError, so it stays readable when the caller draws it over
     * an error-colored background.
     */
    val lambda3: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.content_desc_remove_attachment),
            modifier = Modifier.size(12.dp),
            tint = MaterialTheme.colorScheme.onError
        )
    }
    
    /**
     * Close glyph with no size modifier, so Icon's default size applies; the outlineVariant tint
     * keeps it low-contrast.
     */
    val lambda4: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close, 
            contentDescription = stringResource(R.string.content_desc_close), 
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }
    
    /**
     * Placeholder text for a comment field, in the same muted color as the other input hints here.
     */
    val lambda5: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.comment_placeholder),
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
    
    /**
     * Small 16 dp delete glyph; it is muted, so any emphasis must come from the surrounding
     * button.
     */
    val lambda6: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Delete, 
            contentDescription = stringResource(R.string.content_desc_delete),
            modifier = Modifier.size(16.dp), 
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }
    
    /**
     * Drag handle: a 40×4 dp bar inside 12 dp vertical padding takes 28 dp of height. The 2 dp
     * corner radius is half the 4 dp height, so both ends are fully rounded. The 0.4 alpha dims
     * onSurfaceVariant.
     */
    val lambda7: @Composable () -> Unit = @Composable {
        Box(
            modifier = Modifier
                .padding(vertical = 12.dp)
                .size(40.dp, 4.dp)
                .background(
                    MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.4f), 
                    androidx.compose.foundation.shape.RoundedCornerShape(2.dp)
                )
        )
    }
    
    /**
     * Label and placeholder for a question field with no color set, so both take whatever content
     * color the enclosing field provides.
     */
    val lambda8: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.label_question)
        )
    }

    val lambda9: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.placeholder_question)
        )
    }

    /**
     * Remove-option glyph tinted with the error color to mark it as destructive; 18 dp keeps it
     * small beside a text row.
     */
    val lambda10: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.remove_option),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Placeholder for the GIF search field, at 14 sp to match the sticker and emoji search
     * placeholders below.
     */
    val lambda11: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.placeholder_search_gifs),
            color = MaterialTheme.colorScheme.outlineVariant,
            fontSize = 14.sp
        )
    }

    /**
     * Leading search icon for the GIF field; the same 20 dp icon with the same tint repeats for
     * the other search fields.
     */
    val lambda12: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = stringResource(id = R.string.content_desc_search),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }

    /**
     * Header for the recent custom-emoji section, with the pieces laid left to right and centered
     * vertically in the row.
     */
    val lambda13: @Composable () -> Unit = @Composable {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The clock is a text emoji, not a vector, so its look depends on the device's emoji
            // font; 16 sp makes it a little larger than the 12 sp label.
            Text(
                text = "🕒",
                fontSize = 16.sp
            )
            // A fixed 4 dp gap keeps the glyph and label apart regardless of font.
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(id = R.string.custom_emoji_recent),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }

    /**
     * Search icon for the my-stickers field, identical to the other search icons.
     */
    val lambda14: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = stringResource(id = R.string.content_desc_search),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }

    val lambda15: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.placeholder_search_my_stickers),
            color = MaterialTheme.colorScheme.outlineVariant,
            fontSize = 14.sp
        )
    }

    /**
     * Search icon for the sticker-packs field.
     */
    val lambda16: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = stringResource(id = R.string.content_desc_search),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }

    val lambda17: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.placeholder_search_sticker_packs),
            color = MaterialTheme.colorScheme.outlineVariant,
            fontSize = 14.sp
        )
    }

    /**
     * Search icon for the custom-emoji field.
     */
    val lambda18: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = stringResource(id = R.string.content_desc_search),
            modifier = Modifier.size(20.dp),
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }

    val lambda19: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.custom_emoji_search),
            color = MaterialTheme.colorScheme.outlineVariant,
            fontSize = 14.sp
        )
    }

    /**
     * Small 12 dp remove glyph in onSurfaceVariant, drawn smaller and more muted than the
     * option-removal glyph.
     */
    val lambda20: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.remove),
            modifier = Modifier.size(12.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * Fixed white tint rather than a theme color, so it assumes a dark or colored background in
     * light and dark themes alike.
     */
    val lambda21: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.cancel),
            tint = Color.White
        )
    }

    /**
     * Reading myLocation here builds the vector the first time this is composed. No tint is
     * passed, so Icon applies its default content-color tint over the path's black fill.
     */
    val lambda22: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = myLocation,
            contentDescription = stringResource(id = R.string.getting_location)
        )
    }

    /**
     * Send glyph in fixed white for the location-send button.
     */
    val lambda23: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Send,
            contentDescription = stringResource(id = R.string.send_location_btn),
            tint = Color.White
        )
    }

    /**
     * Close glyph that dismisses the reply preview, at 18 dp.
     */
    val lambda24: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(id = R.string.content_desc_close_reply),
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }

    /**
     * Send glyph for voice messages; with no tint it takes the enclosing button's content color.
     */
    val lambda25: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Send,
            contentDescription = stringResource(id = R.string.send_voice_message),
            modifier = Modifier.size(22.dp)
        )
    }

    /**
     * Emoji-toggle glyph at full 24 dp, muted with outlineVariant like the other composer hints.
     */
    val lambda26: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.EmojiEmotions,
            contentDescription = stringResource(id = R.string.content_desc_emoji),
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.outlineVariant
        )
    }

    /**
     * Message input placeholder, in the same muted color as the emoji icon next to it.
     */
    val lambda27: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(id = R.string.placeholder_message),
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
    
    /**
     * Schedule-time label with no color or size, so it inherits the surrounding text style.
     */
    val lambda28: @Composable () -> Unit = @Composable {
        Text(text = stringResource(R.string.schedule_time))
    }

    /**
     * Cancel-recording glyph in the error color at 24 dp, so discarding a recording stands out.
     */
    val lambda29: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = stringResource(R.string.cancel_recording),
            modifier = Modifier.size(24.dp),
            tint = MaterialTheme.colorScheme.error
        )
    }

    /**
     * Cache for the built vector; it stays null until myLocation is first read.
     */
    private var _myLocation: ImageVector? = null
    /**
     * Builds the vector at most once per cached value and returns the same instance afterwards.
     */
    val myLocation: ImageVector
        get() {
            // The not-null assertion is needed because Kotlin does not smart-cast a mutable
            // property after a null check.
            if (_myLocation != null) {
                return _myLocation!!
            }
            // A 24 dp icon on a 24×24 viewport, so one path unit is one dp at default size.
            _myLocation = ImageVector.Builder(
                name = "Filled.MyLocation",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            ).apply {
                // One filled path with three closed subpaths; later subpaths are drawn in the same
                // fill.
                path(fill = SolidColor(Color.Black)) {
                    moveTo(12f, 8f)
                    // Tracing from (12,8): the curve and three reflections move −4, +4, +4 and −4
                    // in turn and close back at the start, giving a round dot spanning 8 to 16 on
                    // both axes.
                    curveToRelative(-2.21f, 0f, -4f, 1.79f, -4f, 4f)
                    reflectiveCurveToRelative(1.79f, 4f, 4f, 4f)
                    reflectiveCurveToRelative(4f, -1.79f, 4f, -4f)
                    reflectiveCurveToRelative(-1.79f, -4f, -4f, -4f)
                    close()
                    // This subpath adds four short bars, ending at 1 and 23 on each axis, joined
                    // by arcs between about 3.06 and 20.94.
                    moveTo(20.94f, 11f)
                    curveToRelative(-0.46f, -4.17f, -3.77f, -7.48f, -7.94f, -7.94f)
                    lineTo(13f, 1f)
                    horizontalLineToRelative(-2f)
                    verticalLineToRelative(2.06f)
                    // An absolute curve, unlike the relative ones around it, so its points are
                    // viewport positions.
                    curveTo(6.83f, 3.52f, 3.52f, 6.83f, 3.06f, 11f)
                    lineTo(1f, 11f)
                    verticalLineToRelative(2f)
                    horizontalLineToRelative(2.06f)
                    curveToRelative(0.46f, 4.17f, 3.77f, 7.48f, 7.94f, 7.94f)
                    lineTo(11f, 23f)
                    horizontalLineToRelative(2f)
                    verticalLineToRelative(-2.06f)
                    curveToRelative(4.17f, -0.46f, 7.48f, -3.77f, 7.94f, -7.94f)
                    lineTo(23f, 13f)
                    verticalLineToRelative(-2f)
                    horizontalLineToRelative(-2.06f)
                    close()
                    // An inner round contour of radius 7 about (12,12); drawn with the default
                    // nonzero fill, the ring shape depends on its winding relative to the outer
                    // contour.
                    moveTo(12f, 19f)
                    curveToRelative(-3.87f, 0f, -7f, -3.13f, -7f, -7f)
                    reflectiveCurveToRelative(3.13f, -7f, 7f, -7f)
                    reflectiveCurveToRelative(7f, 3.13f, 7f, 7f)
                    reflectiveCurveToRelative(-3.13f, 7f, -7f, 7f)
                    close()
                }
            }.build()
            // The cached value is returned, so a later read skips the builder.
            return _myLocation!!
        }
}
