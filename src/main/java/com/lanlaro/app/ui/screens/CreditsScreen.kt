/*
 * Builds the credits page from four pieces of remembered state, which loadCredits receives once
 * when the screen enters composition. A spinner covers the page while isLoading is true. After
 * that, the list body comes from VaultScreen2_1_11_1, which is handed the balance, transaction and
 * error states. CreditsBalanceCard and TransactionRow draw the balance header and one transaction
 * line.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.CreditTransaction

/** The credits page: the balance and the transactions (loadCredits), newest first as the server gives them. */
@Suppress("UNCHECKED_CAST")
@Composable
fun CreditsScreen(onBack: () -> Unit) {
    // Starts as true, so the spinner shows before loadCredits has run; the list is drawn only
    // after this turns false.
    val isLoading = remember { mutableStateOf(true) }
    val balance = remember { mutableStateOf(0) }
    // Typed as List<*> rather than List<CreditTransaction>, so it can be cast to
    // MutableState<Any?> below.
    val transactions: MutableState<List<*>> = remember { mutableStateOf(emptyList<CreditTransaction>()) }
    val error = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, so the load runs once per entry into composition and not on recomposition;
    // leaving composition cancels it.
    LaunchedEffect(Unit) { loadCredits(isLoading, balance, transactions, error) }

    Scaffold(
        topBar = { HelpScreenTopBar(R.string.credits_balance, onBack) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        if (isLoading.value) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                // The states go through unchecked casts to MutableState<Any?>, which the Suppress
                // annotation silences. The function returned by VaultScreen2_1_11_1 is then called
                // with this list scope.
                VaultScreen2_1_11_1(balance as MutableState<Any?>, transactions as MutableState<Any?>, error as MutableState<Any?>, 1)(this)
            }
        }
    }
}

/** The balance at the top of the credits page. */
@Composable
internal fun CreditsBalanceCard(balance: Int) {
    // A label over a large bold number, centred; the balance prints as a plain integer with no
    // digit grouping.
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(R.string.credits_balance), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
        Text(balance.toString(), color = MaterialTheme.colorScheme.onBackground, fontSize = 36.sp, fontWeight = FontWeight.Bold)
    }
    // The divider is emitted after the column, not inside it, so the caller's layout places it
    // below the card.
    HorizontalDivider(color = MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
}

/** One transaction: what it was and when, and the amount, signed. */
@Composable
internal fun TransactionRow(tx: CreditTransaction) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            // A blank description falls back to the transaction type.
            Text(tx.description.ifBlank { tx.type }, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp)
            Text(tx.createdAt, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 12.sp)
        }
        // Only amounts above zero get a plus sign, and negative amounts carry their own minus.
        // Zero uses the primary colour like gains: 50 shows +50 in primary, 0 shows 0 in primary,
        // and -20 shows -20 in the error colour.
        Text(
            (if (tx.amount > 0) "+" else "") + tx.amount,
            color = if (tx.amount >= 0) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error,
            fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
        )
    }
}
