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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
 * pack installs or uninstalls in place. The top bar's add button opens the pack creation page.
 */
@Composable
fun StickerStoreScreen(onBack: () -> Unit, onCreatePack: () -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    val selectedTab = remember { mutableIntStateOf(0) }
    val featuredPacks = remember { mutableStateOf(emptyList<StickerPack>()) }
    val allPacks = remember { mutableStateOf(emptyList<StickerPack>()) }
    val installedIds = remember { mutableStateOf(emptySet<String>()) }
    LaunchedEffect(Unit) { launchStickerStoreLoads(scope, installedIds, isLoading, error, selectedTab, featuredPacks, allPacks) }
    val reload = { loadStickerStorePacks(scope, isLoading, error, selectedTab, featuredPacks, allPacks, query.value) }

    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { HelpScreenTopBar(R.string.sticker_store_title, onBack) }
                IconButton(onClick = onCreatePack) { Icon(Icons.Default.Add, stringResource(R.string.create_sticker_pack_title)) }
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                placeholder = { Text(stringResource(R.string.sticker_store_search_hint)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { reload() }),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
            )
            TabRow(selectedTabIndex = selectedTab.intValue, containerColor = MaterialTheme.colorScheme.background) {
                listOf(R.string.discover_featured, R.string.sticker_store_title).forEachIndexed { index, label ->
                    Tab(selected = selectedTab.intValue == index, onClick = { selectedTab.intValue = index; reload() }, text = { Text(stringResource(label)) })
                }
            }
            val packs = if (selectedTab.intValue == 0 && query.value.isBlank()) featuredPacks.value else allPacks.value
            when {
                isLoading.value -> Box(Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
                }
                error.value != null -> Box(Modifier.fillMaxSize().weight(1f), contentAlignment = Alignment.Center) {
                    Text(stringResource(R.string.sticker_store_error), color = MaterialTheme.colorScheme.error, fontSize = 16.sp)
                }
                packs.isEmpty() -> Column(Modifier.fillMaxSize().weight(1f).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(stringResource(R.string.sticker_store_empty), color = MaterialTheme.colorScheme.onBackground, fontWeight = FontWeight.Medium, fontSize = 18.sp)
                    Text(stringResource(R.string.sticker_store_empty_desc), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
                }
                else -> LazyColumn(Modifier.fillMaxSize().weight(1f).padding(horizontal = 16.dp)) {
                    items(packs, key = { it.id }) { pack ->
                        StickerPackItemLambda(pack, pack.id in installedIds.value, { scope.launch { toggleStickerInstall(installedIds, pack.id) } }, 0)()
                    }
                }
            }
        }
    }
}

/** A pack of the store: its preview, title and sticker count, and add or remove. */
@Composable
fun StickerPackItem(pack: StickerPack, isInstalled: Boolean, onToggleInstall: () -> Unit) {
    val preview = (pack.thumbnailFileId ?: pack.stickers.firstOrNull()?.fileId)?.let { "${ApiClient.getBaseUrl()}files/$it" }
    Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(56.dp).clip(RoundedCornerShape(10.dp)).background(MaterialTheme.colorScheme.surfaceVariant), contentAlignment = Alignment.Center) {
            if (preview != null) AsyncImage(model = preview, contentDescription = pack.title, modifier = Modifier.size(52.dp), contentScale = ContentScale.Fit)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(pack.title.ifBlank { pack.name }, color = MaterialTheme.colorScheme.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(pack.stickerCount.toString(), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp)
        }
        if (isInstalled) {
            OutlinedButton(onClick = onToggleInstall, contentPadding = PaddingValues(horizontal = 14.dp)) { Text(stringResource(R.string.remove)) }
        } else {
            Button(onClick = onToggleInstall, contentPadding = PaddingValues(horizontal = 14.dp)) { Text(stringResource(R.string.add)) }
        }
    }
}
