/*
 * Shows one poll option either before voting, as a selectable row, or after, as a result bar.
 * PollOptionButton keeps no selection itself; it reports taps through onClick, and the caller
 * passes back the new isSelected. PollOptionResult draws a track, then an animated fill, then a
 * text row on top. The fill eases to a new width whenever percentage changes.
 */
package com.lanlaro.app.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.CheckBoxOutlineBlank
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import kotlin.math.roundToInt

/**
 * An option of a poll the user has not voted in yet: a check box for multiple choice polls, a
 * radio button for single choice ones.
 */
@Composable
fun PollOptionButton(text: String, isSelected: Boolean, allowsMultiple: Boolean, onClick: () -> Unit) {
    // Picks the localized state text again on each recomposition, so it follows isSelected.
    val stateDesc = stringResource(if (isSelected) R.string.poll_option_selected else R.string.poll_option_not_selected)
    val accent = MaterialTheme.colorScheme.primary
    // Modifier order matters here. The 3 dp outer gap sits outside the click area, and clip comes
    // before border and clickable so the ripple keeps the rounded corners. Clickable wraps the
    // inner padding, so the whole padded row is tappable, and the merged semantics make icon and
    // text one node.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, if (isSelected) accent else MaterialTheme.colorScheme.outline, RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .semantics(mergeDescendants = true, properties = PollOptionSemantics(stateDesc, isSelected, allowsMultiple))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // allowsMultiple is tested first, so it chooses the box or radio family. For example,
        // single choice with isSelected true gives RadioButtonChecked.
        val icon = when {
            allowsMultiple && isSelected -> Icons.Default.CheckBox
            allowsMultiple -> Icons.Default.CheckBoxOutlineBlank
            isSelected -> Icons.Default.RadioButtonChecked
            else -> Icons.Default.RadioButtonUnchecked
        }
        // The icon has no description because the merged semantics already carry the state.
        Icon(icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = if (isSelected) accent else MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(Modifier.width(10.dp))
        Text(text = text, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface)
    }
}

/**
 * An option of a poll with its results: a bar filled to [percentage] (0..100), the text, the vote
 * count and the rounded percentage; the user's own choice is marked.
 */
@Composable
fun PollOptionResult(text: String, voteCount: Int, percentage: Float, isSelected: Boolean) {
    // Converts percent to a fraction and clamps it: 37.5 becomes 0.375, 120 becomes 1 and -5
    // becomes 0. The fill then animates from its previous value.
    val fill by animateFloatAsState((percentage / 100f).coerceIn(0f, 1f), label = "pollResult")
    val accent = MaterialTheme.colorScheme.primary
    // The fixed 40 dp height plus clip makes the inner fill take the rounded track corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp)
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.06f)),
    ) {
        // Drawn before the Row, so the text paints over the bar. fillMaxWidth(fill) takes that
        // fraction of the track.
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(fill)
                .background(accent.copy(alpha = if (isSelected) 0.35f else 0.18f))
        )
        // CenterStart places the text row vertically centred over the bar.
        Row(
            modifier = Modifier.fillMaxWidth().align(Alignment.CenterStart).padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Unlike the vote button's icon, this mark has a description, since it alone shows the
            // user's choice.
            if (isSelected) {
                Icon(Icons.Default.CheckCircle, contentDescription = stringResource(R.string.poll_option_selected), modifier = Modifier.size(16.dp), tint = accent)
                Spacer(Modifier.width(6.dp))
            }
            // Weight and single-line ellipsis let long option text shrink so the count and
            // percentage always fit.
            Text(text = text, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            // voteCount fills the format argument of poll_votes.
            Text(text = stringResource(R.string.poll_votes, voteCount), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.width(8.dp))
            // The label uses the unclamped value, rounded with ties upward: 37.5 shows "38%" and
            // 0.4 shows "0%".
            Text(text = "${percentage.roundToInt()}%", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
        }
    }
}
