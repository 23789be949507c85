/*
 * Renders one small piece of chat UI, chosen by an integer fixed at construction: a text label, an
 * icon, a rounded bar, or nothing. A caller builds an instance with a classId and then calls it
 * like a function inside a composable scope, as in ChatDialogsLambda10(3)(). Each call runs one
 * when over classId and emits at most one element. Strings are read from resources at composition
 * time. No state is kept between calls beyond the immutable classId.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ai7talk.app.debug.R

// Shared composable pieces of the chat dialogs and menus, selected by classId.
class ChatDialogsLambda10(private val classId: Int) {
    /**
     * This must be called from within a composable, because stringResource and MaterialTheme read
     * composition locals. The element is emitted into the caller's layout rather than returned.
     */
    @Composable
    operator fun invoke() {
        // Branches match exact values. Any classId outside 0 to 28, including a negative one,
        // falls through to the else branch and shows the disappearing-messages label instead of
        // failing.
        when (classId) {
// This uses onBackground, while the confirm_delete_chat_desc text in branch 25 uses
// onSurfaceVariant, so the two lines differ in emphasis.
0 -> Text(
                                stringResource(R.string.confirm_delete_chat),
                                color = MaterialTheme.colorScheme.onBackground
                            )
// The 20dp size overrides the Material 3 default icon size of 24dp. The onSurfaceVariant tint
// follows the active light or dark scheme.
1 -> Icon(
                                Icons.Default.Close,
                                stringResource(R.string.account_switcher_remove),
                                modifier = Modifier.size(20.dp),
                                tint = MaterialTheme.colorScheme.onSurfaceVariant
                            )
// Modifier order matters here. Padding comes first, so the 12dp above and below stays transparent
// and only the inner 32 by 4dp area is clipped and filled, for 28dp of total height. A 2dp corner
// radius on a 4dp-tall bar fully rounds its short ends. Putting background before clip would leave
// square corners.
2 -> Box(
                            modifier = Modifier
                                .padding(vertical = 12.dp)
                                .width(32.dp)
                                .height(4.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(MaterialTheme.colorScheme.outlineVariant)
                        )
// The fixed white colour and 18sp SemiBold weight do not come from the theme, so this title looks
// the same in light and dark schemes.
3 -> Text(
                                        stringResource(R.string.crop_photo),
                                        color = Color.White,
                                        fontSize = 18.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
// Without a size modifier, this icon keeps the Material 3 default of 24dp, unlike the 20dp icons
// in the other branches.
4 -> Icon(Icons.Default.Close, stringResource(R.string.cancel), tint = Color.White)
5 -> Text(stringResource(R.string.context_open_link), color = Color.White)
// The content description is what accessibility services announce. The 20dp size and fixed white
// tint match the other white menu icons.
6 -> Icon(
                                    Icons.Default.ContentCopy,
                                    stringResource(R.string.content_desc_copy),
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
7 -> Text(
                                        stringResource(R.string.context_pin),
                                        color = Color.White
                                    )
8 -> Icon(
                                    Icons.Default.PushPin,
                                    stringResource(R.string.content_desc_pin),
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
9 -> Text(
                                        stringResource(R.string.context_unpin),
                                        color = Color.White
                                    )
// This uses the same PushPin glyph as branch 8. Only the content description tells unpin from pin,
// so the visual stays the same while a screen reader announces the difference.
10 -> Icon(
                                    Icons.Default.PushPin,
                                    stringResource(R.string.content_desc_unpin),
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
11 -> Text(stringResource(R.string.edit), color = Color.White)
12 -> Icon(
                                    Icons.Default.Edit,
                                    stringResource(R.string.content_desc_edit),
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
// The theme's error colour is used for delete actions. Branch 15 renders the same text and colour
// as this one, and branch 17 the same icon as branch 14. Each copy is separate, so changing one
// branch leaves its twin as it was.
13 -> Text(
                                    stringResource(R.string.delete),
                                    color = MaterialTheme.colorScheme.error
                                )
14 -> Icon(
                                    Icons.Default.Delete,
                                    stringResource(R.string.content_desc_delete),
                                    modifier = Modifier.size(20.dp),
                                    tint = MaterialTheme.colorScheme.error
                                )
15 -> Text(
                                        stringResource(R.string.delete),
                                        color = MaterialTheme.colorScheme.error
                                    )
// With a null contentDescription, accessibility services treat this icon as decorative and skip
// it. Any spoken label has to come from nearby text.
16 -> Icon(
                                    Icons.Default.Share,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
17 -> Icon(
                                        Icons.Default.Delete,
                                        stringResource(R.string.content_desc_delete),
                                        modifier = Modifier.size(20.dp),
                                        tint = MaterialTheme.colorScheme.error
                                    )
18 -> Text(stringResource(R.string.copy_link), color = Color.White)
19 -> Icon(
                                    Icons.Default.ContentCopy,
                                    contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
20 -> Text(stringResource(R.string.reply), color = Color.White)
// The AutoMirrored icon flips horizontally in right-to-left layouts, unlike the Default icons in
// the other branches.
21 -> Icon(
                                    Icons.AutoMirrored.Filled.Reply,
                                    stringResource(R.string.content_desc_reply),
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
22 -> Text(stringResource(R.string.forward), color = Color.White)
// The Share glyph also appears in branch 16. Here it carries a forward description, so the same
// picture stands for a different action.
23 -> Icon(
                                    Icons.Default.Share,
                                    stringResource(R.string.content_desc_forward),
                                    modifier = Modifier.size(20.dp),
                                    tint = Color.White
                                )
24 -> Text(stringResource(R.string.copy), color = Color.White)
25 -> Text(
                                    stringResource(R.string.confirm_delete_chat_desc),
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
26 -> Text(
                                stringResource(R.string.confirm_clear_history),
                                color = MaterialTheme.colorScheme.onBackground
                            )
27 -> Text(
                                stringResource(R.string.confirm_clear_history_desc),
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
// Branch 28 emits no element, so the caller's slot stays empty and takes no space. This differs
// from the else branch, which still shows text.
28 -> {
                    }
else -> Text(
                                    stringResource(R.string.action_disappearing),
                                    color = MaterialTheme.colorScheme.onBackground
                                )
}
    }
}
