/*
 * Renders a fixed set of small Compose pieces (labels, hints, dialog texts and icons), each picked
 * by an integer index. A caller takes one of the companion instances and calls Content from inside
 * a composable scope. Content switches on the stored index and emits exactly one Text or Icon.
 * Every string is loaded with stringResource, so it follows the current locale, and colors are
 * read from MaterialTheme during composition, so they follow the theme active where Content is
 * called. Instances keep nothing but the index, so one instance can be reused in any number of
 * places.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight

import com.ai7talk.app.debug.R

/**
 * Any Int is accepted. Values 0 through 28 each select their own branch, and every other value,
 * negative ones included, falls through to the final else.
 */
class DevicesScreenLambda9(private val classId: Int) {
    // classId picks which of the shared composable bodies this instance renders
    @Composable
    fun Content() {
        // The when is used as a statement and every branch emits a single composable. No branch
        // sets a modifier other than size, so padding and placement are decided at the call site.
        when (classId) {
            // No color, size or weight is given here, so Text takes the content color and text
            // style supplied by the enclosing composition.
            0 -> 
        Text(
            text = stringResource(R.string.confirm_terminate_all),

            
        )
    
            // There is no size modifier, so the icon keeps Icon's default 24.dp. The onBackground
            // tint contrasts with the screen background.
            1 ->                         Icon(
                            Icons.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    
            // This placeholder text uses the muted outlineVariant color at 15.sp, the same tint as
            // the search icon in branch 3.
            2 ->                             Text(
                                text = stringResource(R.string.discover_search_hint),
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 15.sp
                            )
                        
            // This is a 20.dp search icon. Branch 24 draws the same icon and size but tints it
            // onSurfaceVariant, so the two differ only in color.
            3 ->                         Icon(
                            Icons.Filled.Search,
                            contentDescription = stringResource(R.string.content_desc_search),
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.outlineVariant
                        )
                    
            // Close icons appear in branches 4, 11, 14 and 25, at 20, 14, 14 and 18.dp, with the
            // descriptions close, remove, btn_clear and btn_clear. Screen readers read the
            // description aloud, so the branch chosen decides what is announced.
            4 ->                         Icon(
                            Icons.Filled.Close,
                            contentDescription = stringResource(R.string.close),
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    
            // This title is 20.sp SemiBold, larger than the 18.sp title in branch 7.
            5 ->             Text(
                text = stringResource(R.string.screen_encryption),
                color = MaterialTheme.colorScheme.onBackground,
                fontSize = 20.sp, fontWeight = FontWeight.SemiBold
            )
        
            // The chevron uses outlineVariant, the same muted tint as the search icon in branch 3,
            // rather than a text color.
            6 ->                         Icon(
                            Icons.Filled.ChevronRight,
                            contentDescription = stringResource(R.string.content_desc_navigate_next),
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.outlineVariant
                        )
                    
            // This title sets size and weight but no color, so its color comes from the
            // surrounding content color.
            7 ->             Text(
                text = stringResource(R.string.encryption_export_dialog_title),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        
            // Branches 8 and 9 are the password and confirmation labels. Both are 13.sp, so they
            // match each other.
            8 ->             Text(
                text = stringResource(R.string.encryption_export_password),
                fontSize = 13.sp
            )
        
            9 ->             Text(
                text = stringResource(R.string.encryption_export_confirm_password),
                fontSize = 13.sp
            )
        
            // No fontSize is set, so the size comes from the ambient text style, unlike branch 5,
            // which fixes 20.sp.
            10 ->         Text(
            text = stringResource(R.string.screen_group_info),
            color = MaterialTheme.colorScheme.onBackground,
            fontWeight = FontWeight.SemiBold
        )
    
            // This is the only Close icon tinted primary, drawn at 14.dp with the remove
            // description.
            11 ->                         Icon(
                            Icons.Filled.Close,
                            contentDescription = stringResource(R.string.remove),
                            modifier = Modifier.size(14.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    
            // Branches 12 and 13 are hints at 13.sp and 14.sp, both in outlineVariant like the
            // other placeholder texts.
            12 ->                         Text(
                                text = stringResource(R.string.topic_tags_hint),
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 13.sp
                            )
                        
            13 ->                         Text(
                                text = stringResource(R.string.banned_words_hint),
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 14.sp
                            )
                        
            // Branches 14 and 25 share the btn_clear description and tint and differ only in size,
            // 14.dp against 18.dp.
            14 ->                         Icon(
                            Icons.Filled.Close,
                            contentDescription = stringResource(R.string.btn_clear),
                            modifier = Modifier.size(14.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    
            15 ->                         Icon(
                            Icons.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.back),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    
            // As in branch 0, nothing is styled here, so color and size come from the caller's
            // scope.
            16 ->                         Text(
                                text = stringResource(R.string.context_unmute),
                                
                            )
                        
            17 ->                         Icon(
                            Icons.Filled.Edit,
                            contentDescription = stringResource(R.string.edit),
                            tint = MaterialTheme.colorScheme.onBackground
                        )
                    
            // Branches 18 through 22 are bare labels that take all their styling from the caller.
            // By resource name they run from the 1h mute up to mute_forever.
            18 ->             Text(stringResource(R.string.mute_1h))
        
            19 ->             Text(stringResource(R.string.mute_8h))
        
            20 ->             Text(stringResource(R.string.mute_24h))
        
            21 ->             Text(stringResource(R.string.mute_7d))
        
            22 ->             Text(stringResource(R.string.mute_forever))
        
            // This hint is 14.sp in outlineVariant, one size smaller than the 15.sp hint in branch
            // 2.
            23 ->                         Text(
                                text = stringResource(R.string.label_search_members),
                                color = MaterialTheme.colorScheme.outlineVariant,
                                fontSize = 14.sp
                            )
                        
            24 ->                         Icon(
                            Icons.Filled.Search,
                            contentDescription = stringResource(R.string.content_desc_search),
                            modifier = Modifier.size(20.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    
            // This clear icon is 18.dp, between the 14.dp of branch 14 and the 20.dp of branch 4.
            25 ->                         Icon(
                            Icons.Filled.Close,
                            contentDescription = stringResource(R.string.btn_clear),
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    
            // Branches 26 and 28 use onSurfaceVariant for secondary body text, while branch 27 and
            // the else branch use onBackground.
            26 ->                             Text(
                                text = stringResource(R.string.confirm_leave_group_desc),
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        
            27 ->                                 Text(
                                    text = stringResource(R.string.owner_leave_title),
                                    color = MaterialTheme.colorScheme.onBackground
                                )
                            
            // The else branch after this one catches every index not listed above. INSTANCE29, and
            // any index outside 0 to 28, therefore renders the transfer-ownership label.
            28 ->                             Text(
                                text = stringResource(R.string.confirm_remove_member_desc),
                                color = MaterialTheme.colorScheme.onSurfaceVariant
                            )
                        
            else ->                 Text(
                                text = stringResource(R.string.btn_transfer_ownership),
                                color = MaterialTheme.colorScheme.onBackground
                            )
                        
        }
    }

    /**
     * One instance is built for each index from 0 to 29 when the companion is first loaded. Each
     * name's suffix equals its index, except INSTANCE, which holds index 0.
     */
    companion object {
        val INSTANCE = DevicesScreenLambda9(0)
        val INSTANCE1 = DevicesScreenLambda9(1)
        val INSTANCE2 = DevicesScreenLambda9(2)
        val INSTANCE3 = DevicesScreenLambda9(3)
        val INSTANCE4 = DevicesScreenLambda9(4)
        val INSTANCE5 = DevicesScreenLambda9(5)
        val INSTANCE6 = DevicesScreenLambda9(6)
        val INSTANCE7 = DevicesScreenLambda9(7)
        val INSTANCE8 = DevicesScreenLambda9(8)
        val INSTANCE9 = DevicesScreenLambda9(9)
        val INSTANCE10 = DevicesScreenLambda9(10)
        val INSTANCE11 = DevicesScreenLambda9(11)
        val INSTANCE12 = DevicesScreenLambda9(12)
        val INSTANCE13 = DevicesScreenLambda9(13)
        val INSTANCE14 = DevicesScreenLambda9(14)
        val INSTANCE15 = DevicesScreenLambda9(15)
        val INSTANCE16 = DevicesScreenLambda9(16)
        val INSTANCE17 = DevicesScreenLambda9(17)
        val INSTANCE18 = DevicesScreenLambda9(18)
        val INSTANCE19 = DevicesScreenLambda9(19)
        val INSTANCE20 = DevicesScreenLambda9(20)
        val INSTANCE21 = DevicesScreenLambda9(21)
        val INSTANCE22 = DevicesScreenLambda9(22)
        val INSTANCE23 = DevicesScreenLambda9(23)
        val INSTANCE24 = DevicesScreenLambda9(24)
        val INSTANCE25 = DevicesScreenLambda9(25)
        val INSTANCE26 = DevicesScreenLambda9(26)
        val INSTANCE27 = DevicesScreenLambda9(27)
        val INSTANCE28 = DevicesScreenLambda9(28)
        /**
         * Index 29 has no branch of its own, so this instance renders through the else branch.
         */
        val INSTANCE29 = DevicesScreenLambda9(29)
    }
}
