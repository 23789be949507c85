/*
 * Renders small Compose fragments for many screens through one object: the constructor's integer
 * picks the fragment, and a single MutableState holds the one value that fragment reads or writes
 * back. The untyped invoke casts its argument to the scope or parameter the chosen id needs and
 * forwards it to a typed overload. Callers must therefore pair each id with the right argument and
 * with a state whose value has the expected type: String, Boolean, Number or Int. Button labels
 * only read the state to choose text and colour. Fields, tabs, colour circles and action rows
 * write it back: typed text, a selected index, or a Boolean raised to true.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Link
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.SaveAlt
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.InfoBlue
import com.lanlaro.app.ui.theme.SuccessGreen
import com.lanlaro.app.ui.theme.WarningYellow

/**
 * Composable content blocks of several screens; [classId] picks the block and
 * [searchQuery] is the single state that block reads or writes.
 */
@OptIn(ExperimentalLayoutApi::class)
@Suppress("UNCHECKED_CAST")
class NewChatScreenLambda(val searchQuery: MutableState<*>, val classId: Int) {

    /** Dispatches on [classId] to the block whose scope or argument [arg] is. */
    @Composable
    operator fun invoke(arg: Any?) {
        // Each branch casts arg to a static type, and that type decides which typed overload
        // Kotlin picks. An arg whose class does not match the cast fails with ClassCastException.
        // Ids 0 to 28 all appear below, so the FlowRowScope branch is reached only by other ids,
        // for example 29 or -1.
        when (classId) {
            0, 3, 4, 5, 6, 7, 9, 15, 16, 17, 19, 21 -> invoke(arg as LazyItemScope)
            // Id 1 is a text-field decoration box. Here arg is the inner field content, which the
            // private overload wraps with a placeholder.
            1 -> invoke(arg as @Composable () -> Unit)
            2, 8, 11, 12, 13, 14, 20, 22, 23, 25, 26, 27, 28 -> invoke(arg as RowScope)
            10 -> invoke(arg as PaddingValues)
            // Id 18 takes the tab positions a TabRow hands to its indicator. Case 19 reuses the
            // same private overload by calling it from its own indicator lambda.
            18 -> invoke(arg as List<TabPosition>)
            24 -> invoke(arg as SnackbarData)
            else -> invoke(arg as FlowRowScope)
        }
    }

