/*
 * Collects a payment request in a bottom sheet, using saveable text fields and a type chosen with
 * two chips. On Send it checks only that the invoice is not blank, then converts the amount to the
 * chosen type's number form. All field state survives configuration changes, and none of it is
 * cleared after sending. Closing the sheet is left to the caller through onDismiss.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R

/**
 * The payment-invoice sheet: a Lightning invoice with an amount in sats, or a Monero address with an
 * amount in XMR, and an optional description. [onSend] gets the type ("lightning" or "monero"), the
 * invoice, the amount of that type and the description; an empty invoice is refused.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentSheet(
    onDismiss: () -> Unit,
    onSend: (String, String, Long?, Double?, String?) -> Unit,
) {
    // The type is a plain string. Only "lightning" and "monero" are ever set here, and any value
    // other than "lightning" is handled as Monero on Send.
    val type = rememberSaveable { mutableStateOf("lightning") }
    val invoice = rememberSaveable { mutableStateOf("") }
    // The amount stays text whatever the type, so switching type keeps the typed digits and
    // changes only how Send parses them.
    val amount = rememberSaveable { mutableStateOf("") }
    val description = rememberSaveable { mutableStateOf("") }
    // Set only by a Send with a blank invoice, and cleared by the next edit of the invoice.
    val invoiceError = rememberSaveable { mutableStateOf(false) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp).padding(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(stringResource(R.string.payment_send_title), style = MaterialTheme.typography.titleMedium)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                FilterChip(
                    selected = type.value == "lightning",
                    onClick = { type.value = "lightning" },
                    label = { Text(stringResource(R.string.payment_type_lightning)) }
                )
                FilterChip(
                    selected = type.value == "monero",
                    onClick = { type.value = "monero" },
                    label = { Text(stringResource(R.string.payment_type_monero)) }
                )
            }
            // Editing the invoice clears the error at once, so the required-invoice message
            // disappears on the first keystroke after a refused Send.
            OutlinedTextField(
                value = invoice.value,
                onValueChange = { invoice.value = it; invoiceError.value = false },
                placeholder = { Text(stringResource(R.string.payment_invoice_hint)) },
                isError = invoiceError.value,
                supportingText = if (invoiceError.value) { { Text(stringResource(R.string.payment_invoice_required)) } } else null,
                modifier = Modifier.fillMaxWidth()
            )
            // The decimal keyboard is only a hint: any text can still be entered, and it is parsed
            // only on Send. The placeholder names the unit of the current type.
            OutlinedTextField(
                value = amount.value,
                onValueChange = { amount.value = it },
                placeholder = {
                    Text(stringResource(if (type.value == "lightning") R.string.payment_amount_sats_hint else R.string.payment_amount_xmr_hint))
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = description.value,
                onValueChange = { description.value = it },
                placeholder = { Text(stringResource(R.string.payment_description_hint)) },
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = {
                    val text = invoice.value.trim()
                    if (text.isEmpty()) {
                        // A blank or whitespace-only invoice only raises the error, and onSend is
                        // not called.
                        invoiceError.value = true
                    } else {
                        // Only the amount for the chosen type is parsed; the other one goes as
                        // null. Lightning parses a whole number, so "1500" gives 1500 sats, while
                        // "1500.5" or "abc" gives null. Monero parses a decimal, so "0.25" gives
                        // 0.25 XMR. An amount that fails to parse goes as null and does not block
                        // sending.
                        val lightning = type.value == "lightning"
                        // The invoice goes trimmed, and a blank description goes as null rather
                        // than an empty string.
                        onSend(
                            type.value,
                            text,
                            if (lightning) amount.value.trim().toLongOrNull() else null,
                            if (lightning) null else amount.value.trim().toDoubleOrNull(),
                            description.value.trim().ifBlank { null }
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.action_send)) }
        }
    }
}
