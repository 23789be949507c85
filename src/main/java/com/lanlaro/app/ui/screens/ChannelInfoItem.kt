/*
 * Builds the channel profile items for a lazy list from one ChannelDetails: a centered header with
 * avatar, name, pluralized subscriber count and optional role badge, plus a subscribers section
 * title, a description row and a count row. Each function extends LazyItemScope, so it is meant to
 * be called inside a lazy list item block. None of them hold state; each reads only from
 * channelDetails. The subscriber count appears pluralized in the header and count row but as a
 * bare number in the section title.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.components.Avatar
import com.lanlaro.app.data.model.ChannelDetails

@Composable
internal fun LazyItemScope.ChannelInfoItem(
    channelDetails: ChannelDetails
) {
    // The whole header is horizontally centered and has 24dp of space above and below it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The channel's id is passed in Avatar's userId slot, and the avatar is drawn at 96dp.
        Avatar(
            name = channelDetails.name,
            userId = channelDetails.channelId,
            avatarUrl = channelDetails.avatarUrl,
            size = 96.dp
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Channel Name
        Text(
            text = channelDetails.name,
            modifier = Modifier.padding(horizontal = 16.dp), 
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Subscriber count
        Text(
            text = pluralStringResource(R.plurals.subscribers_count, channelDetails.subscriberCount, channelDetails.subscriberCount),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center
        )
        
        // Role Badge if exists
        if (channelDetails.myRole != null && channelDetails.myRole != "subscriber") {
            // This spacer sits inside the role check, so the extra 8dp gap appears only together
            // with the badge.
            Spacer(modifier = Modifier.height(8.dp))
            // Only "owner" and "admin" get localized labels. Any other role, such as "moderator",
            // is shown as stored and becomes "MODERATOR" after uppercasing.
            val roleName = when (channelDetails.myRole) {
                "owner" -> stringResource(R.string.label_role_owner)
                "admin" -> stringResource(R.string.label_role_admin)
                else -> channelDetails.myRole
            }
            // Kotlin's uppercase() applies locale-independent rules, so localized role labels are
            // uppercased the same way on every device.
            Text(
                text = roleName.uppercase(),
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.1f),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 12.dp, vertical = 4.dp),
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary
            )
        }
    }
}

// Section title followed by the subscriber count in parentheses
@Composable
internal fun LazyItemScope.ChannelSubscribersHeader(
    channelDetails: ChannelDetails
) {
    Spacer(modifier = Modifier.height(8.dp))
    // The count is concatenated raw, so 42 subscribers gives the section title followed by "
    // (42)", with no plural form.
    ChannelSectionHeader(
        stringResource(R.string.section_subscribers) + " (" + channelDetails.subscriberCount + ")"
    )
}

@Composable
internal fun LazyItemScope.ChannelDescriptionItem(
    channelDetails: ChannelDetails
) {
    // The description text goes to the row unchanged, with no fallback when it is empty.
    ChannelInfoRow(Icons.Outlined.Info, channelDetails.description)
}

@Composable
internal fun LazyItemScope.ChannelSubscriberCountItem(
    channelDetails: ChannelDetails
) {
    // subscriberCount is passed twice: the first picks the plural form and the second fills the
    // format argument, so 1 yields the singular string and 5 the plural with 5 in it.
    ChannelInfoRow(
        Icons.Outlined.Groups,
        pluralStringResource(R.plurals.subscribers_count, channelDetails.subscriberCount, channelDetails.subscriberCount)
    )
}
