/*
 * Each instance holds one integer and, when invoked inside a composition, emits exactly one
 * Material 3 element chosen by it: an Icon, a Text or, for id 12, a TopAppBar. The companion
 * builds one instance per id from 0 to 29, so callers pass a ready composable value instead of
 * creating a new one at each call site. Labels come from string resources through stringResource,
 * and most colors come from MaterialTheme.colorScheme, so the output follows the current locale
 * and theme. The id is the only state and never changes, so one instance can be shared by any
 * number of callers.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.ai7talk.app.debug.R

// Shared composable icon, text and app bar contents, picked by classId
class SearchScreenLambda1(private val classId: Int) {
    /**
     * INSTANCE holds id 0 and INSTANCEn holds id n. An id outside 0 to 28 given to the constructor
     * reaches the else branch, the same branch that id 29 uses.
     */
    companion object {
        val INSTANCE   = SearchScreenLambda1(0)
        val INSTANCE1  = SearchScreenLambda1(1)
        val INSTANCE2  = SearchScreenLambda1(2)
        val INSTANCE3  = SearchScreenLambda1(3)
        val INSTANCE4  = SearchScreenLambda1(4)
        val INSTANCE5  = SearchScreenLambda1(5)
        val INSTANCE6  = SearchScreenLambda1(6)
        val INSTANCE7  = SearchScreenLambda1(7)
        val INSTANCE8  = SearchScreenLambda1(8)
        val INSTANCE9  = SearchScreenLambda1(9)
        val INSTANCE10 = SearchScreenLambda1(10)
        val INSTANCE11 = SearchScreenLambda1(11)
        val INSTANCE12 = SearchScreenLambda1(12)
        val INSTANCE13 = SearchScreenLambda1(13)
        val INSTANCE14 = SearchScreenLambda1(14)
        val INSTANCE15 = SearchScreenLambda1(15)
        val INSTANCE16 = SearchScreenLambda1(16)
        val INSTANCE17 = SearchScreenLambda1(17)
        val INSTANCE18 = SearchScreenLambda1(18)
        val INSTANCE19 = SearchScreenLambda1(19)
        val INSTANCE20 = SearchScreenLambda1(20)
        val INSTANCE21 = SearchScreenLambda1(21)
        val INSTANCE22 = SearchScreenLambda1(22)
        val INSTANCE23 = SearchScreenLambda1(23)
        val INSTANCE24 = SearchScreenLambda1(24)
        val INSTANCE25 = SearchScreenLambda1(25)
        val INSTANCE26 = SearchScreenLambda1(26)
        val INSTANCE27 = SearchScreenLambda1(27)
        val INSTANCE28 = SearchScreenLambda1(28)
        val INSTANCE29 = SearchScreenLambda1(29)
    }

    /**
     * The opt-in is needed because branch 12 calls TopAppBar and topAppBarColors, which are
     * experimental Material 3 APIs; it covers the whole method.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Every branch that sets a size or width starts from this empty chain, so no sizing
        // carries over from one branch to another.
        val modifier = Modifier
        // classId is fixed at construction, so an instance draws the same branch on every
        // recomposition; for example, INSTANCE3 always yields a 20 dp search icon tinted
        // outlineVariant.
        when (classId) {
            // The second argument is the content description read by accessibility services. With
            // no modifier, the icon keeps Icon's default size. Ids 0, 8, 23 and 27 all draw this
            // same back arrow.
            0 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
            // At 16 dp this is smaller than the 20 and 22 dp icons below, and the error tint sets
            // it apart from the close icon in branch 6, which has the same size.
            1 -> Icon(Icons.Default.Close, stringResource(R.string.cancel), modifier = modifier.size(16.dp), tint = MaterialTheme.colorScheme.error)
            2 -> Text(text = stringResource(R.string.search), color = MaterialTheme.colorScheme.outlineVariant, fontSize = 15.sp)
            3 -> Icon(Icons.Default.Search, stringResource(R.string.content_desc_search), modifier = modifier.size(20.dp), tint = MaterialTheme.colorScheme.outlineVariant)
            4 -> Icon(Icons.Default.Close, stringResource(R.string.close), modifier = modifier.size(20.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            5 -> Icon(Icons.Default.Explore, stringResource(R.string.discover_explore), modifier = modifier.size(22.dp), tint = MaterialTheme.colorScheme.primary)
            6 -> Icon(Icons.Default.Close, stringResource(R.string.remove), modifier = modifier.size(16.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            7 -> Text(text = stringResource(R.string.screen_key_verification), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Bold, fontSize = 18.sp)
            8 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
            9 -> Text(text = stringResource(R.string.server_restart_required), fontWeight = FontWeight.SemiBold)
            10 -> Text(text = stringResource(R.string.server_restart_message))
            11 -> Text(text = stringResource(R.string.screen_settings), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold, fontSize = 20.sp)
            // Branch 12 uses INSTANCE11 as its title, so the bar shows the 20 sp semibold settings
            // text on a surfaceVariant container. Any change to branch 11 also changes this bar's
            // title.
            12 -> TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                title = { INSTANCE11() },
            )
            // Color.White is fixed, so branches 13 to 16 ignore the theme's color scheme. Branches
            // 14 and 15 draw the same close icon.
            13 -> Icon(Icons.Default.Delete, stringResource(R.string.delete), tint = Color.White)
            14 -> Icon(Icons.Default.Close, stringResource(R.string.close), tint = Color.White)
            15 -> Icon(Icons.Default.Close, stringResource(R.string.close), tint = Color.White)
            // Alpha 0.5f halves the white's opacity. Center alignment has a visible effect only
            // because fillMaxWidth stretches the Text to the full available width.
            16 -> Text(text = stringResource(R.string.status_placeholder), color = Color.White.copy(alpha = 0.5f), fontSize = 20.sp, modifier = modifier.fillMaxWidth(), textAlign = TextAlign.Center)
            17 -> Text(text = stringResource(R.string.status_delete_title))
            18 -> Text(text = stringResource(R.string.status_delete_confirm))
            19 -> Text(text = stringResource(R.string.status_title), fontWeight = FontWeight.Bold)
            // No tint is passed here, so Icon falls back to its default tint, taken from the
            // surrounding content color, unlike the other back arrows.
            20 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
            21 -> Icon(Icons.Default.Add, stringResource(R.string.status_add), tint = MaterialTheme.colorScheme.onPrimary)
            22 -> Text(text = stringResource(R.string.sticker_store_title), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.SemiBold, fontSize = 20.sp)
            23 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
            24 -> Icon(Icons.Default.Add, stringResource(R.string.create_sticker_pack_title))
            25 -> Text(text = stringResource(R.string.sticker_store_search), color = MaterialTheme.colorScheme.onSurfaceVariant)
            26 -> Icon(Icons.Default.Search, stringResource(R.string.content_desc_search), tint = MaterialTheme.colorScheme.onSurfaceVariant)
            27 -> Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back), tint = MaterialTheme.colorScheme.onBackground)
            // The else that follows handles id 29 and any other id outside 0 to 28, so an
            // unexpected id still shows the topics delete-confirm text instead of failing.
            28 -> Text(text = stringResource(R.string.topics_delete), color = MaterialTheme.colorScheme.onBackground)
            else -> Text(text = stringResource(R.string.topics_delete_confirm), color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}
