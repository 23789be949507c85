/*
 * Builds the sticker store screen from remembered states for the query, the loading flag, the
 * error, the selected tab, the two pack lists and the installed ids. When the screen first
 * composes, launchStickerStoreLoads fills these states in the remembered scope. The same states
 * and scope then go to StickerStoreContent. Later loads write into these same states, and
 * recomposition picks up each change. StickerStoreTabClick and loadStickerStorePacks reuse the
 * states to change tabs. StickerPackItem draws one pack row and leaves the install decision to its
 * caller.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.StickerPack
import kotlinx.coroutines.launch

/**
 * The sticker store: a pack search, then the featured packs (tab 0) or all packs (tab 1); each
 * pack installs or uninstalls in place. The add button opens the pack creation page.
 */
@Composable
fun StickerStoreScreen(onBack: () -> Unit, onCreatePack: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val keyboardController = LocalSoftwareKeyboardController.current
    // The query starts empty. StickerStoreTabClick turns a blank query into null, so a blank
    // search loads the tab's own list and not search results.
    val query = remember { mutableStateOf("") }
    // These states are typed Any? and cast back to their real types where they are passed on. The
    // casts hold only while each is written with a Boolean, a String?, or a List<StickerPack>. The
    // flag starts true to match the load that the LaunchedEffect below starts at once.
    val isLoading = remember { mutableStateOf<Any?>(true) }
    val error = remember { mutableStateOf<Any?>(null) }
    val selectedTab = remember { mutableIntStateOf(0) }
    val featuredPacks = remember { mutableStateOf<Any?>(emptyList<StickerPack>()) }
    val allPacks = remember { mutableStateOf<Any?>(emptyList<StickerPack>()) }
    // The ids start empty and are passed to the first load together with the content.
    val installedIds = remember { mutableStateOf(emptySet<String>()) }
    // Tab 0 is featured and tab 1 is all packs. This order must match the selectedTab values that
    // the loads read.
    val tabs = listOf(stringResource(R.string.discover_featured), stringResource(R.string.sticker_store_title))
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit) {
        launchStickerStoreLoads(
            scope, installedIds, isLoading as MutableState<Boolean>, error as MutableState<String?>, selectedTab,
            featuredPacks as MutableState<List<StickerPack>>, allPacks as MutableState<List<StickerPack>>,
        )
    }

    Scaffold(
        topBar = { VaultAddMenuLambda1(3, onBack)() },
        floatingActionButton = { VaultAddMenuLambda1(4, onCreatePack)() },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        StickerStoreContent(innerPadding, scope, keyboardController, query, isLoading, error, selectedTab, featuredPacks, allPacks, tabs, installedIds)
    }
}

/** A pack of the store: its preview, title and sticker count, and add or remove. */
@Composable
fun StickerPackItem(pack: StickerPack, isInstalled: Boolean, onToggleInstall: () -> Unit) {
    // The preview uses the thumbnail's file id, or else the first sticker's. It is appended to the
    // base URL after "files/", so id abc gives the base followed by files/abc. When neither id
    // exists the preview is null, and the box stays empty.
    val preview = (pack.thumbnailFileId ?: pack.stickers.firstOrNull()?.fileId)?.let { "${ApiClient.getBaseUrl()}files/$it" }
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The 52dp image inside the 56dp box leaves a 2dp margin on each side of the rounded
        // background.
        Box(Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) {
            if (preview != null) AsyncImage(model = preview, contentDescription = pack.title, modifier = Modifier.size(52.dp), contentScale = ContentScale.Fit)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            // A blank title falls back to the pack's name.
            Text(pack.title.ifBlank { pack.name }, color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(pack.stickerCount.toString(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
        // Both buttons call the same onToggleInstall. The caller chooses install or uninstall from
        // its own state, and isInstalled only picks the outlined Remove or the filled Add.
        if (isInstalled) {
            OutlinedButton(onClick = onToggleInstall, contentPadding = PaddingValues(horizontal = 14.dp)) { Text(stringResource(R.string.remove)) }
        } else {
            Button(onClick = onToggleInstall, contentPadding = PaddingValues(horizontal = 14.dp)) { Text(stringResource(R.string.add)) }
        }
    }
}
