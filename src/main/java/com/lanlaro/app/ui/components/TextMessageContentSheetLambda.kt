/*
 * Builds a payment form inside a bottom sheet: a coins/points toggle, recipient, amount and
 * comment fields, and a send button. Every value lives in MutableState objects supplied by the
 * caller, so the form reads and writes them directly and the caller always sees the current input
 * without extra callbacks. Pressing send passes the four values to onSend together with a
 * callback. The caller invokes that callback to mark the recipient field as missing, and the next
 * edit to that field clears the mark. Whether the button is enabled is decided entirely by the
 * caller.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

// Content of the payment bottom sheet
@Composable
internal fun ColumnScope.PaymentSheetContent(
    recipient: MutableState<String>,
    recipientError: MutableState<Boolean>,
    fieldColors: TextFieldColors,
    amount: MutableState<String>,
    comment: MutableState<String>,
    accentColor: Color,
    payWithCoins: MutableState<Boolean>,
    onSend: (String, Boolean, String, String, () -> Unit) -> Unit,
    sendEnabled: Boolean
) {
    // The inner Column scrolls vertically, so the form can still be reached when it is taller than
    // the space the sheet gives it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(R.string.payment_send_title),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Tapping either chip clears the amount, even when that chip is already selected, so a
            // number typed for one unit is never carried over to the other.
            FilterChip(
                selected = payWithCoins.value,
                onClick = {
                    payWithCoins.value = true
                    amount.value = ""
                },
                label = { Text("Coins") },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = accentColor.copy(alpha = 0.2f),
                    selectedLabelColor = accentColor
                )
            )
            // Selection is the negation of payWithCoins, so exactly one chip is highlighted at any
            // time.
            FilterChip(
                selected = !payWithCoins.value,
                onClick = {
                    payWithCoins.value = false
                    amount.value = ""
                },
                label = { Text("Points") },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = accentColor.copy(alpha = 0.2f),
                    selectedLabelColor = accentColor
                )
            )
        }
        // Any edit resets recipientError, so the "Required" hint disappears on the first keystroke
        // after a rejected send; the recipient can wrap to at most three lines.
        OutlinedTextField(
            value = recipient.value,
            onValueChange = {
                recipient.value = it
                recipientError.value = false
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Recipient") },
            supportingText = if (recipientError.value) {
                { Text("Required") }
            } else null,
            isError = recipientError.value,
            singleLine = false,
            maxLines = 3,
            colors = fieldColors
        )
        // The decimal keyboard only shapes input; the amount stays a raw string with no parsing
        // here, so onSend receives exactly what was typed, including an empty string after a unit
        // switch.
        OutlinedTextField(
            value = amount.value,
            onValueChange = { amount.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(if (payWithCoins.value) "Amount (coins)" else "Amount (points)") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            colors = fieldColors
        )
        OutlinedTextField(
            value = comment.value,
            onValueChange = { comment.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Comment") },
            singleLine = true,
            colors = fieldColors
        )
        // Arguments go to onSend in the order recipient, coins flag, amount, comment, followed by
        // the error callback.
        Button(
            onClick = {
                onSend(recipient.value, payWithCoins.value, amount.value, comment.value) {
                    // This lambda runs only if onSend calls it; it turns the recipient field red
                    // and shows "Required" until the user edits it.
                    recipientError.value = true
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = sendEnabled,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = accentColor,
                contentColor = Color.White,
                disabledContainerColor = accentColor.copy(alpha = 0.3f),
                disabledContentColor = Color.White.copy(alpha = 0.5f)
            )
        ) {
            Text("Send")
        }
        // The trailing spacer, plus the 16dp arrangement gap, leaves extra room below the button
        // at the end of the scroll.
        Spacer(Modifier.height(16.dp))
    }
}
