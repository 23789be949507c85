/*
 * Renders suggestion rows from one untyped list in two layouts: ShowCommands reads the entries as
 * SlashCommand and ShowTriggers reads them as InlineTrigger, so the caller must call the one that
 * matches the list. Each row gets a remembered click lambda that calls selectCommand or
 * selectTrigger. Both helpers first write the shared text state and then pass the new value to
 * onDraftTextChanged, so the local state and the callback always agree. A command replaces the
 * whole draft, while a trigger is appended to it.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Content of the composer's slash-command and inline-trigger suggestion lists, shown
 * inside an `AnimatedVisibility`. Selecting an entry updates the draft text.
 */
internal class MessageComposerPopupContent(
    // Holds slash commands for ShowCommands and inline triggers for ShowTriggers.
    private val filteredCommands: List<*>,
    private val text: MutableState<String>,
    private val onDraftTextChanged: (String) -> Unit,
) {
    /**
     * The unchecked cast is only sound when the list holds SlashCommand. A list
     * with other elements throws ClassCastException at the first element reached in forEach. An
     * empty list renders an empty column.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun AnimatedVisibilityScope.ShowCommands() {
        // The column fills the width on a surface background, and rows stack from the top with one
        // row per entry in list order.
        Column(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RectangleShape),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            (filteredCommands as List<SlashCommand>).forEach { command ->
                val onSelected = remember(text, command, onDraftTextChanged) {
                    { selectCommand(command, text, onDraftTextChanged) }
                }
                // The click lambda is remembered per entry and keyed on text, the entry and the
                // callback, so recompositions reuse it until one of those changes. Because
                // clickable comes before padding, the padded area is tappable too.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onSelected)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = command.command,
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.width(12.dp))
                    // The description is cut to one line with an ellipsis instead of wrapping and
                    // making the row taller.
                    Text(
                        text = stringResource(command.descriptionResId),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }

    /**
     * This has the same layout as ShowCommands with an extra icon column in front. The list must
     * hold InlineTrigger, or the cast fails with ClassCastException at the first element reached.
     * An empty list gives an empty column.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun AnimatedVisibilityScope.ShowTriggers() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.surface, RectangleShape),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            (filteredCommands as List<InlineTrigger>).forEach { trigger ->
                val onClick = remember(text, trigger, onDraftTextChanged) {
                    { selectTrigger(trigger, text, onDraftTextChanged) }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = onClick)
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Color.Unspecified leaves the icon's color to the inherited text style and
                    // content color, not the theme's primary.
                    Text(
                        text = trigger.icon,
                        color = Color.Unspecified,
                        fontSize = 16.sp
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        text = trigger.trigger,
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.width(12.dp))
                    // The same one-line ellipsis rule applies as for the command description.
                    Text(
                        text = stringResource(trigger.descResId),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

/**
 * Replaces the whole draft with the command plus a space and discards what was typed. For example,
 * draft "hello /he" with command "/help" becomes "/help ".
 */
private fun selectCommand(
    command: SlashCommand,
    text: MutableState<String>,
    onDraftTextChanged: (String) -> Unit,
) {
    val newText = command.command + " "
    text.value = newText
    // Reads back the value just written, so the callback receives exactly newText.
    onDraftTextChanged(text.value)
}

/**
 * Appends the trigger to the end of the draft without removing any partial text already typed. For
 * example, draft "Hi " with trigger ":)" becomes "Hi :)", and an empty draft becomes the trigger
 * alone.
 */
private fun selectTrigger(
    trigger: InlineTrigger,
    text: MutableState<String>,
    onDraftTextChanged: (String) -> Unit,
) {
    text.value = text.value + trigger.trigger
    onDraftTextChanged(text.value)
}