    /**
     * Button label content for the RowScope ids. Most branches treat the state as a String and use
     * the active colour once the text is not blank. For example, "hi" gets the active colour,
     * while "" and "   " get the muted one. Ids 11, 26 and 27 read a Boolean instead, and 25
     * compares the state with "all". Any id without its own branch falls to the white post label,
     * which through dispatch is id 28. That label goes from 40 percent alpha to full white once
     * the text is non-blank.
     */
    @Composable
    operator fun invoke(row: RowScope) {
        when (classId) {
            // The warning colour, rather than primary, marks the deactivate action as available
            // once the text is non-blank. SemiBold adds weight to it.
            2 -> Text(
                text = stringResource(R.string.btn_deactivate),
                color = if ((searchQuery.value as String).isNotBlank()) WarningYellow else MaterialTheme.colorScheme.outlineVariant,
                fontWeight = FontWeight.SemiBold
            )
            // This is the same save label and colour rule as id 12. The two ids differ only in
            // which screen supplies the state.
            8 -> Text(
                text = stringResource(R.string.save),
                color = if ((searchQuery.value as String).isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            )
            11 -> {
                // A Boolean state is used here. True shows an 18 dp onPrimary spinner, an 8 dp gap
                // and the exporting text. False shows only the export label.
                if (searchQuery.value as Boolean) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = MaterialTheme.colorScheme.onPrimary,
                        strokeWidth = 2.dp
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(text = stringResource(R.string.encryption_exporting))
                } else {
                    Text(text = stringResource(R.string.encryption_export_btn))
                }
            }
            12 -> Text(
                text = stringResource(R.string.save),
                color = if ((searchQuery.value as String).isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            )
            // The add-tag label turns primary once the tag text has a non-blank character.
            13 -> Text(
                text = stringResource(R.string.topic_tags_add),
                color = if ((searchQuery.value as String).isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            )
            // The text is trimmed before the blank test, so "  " stays muted. This label uses
            // onSurfaceVariant for its muted colour where the others use outlineVariant.
            14 -> Text(
                text = stringResource(R.string.banned_words_add),
                color = if ((searchQuery.value as String).trim().isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                fontWeight = FontWeight.SemiBold
            )
            // The join label is active for any non-blank text. Its content is not checked further.
            20 -> Text(
                text = stringResource(R.string.join),
                color = if ((searchQuery.value as String).isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            )
            // The active look depends only on length. "12345" is muted and "123456" is primary,
            // and "abcdef" is also primary because the characters are never checked.
            22 -> Text(
                text = stringResource(R.string.tfa_verify_btn),
                color = if ((searchQuery.value as String).length == 6) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
            )
            // The regenerate label uses the usual non-blank rule with a fixed 13 sp size.
            23 -> Text(
                text = stringResource(R.string.btn_regenerate),
                color = if ((searchQuery.value as String).isNotBlank()) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant,
                fontSize = 13.sp
            )
            25 -> {
                // This is an equality test, not a cast, so the state may hold any type. Only the
                // exact string "all" switches the icon tint and text to the copied state. Every
                // other value, null included, shows copy-all in onSurfaceVariant.
                val allCopied = searchQuery.value == "all"
                Icon(
                    imageVector = Icons.Filled.ContentCopy,
                    contentDescription = stringResource(R.string.content_desc_copy),
                    modifier = Modifier.size(16.dp),
                    tint = if (allCopied) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = if (allCopied) stringResource(R.string.quick_register_copied) else stringResource(R.string.quick_register_copy_all),
                    color = if (allCopied) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The Boolean is read three times. True tints the icon and label primary and shows the
            // saved text, while false shows save-to-file in onSurfaceVariant.
            26 -> {
                Icon(
                    imageVector = Icons.Filled.SaveAlt,
                    contentDescription = stringResource(R.string.content_desc_save),
                    modifier = Modifier.size(16.dp),
                    tint = if (searchQuery.value as Boolean) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = if (searchQuery.value as Boolean) stringResource(R.string.quick_register_saved) else stringResource(R.string.quick_register_save_file),
                    color = if (searchQuery.value as Boolean) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            // The icon gets no tint here, so it takes the surrounding content colour. Only the
            // text follows the Boolean, switching between copied and copy.
            27 -> {
                Icon(
                    imageVector = Icons.Filled.ContentCopy,
                    contentDescription = stringResource(R.string.content_desc_copy),
                    modifier = Modifier.size(16.dp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = if (searchQuery.value as Boolean) stringResource(R.string.copied) else stringResource(R.string.copy),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            else -> Text(
                text = stringResource(R.string.status_post),
                color = if ((searchQuery.value as String).isNotBlank()) Color.White else Color.White.copy(alpha = 0.4f),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }

    /**
     * Whole lazy-list items. Ids 0, 7 and 17 are text fields that store each keystroke in the
     * String state. Ids 3 to 6, 15, 16 and the fallback are action rows that only set a Boolean to
     * true. This code never resets those flags to false. Id 9 shows a Number as a balance card,
     * and id 19 is a tab row bound to an Int index. Through dispatch, the fallback link-join row
     * is what id 21 reaches.
     */
    @Composable
    operator fun invoke(lazyItem: LazyItemScope) {
        when (classId) {
            0 -> {
                // remember keeps one interaction source across recompositions. A fresh one on each
                // pass would lose the focus state that the placeholder check below reads.
                val interactionSource = remember { MutableInteractionSource() }
                TextField(
                    value = searchQuery.value as String,
                    onValueChange = { (searchQuery as MutableState<String>).value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                    placeholder = if (interactionSource.collectIsFocusedAsState().value) null else { { NewChatScreenLambda1.lambda22() } },
                    singleLine = true,
                    interactionSource = interactionSource,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.surface,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            // These rows only raise their Boolean. Ids 3 and 6 skip the colour argument and use
            // ChannelActionRow's default. Ids 4 and 5 pass the error colour positionally, so their
            // click lambda is the third argument.
            3 -> ChannelActionRow(
                Icons.Filled.DeleteSweep,
                stringResource(R.string.action_clear_history),
                onClick = { (searchQuery as MutableState<Boolean>).value = true }
            )
            4 -> ChannelActionRow(
                Icons.Filled.ExitToApp,
                stringResource(R.string.action_leave_channel),
                MaterialTheme.colorScheme.error,
                { (searchQuery as MutableState<Boolean>).value = true }
            )
            5 -> ChannelActionRow(
                Icons.Filled.Delete,
                stringResource(R.string.action_delete_channel),
                MaterialTheme.colorScheme.error,
                { (searchQuery as MutableState<Boolean>).value = true }
            )
            6 -> ChannelActionRow(
                Icons.Filled.PersonAdd,
                stringResource(R.string.action_add_subscriber),
                onClick = { (searchQuery as MutableState<Boolean>).value = true }
            )
            7 -> {
                // This search field uses secondaryContainer as its fill and transparent
                // indicators, so no underline is drawn in either focus state.
                TextField(
                    value = searchQuery.value as String,
                    onValueChange = { (searchQuery as MutableState<String>).value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    placeholder = { Text(stringResource(R.string.channel_search_subscribers)) },
                    leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
                    trailingIcon = {
                        if ((searchQuery.value as String).isNotEmpty()) {
                            // The clear button appears only for non-empty text. Writing "" clears
                            // the query, and on the next recomposition the button disappears too.
                            IconButton(onClick = { (searchQuery as MutableState<String>).value = "" }) {
                                Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                            }
                        }
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            9 -> {
                // clip comes before background, so the primary-to-70-percent-alpha gradient fills
                // the rounded 16 dp shape. padding comes after background, so the gradient also
                // covers the 24 dp inset.
                Box(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                MaterialTheme.colorScheme.primary,
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.7f)
                            )
                        )
                    )
                    .padding(24.dp)
                ) {
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                imageVector = Icons.Filled.AccountBalanceWallet,
                                contentDescription = stringResource(R.string.content_desc_wallet),
                                modifier = Modifier.size(24.dp),
                                tint = Color.White
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text(
                                text = stringResource(R.string.credits_balance),
                                color = Color.White.copy(alpha = 0.8f),
                                fontSize = 14.sp
                            )
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        // The state must be a Number, and toInt truncates any fraction. For
                        // example, 12.9 shows as 12 and -3.7 as -3.
                        Text(
                            text = (searchQuery.value as Number).toInt().toString(),
                            color = Color.White,
                            fontSize = 36.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                // This spacer sits outside the card, so the 24 dp gap below it belongs to the same
                // list item.
                Spacer(modifier = Modifier.height(24.dp))
            }
            // GroupActionRow receives the error colour and the click lambda positionally. The
            // click only sets the flag to true.
            15 -> GroupActionRow(
                Icons.Filled.DeleteSweep,
                stringResource(R.string.menu_clear_history),
                MaterialTheme.colorScheme.error,
                { (searchQuery as MutableState<Boolean>).value = true }
            )
            // clickable comes before padding, so the whole padded row reacts to taps, not just the
            // icon and text.
            16 -> Row(
                modifier = Modifier.fillMaxWidth()
                    .clickable(onClick = { (searchQuery as MutableState<Boolean>).value = true })
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A 44 dp box with 22 dp corners, half its side, draws a circle at 10 percent
                // primary behind the 22 dp icon.
                Box(
                    modifier = Modifier.size(44.dp).background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), RoundedCornerShape(22.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.PersonAdd,
                        contentDescription = stringResource(R.string.btn_add_members),
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.btn_add_members),
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
            }
            17 -> {
                // This field matches case 7, except that its placeholder and leading icon come
                // from ChatListScreenLambda1.INSTANCE13 and INSTANCE14.
                TextField(
                    value = searchQuery.value as String,
                    onValueChange = { (searchQuery as MutableState<String>).value = it },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
                    placeholder = { ChatListScreenLambda1.INSTANCE13() },
                    leadingIcon = { ChatListScreenLambda1.INSTANCE14() },
                    trailingIcon = {
                        if ((searchQuery.value as String).isNotEmpty()) {
                            IconButton(onClick = { (searchQuery as MutableState<String>).value = "" }) {
                                Icon(imageVector = Icons.Filled.Clear, contentDescription = null)
                            }
                        }
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onBackground,
                        unfocusedTextColor = MaterialTheme.colorScheme.onBackground,
                        focusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent
                    )
                )
            }
            19 -> {
                val tabs = listOf(
                    stringResource(R.string.media_tab_photos),
                    stringResource(R.string.media_tab_videos),
                    stringResource(R.string.media_tab_files)
                )
                // The Int index drives both TabRow's selection and each Tab's selected flag. A
                // Number of another type is truncated by toInt.
                val selectedTab = (searchQuery.value as Number).toInt()
                TabRow(
                    selectedTabIndex = selectedTab,
                    modifier = Modifier.padding(horizontal = 16.dp),
                    containerColor = Color.Transparent,
                    contentColor = MaterialTheme.colorScheme.primary,
                    indicator = { tabPositions -> invoke(tabPositions) }
                ) {
                    // Each tab writes its own position back on click, so tapping the third title
                    // stores 2. The row and the indicator then recompose with the new index.
                    tabs.forEachIndexed { tabIndex, title ->
                        Tab(
                            selected = selectedTab == tabIndex,
                            onClick = { (searchQuery as MutableState<Int>).value = tabIndex },
                            text = { Text(text = title) }
                        )
                    }
                }
            }
            else -> ActionRow(
                Icons.Filled.Link,
                stringResource(R.string.action_join_by_link),
                { (searchQuery as MutableState<Boolean>).value = true }
            )
        }
    }

    /** Decoration box of the chat search field with a placeholder while it is empty. */
    @Composable
    private fun invoke(innerTextField: @Composable () -> Unit) {
        // The placeholder is drawn first and innerTextField after it, so typed text and the cursor
        // sit on top in the same Box. Unlike case 0, this hint hides only when text exists, not on
        // focus.
        Box {
            if ((searchQuery.value as String).isEmpty()) {
                Text(
                    text = stringResource(R.string.placeholder_search_chat),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 14.sp
                )
            }
            innerTextField()
        }
    }

    /** Indicator of the media tab row; drawn only while the selected tab has a position. */
    @Composable
    private fun invoke(tabPositions: List<TabPosition>) {
        // This check stops the lookup below from reading past the list. With three tabs, an index
        // of 3 draws no indicator instead of throwing IndexOutOfBoundsException.
        if ((searchQuery.value as Number).toInt() < tabPositions.size) {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(tabPositions[(searchQuery.value as Number).toInt()]),
                color = MaterialTheme.colorScheme.primary
            )
        }
    }

    /**
     * Colour picker. Each TOPIC_COLORS entry becomes a 36 dp circle, and the entry whose index
     * equals the Int state gets a 2 dp onBackground ring. Tapping a circle stores its index, so
     * tapping the fourth one stores 3. A stored index outside the list, such as -1, leaves every
     * circle without a ring.
     */
    @Composable
    private fun invoke(flowRow: FlowRowScope) {
        TOPIC_COLORS.forEachIndexed { colorIndex, color ->
            Box(
                modifier = Modifier.size(36.dp).clip(CircleShape).background(color)
                    .then(if (colorIndex == (searchQuery.value as Number).toInt()) Modifier.border(2.dp, MaterialTheme.colorScheme.onBackground, CircleShape) else Modifier)
                    .clickable(onClick = { (searchQuery as MutableState<Int>).value = colorIndex })
            )
        }
    }

    @Composable
    private fun invoke(data: SnackbarData) {
        // The Boolean state picks the container: true gives ErrorRed and false gives SuccessGreen.
        // Content is white in both cases.
        Snackbar(
            snackbarData = data,
            containerColor = if (searchQuery.value as Boolean) ErrorRed else SuccessGreen,
            contentColor = Color.White
        )
    }

    /**
     * Body of the encryption screen. padding(padding) comes before verticalScroll, so the given
     * insets stay fixed while the content scrolls. padding(16.dp) comes after it, so that inset
     * scrolls with the content. It stacks an info notice, a keys section with one export row, and
     * a centred footer.
     */
    @Composable
    private fun invoke(padding: PaddingValues) {
        Column(
            modifier = Modifier.fillMaxSize()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
        ) {
            // clip comes before background, so the 10 percent InfoBlue fill is rounded. The 30
            // percent border reuses the same 12 dp shape so both edges line up.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
                .background(InfoBlue.copy(alpha = 0.1f))
                .border(1.dp, InfoBlue.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
                .padding(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The row uses top alignment, so this 20 dp icon stays beside the first line when
                // the info text wraps.
                Icon(
                    imageVector = Icons.Filled.Info,
                    contentDescription = stringResource(R.string.content_desc_info),
                    modifier = Modifier.size(20.dp),
                    tint = InfoBlue
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    text = stringResource(R.string.encryption_info_text),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    lineHeight = 20.sp
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            SectionHeader(stringResource(R.string.encryption_keys_section))
            // The export row's onClick only raises the Boolean flag. An empty trailing lambda is
            // passed as its last argument.
            EncryptionCard {
                EncryptionRow(
                    Icons.Filled.Download, InfoBlue, stringResource(R.string.encryption_export_keys),
                    stringResource(R.string.encryption_export_keys_desc), onClick = { (searchQuery as MutableState<Boolean>).value = true }
                ) {}
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(R.string.encryption_footer),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.outlineVariant,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
            // The final 32 dp spacer leaves room below the footer when the column is scrolled to
            // its end.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
