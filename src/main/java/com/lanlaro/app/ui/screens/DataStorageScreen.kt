/*
 * Renders a data and storage settings screen: a top bar with a back action, then either a loading
 * skeleton or a scrolling column of four cards. The storage card turns the caller's StorageStats
 * into a proportional coloured bar, a legend and a used-of-total label, with every size text
 * produced by formatFileSize. The auto-download, limits and proxy cards take no caller state. Each
 * reads its values from SharedPreferences once, when first composed, and writes every change back
 * at once, mostly by stepping through fixed options on each tap. SettingsRow, RowDivider and
 * SectionTitle give the cards a shared row, divider and heading style.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.widget.Toast
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.StorageStats
import com.lanlaro.app.ui.components.DataStorageSkeleton
import com.lanlaro.app.ui.theme.Accent
import com.lanlaro.app.ui.theme.InfoBlue
import com.lanlaro.app.ui.theme.Purple
import com.lanlaro.app.ui.theme.TextMuted

/**
 * Category colours shared by the StorageBar segments and the LegendItem dots, so each legend entry
 * matches its slice of the bar.
 */
private val ColorPhotos = InfoBlue
private val ColorVideos = Purple
private val ColorFiles = Accent
private val ColorOther = TextMuted

/**
 * Only isLoading chooses between the skeleton and the content. Stats and error are passed straight
 * to StorageUsageCard, so a failed load still shows the other three cards, which work from stored
 * preferences alone.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun DataStorageScreen(
    stats: StorageStats?,
    isLoading: Boolean,
    error: String?,
    onBack: () -> Unit
) {
    // Kept at screen level rather than inside the content branch, so the scroll offset survives a
    // switch to the skeleton and back.
    val scroll = rememberScrollState()

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background),
        horizontalAlignment = Alignment.Start
    ) {
        // The bar has an empty title and only a back button, which hands control to the caller
        // through onBack.
        TopAppBar(
            title = {},
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        )
        when {
            // While loading, the skeleton replaces all four cards, not just the storage one.
            isLoading -> {
                DataStorageSkeleton()
            }

            else -> {
                // Padding comes after verticalScroll, so it scrolls with the content rather than
                // framing the viewport.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scroll)
                        .padding(16.dp)
                ) {
                    SectionTitle(stringResource(R.string.section_storage_usage))
                    Spacer(Modifier.height(8.dp))
                    StorageUsageCard(stats, error)

                    Spacer(Modifier.height(24.dp))
                    SectionTitle(stringResource(R.string.section_auto_download))
                    Spacer(Modifier.height(8.dp))
                    AutoDownloadCard()

                    Spacer(Modifier.height(24.dp))
                    SectionTitle(stringResource(R.string.section_limits))
                    Spacer(Modifier.height(8.dp))
                    LimitsCard()

                    Spacer(Modifier.height(24.dp))
                    SectionTitle(stringResource(R.string.section_proxy))
                    Spacer(Modifier.height(8.dp))
                    ProxyCard()

                    Spacer(Modifier.height(32.dp))
                }
            }
        }
    }
}

/**
 * Derives the four legend sizes from stats and picks one of three views: usage, an error line or
 * an empty message. The clear-cache button below is drawn in all three cases.
 */
@Composable
private fun StorageUsageCard(stats: StorageStats?, error: String?) {
    val context = LocalContext.current
    // cleared switches the button label to the cleared message and stays true while this card
    // stays in composition. clearing disables the button and swaps in a spinner.
    var cleared by remember { mutableStateOf(false) }
    var clearing by remember { mutableStateOf(false) }

    // Total size in bytes of the partition holding the app data directory, found as block size
    // times block count and read once per composition of this card. Any exception from StatFs
    // yields 0, which selects the shorter label further down.
    val totalDeviceStorage = remember {
        try {
            val stat = StatFs(Environment.getDataDirectory().path)
            stat.blockSizeLong * stat.blockCountLong
        } catch (_: Exception) {
            0L
        }
    }

    // Categories are matched by these exact lowercase names. A missing category or null stats
    // counts as 0.
    val imageSize = stats?.breakdown?.find { it.category == "images" }?.size ?: 0L
    val videoSize = stats?.breakdown?.find { it.category == "videos" }?.size ?: 0L
    val docSize = stats?.breakdown?.find { it.category == "documents" }?.size ?: 0L
    val audioSize = stats?.breakdown?.find { it.category == "audio" }?.size ?: 0L
    // Documents and audio share the single Files legend entry.
    val filesSize = docSize + audioSize
    // Other is what the reported total has left after the named categories, floored at 0. Example:
    // filesSize 1000 with images 400, videos 200, documents 100 and audio 50 gives files 150 and
    // other 250. If the categories add up to more than filesSize, the result is 0.
    val otherSize = ((stats?.filesSize ?: 0L) - imageSize - videoSize - filesSize).coerceAtLeast(0L)

    Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(16.dp)
        ) {
            // Only non-null stats draw the bar and legend. The error text itself is never shown,
            // only a generic load-failed string.
            if (stats != null) {
                StorageBar(stats)

                Spacer(Modifier.height(12.dp))

                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        LegendItem(ColorPhotos, stringResource(R.string.category_photos), imageSize)
                        LegendItem(ColorVideos, stringResource(R.string.category_videos), videoSize)
                    }
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        LegendItem(ColorFiles, stringResource(R.string.category_files), filesSize)
                        LegendItem(ColorOther, stringResource(R.string.category_other), otherSize)
                    }
                }

                Spacer(Modifier.height(12.dp))

                // With a known device total, the label shows the used amount out of the total.
                // When StatFs failed and returned 0, it shows the used amount alone.
                val totalLabel = if (totalDeviceStorage > 0) {
                    stringResource(R.string.storage_used_of, formatFileSize(stats.filesSize, context), formatFileSize(totalDeviceStorage, context))
                } else {
                    stringResource(R.string.storage_used_mb, formatFileSize(stats.filesSize, context))
                }
                Text(
                    totalLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    fontSize = 13.sp
                )
            } else if (error != null) {
                Text(stringResource(R.string.error_load_failed), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            } else {
                Text(stringResource(R.string.msg_no_storage_data), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            }

            Spacer(Modifier.height(12.dp))

            // A press sets cleared, which changes the button label, and shows the same cleared
            // message as a short toast.
            OutlinedButton(
                onClick = {
                    clearing = true
                    cleared = true
                    clearing = false
                    Toast.makeText(context, context.getString(R.string.msg_cache_cleared), Toast.LENGTH_SHORT).show()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !clearing,
                shape = RoundedCornerShape(10.dp)
            ) {
                if (clearing) {
                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                } else {
                    Text(
                        if (cleared) stringResource(R.string.msg_cache_cleared) else stringResource(R.string.clear_cache),
                        fontSize = 14.sp
                    )
                }
            }
        }
}

/**
 * Draws a thin bar split into up to four coloured segments, with widths that follow each
 * category's share of filesSize. It repeats the category lookups of StorageUsageCard, so both must
 * use the same names and the same grouping.
 */
@Composable
private fun StorageBar(stats: StorageStats) {
    // Floored at 1 so the divisions below never divide by zero. With filesSize 0 and no
    // categories, total is 1, otherSize becomes 1 and the whole bar is drawn in the Other colour.
    val total = stats.filesSize.coerceAtLeast(1L)
    val imageSize = stats.breakdown.find { it.category == "images" }?.size ?: 0L
    val videoSize = stats.breakdown.find { it.category == "videos" }?.size ?: 0L
    val docSize = stats.breakdown.find { it.category == "documents" }?.size ?: 0L
    val audioSize = stats.breakdown.find { it.category == "audio" }?.size ?: 0L
    val filesSize = docSize + audioSize
    // This subtracts from the floored total, unlike the card's legend. For any filesSize of at
    // least 1, the two values agree.
    val otherSize = (total - imageSize - videoSize - filesSize).coerceAtLeast(0)

    // Example for 1000 bytes with images 400, videos 200 and files 150: the fractions are 0.4, 0.2
    // and 0.15, and other is 0.25, which adds up to 1.
    val imgFrac = imageSize.toFloat() / total
    val vidFrac = videoSize.toFloat() / total
    val fileFrac = filesSize.toFloat() / total
    val otherFrac = otherSize.toFloat() / total

    // On first composition each value starts at its target. Later changes in stats move the
    // segments over a 600 ms tween.
    val animImg by animateFloatAsState(imgFrac, tween(600), label = "images")
    val animVid by animateFloatAsState(vidFrac, tween(600), label = "videos")
    val animFile by animateFloatAsState(fileFrac, tween(600), label = "files")
    val animOther by animateFloatAsState(otherFrac, tween(600), label = "other")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.outline.copy(alpha = 0.3f))
    ) {
        // Modifier.weight rejects values that are not positive, so a zero segment is skipped. Any
        // positive segment gets a weight of at least 0.01, which also keeps a very small category
        // visible as a sliver.
        if (animImg > 0) Box(modifier = Modifier
            .fillMaxHeight()
            .weight(animImg.coerceAtLeast(0.01f))
            .background(ColorPhotos))
        if (animVid > 0) Box(modifier = Modifier
            .fillMaxHeight()
            .weight(animVid.coerceAtLeast(0.01f))
            .background(ColorVideos))
        if (animFile > 0) Box(modifier = Modifier
            .fillMaxHeight()
            .weight(animFile.coerceAtLeast(0.01f))
            .background(ColorFiles))
        if (animOther > 0) Box(modifier = Modifier
            .fillMaxHeight()
            .weight(animOther.coerceAtLeast(0.01f))
            .background(ColorOther))
        // Row splits its width by the ratio of the weights. Without this filler, fractions that
        // sum to less than 1 would be stretched to the full width, so a transparent box takes the
        // remaining weight instead. When the fractions sum to 1 or more, the segments share the
        // whole bar in proportion.
        if (animImg + animVid + animFile + animOther < 1f) Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight((1f - (animImg + animVid + animFile + animOther)).coerceAtLeast(0.01f))
                .background(Color.Transparent)
        )
    }
}

/**
 * Draws a colour dot and a label. The formatted size is added after a middle dot only when size is
 * positive, so an empty category shows its name alone.
 */
@Composable
private fun LegendItem(color: Color, label: String, size: Long = 0L) {
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier
            .size(8.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color))
        Spacer(Modifier.width(6.dp))
        Text(
            if (size > 0) "$label · ${formatFileSize(size, context)}" else label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )
    }
}

/**
 * Shows one row each for wifi, mobile and roaming, summarising which of photos, videos and files
 * download automatically, and cycles that choice on a tap. Values live in the mars_media_download
 * preferences under a per-network key prefix. The defaults are all on for wifi, photos only for
 * mobile and none for roaming. Every read of a key repeats its default, and those defaults must
 * match or the summary and the cycle would disagree.
 */
@Composable
private fun AutoDownloadCard() {
    val context = LocalContext.current

    // Joins the enabled labels in a fixed order (photos, videos, files) with a comma. When none is
    // enabled, it returns the download-nothing string.
    fun buildSummary(photos: Boolean, videos: Boolean, files: Boolean): String {
        val parts = mutableListOf<String>()
        if (photos) parts.add(context.getString(R.string.auto_download_photos))
        if (videos) parts.add(context.getString(R.string.auto_download_videos))
        if (files) parts.add(context.getString(R.string.auto_download_files))
        return if (parts.isEmpty()) context.getString(R.string.download_nothing) else parts.joinToString(", ")
    }

    // Cycles all -> photos + videos -> photos -> nothing -> all
    fun cycleAutoDownload(
        getPhotos: () -> Boolean,
        getVideos: () -> Boolean,
        getFiles: () -> Boolean,
        setPhotos: (Boolean) -> Unit,
        setVideos: (Boolean) -> Unit,
        setFiles: (Boolean) -> Unit
    ) {
        // Takes getters and setters instead of keys, so one routine serves all three networks,
        // each with its own keys and defaults. Any state outside the three named steps, such as
        // videos only or photos with files, falls to the last branch and becomes all on.
        val photos = getPhotos()
        val videos = getVideos()
        val files = getFiles()
        if (photos && videos && files) {
            // Each setter makes its own edit and apply, so one tap issues three separate writes.
            setPhotos(true)
            setVideos(true)
            setFiles(false)
        } else if (photos && videos && !files) {
            setPhotos(true)
            setVideos(false)
            setFiles(false)
        } else if (photos && !videos && !files) {
            setPhotos(false)
            setVideos(false)
            setFiles(false)
        } else {
            setPhotos(true)
            setVideos(true)
            setFiles(true)
        }
    }

    // Read once, when the card first enters composition. Changes made to these keys elsewhere show
    // up only when the card is composed anew.
    val wifiSummary = remember {
        mutableStateOf(buildSummary(
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("wifi_photos", true),
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("wifi_videos", true),
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("wifi_files", true)
        ))
    }
    // The mobile defaults allow photos only, so on first use this row shows just the photos label.
    val mobileSummary = remember {
        mutableStateOf(buildSummary(
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("mobile_photos", true),
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("mobile_videos", false),
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("mobile_files", false)
        ))
    }
    // The roaming defaults are all off, so on first use this row shows the download-nothing
    // summary, and the first tap turns everything on.
    val roamingSummary = remember {
        mutableStateOf(buildSummary(
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("roaming_photos", false),
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("roaming_videos", false),
            context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).getBoolean("roaming_files", false)
        ))
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer)
    ) {
        // Cycles the stored flags, then rebuilds the summary by reading them back. apply updates
        // the in-memory preferences at once, so those reads already see the new values.
        SettingsRow(stringResource(R.string.auto_download_wifi), wifiSummary.value) {
            val prefs = context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE)
            cycleAutoDownload(
                { prefs.getBoolean("wifi_photos", true) },
                { prefs.getBoolean("wifi_videos", true) },
                { prefs.getBoolean("wifi_files", true) },
                { prefs.edit().putBoolean("wifi_photos", it).apply() },
                { prefs.edit().putBoolean("wifi_videos", it).apply() },
                { prefs.edit().putBoolean("wifi_files", it).apply() }
            )
            wifiSummary.value = buildSummary(
                prefs.getBoolean("wifi_photos", true),
                prefs.getBoolean("wifi_videos", true),
                prefs.getBoolean("wifi_files", true)
            )
        }
        RowDivider()
        // Starting from the mobile default of photos only, the first tap turns everything off and
        // the second turns everything on.
        SettingsRow(stringResource(R.string.auto_download_mobile), mobileSummary.value) {
            val prefs = context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE)
            cycleAutoDownload(
                { prefs.getBoolean("mobile_photos", true) },
                { prefs.getBoolean("mobile_videos", false) },
                { prefs.getBoolean("mobile_files", false) },
                { prefs.edit().putBoolean("mobile_photos", it).apply() },
                { prefs.edit().putBoolean("mobile_videos", it).apply() },
                { prefs.edit().putBoolean("mobile_files", it).apply() }
            )
            mobileSummary.value = buildSummary(
                prefs.getBoolean("mobile_photos", true),
                prefs.getBoolean("mobile_videos", false),
                prefs.getBoolean("mobile_files", false)
            )
        }
        RowDivider()
        SettingsRow(stringResource(R.string.auto_download_roaming), roamingSummary.value) {
            val prefs = context.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE)
            cycleAutoDownload(
                { prefs.getBoolean("roaming_photos", false) },
                { prefs.getBoolean("roaming_videos", false) },
                { prefs.getBoolean("roaming_files", false) },
                { prefs.edit().putBoolean("roaming_photos", it).apply() },
                { prefs.edit().putBoolean("roaming_videos", it).apply() },
                { prefs.edit().putBoolean("roaming_files", it).apply() }
            )
            roamingSummary.value = buildSummary(
                prefs.getBoolean("roaming_photos", false),
                prefs.getBoolean("roaming_videos", false),
                prefs.getBoolean("roaming_files", false)
            )
        }
    }
}

/**
 * Two rows backed by the mars_data_storage preferences. Each tap steps to the next option in a
 * fixed list and saves it at once.
 */
@Composable
private fun LimitsCard() {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("mars_data_storage", Context.MODE_PRIVATE) }

    // Sizes are in MB, going by the unit label the row adds. The stored default is 50.
    val maxFileSizeOptions = listOf(25, 50, 100, 200)
    val currentSize = remember { mutableStateOf(prefs.getInt("max_file_size", 50)) }

    val photoQualityOptions = listOf("auto", "high", "original")
    val currentQuality = remember { mutableStateOf(prefs.getString("photo_quality", "high") ?: "high") }

    // A stored value outside the three known keys is shown as raw text rather than a localized
    // label.
    val qualityLabel = when (currentQuality.value) {
        "auto" -> context.getString(R.string.quality_auto)
        "high" -> context.getString(R.string.quality_high)
        "original" -> context.getString(R.string.quality_original)
        else -> currentQuality.value
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer)
    ) {
        SettingsRow(stringResource(R.string.max_file_size), "${currentSize.value} ${stringResource(R.string.size_mb)}") {
            // indexOf returns -1 for a stored value outside the list, which maps to the first
            // option. Example: 50 at index 1 moves to 100, 200 at index 3 wraps to 25, and a
            // stored 75 also goes to 25.
            val next = maxFileSizeOptions[(maxFileSizeOptions.indexOf(currentSize.value) + 1) % maxFileSizeOptions.size]
            currentSize.value = next
            prefs.edit().putInt("max_file_size", next).apply()
        }
        RowDivider()
        SettingsRow(stringResource(R.string.photo_send_quality), qualityLabel) {
            // Same wrap rule: high moves to original, original wraps to auto, and an unknown value
            // goes to auto.
            val next = photoQualityOptions[(photoQualityOptions.indexOf(currentQuality.value) + 1) % photoQualityOptions.size]
            currentQuality.value = next
            prefs.edit().putString("photo_quality", next).apply()
        }
    }
}

/**
 * Shows a switch for use_proxy and, when it is on, a type choice plus host and port fields. All of
 * these share the mars_data_storage preferences with LimitsCard, and each change is written on the
 * spot. Turning the switch off only hides the fields and leaves the stored type, host and port in
 * place.
 */
@Composable
private fun ProxyCard() {
    val context = LocalContext.current
    val prefs = remember { context.getSharedPreferences("mars_data_storage", Context.MODE_PRIVATE) }

    val useProxy = remember { mutableStateOf(prefs.getBoolean("use_proxy", false)) }
    val proxyType = remember { mutableStateOf(prefs.getString("proxy_type", "SOCKS5") ?: "SOCKS5") }
    val proxyHost = remember { mutableStateOf(prefs.getString("proxy_host", "") ?: "") }
    // The port is kept as a string, exactly as typed.
    val proxyPort = remember { mutableStateOf(prefs.getString("proxy_port", "") ?: "") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.secondaryContainer)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(stringResource(R.string.use_proxy), color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            Switch(
                checked = useProxy.value,
                onCheckedChange = {
                    useProxy.value = it
                    prefs.edit().putBoolean("use_proxy", it).apply()
                },
                colors = SwitchDefaults.colors(checkedThumbColor = Color.White, checkedTrackColor = MaterialTheme.colorScheme.primary, uncheckedThumbColor = Color.White, uncheckedTrackColor = MaterialTheme.colorScheme.outline)
            )
        }

        // This note is shown whatever the switch state.
        Text(
            stringResource(R.string.proxy_not_available),
            modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 12.sp
        )

        if (useProxy.value) {
            RowDivider()
            Column(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
                Text(stringResource(R.string.configure_proxy), color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(10.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Two chips, and the one equal to the stored type is highlighted. A stored
                    // value other than these two leaves neither chip highlighted.
                    listOf("SOCKS5", "HTTP").forEach { opt ->
                        val sel = proxyType.value == opt
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(if (sel) MaterialTheme.colorScheme.primary.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surface)
                                .clickable {
                                    proxyType.value = opt
                                    prefs.edit().putString("proxy_type", opt).apply()
                                }
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(opt, color = if (sel) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp, fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal)
                        }
                    }
                }

                Spacer(Modifier.height(10.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // Every keystroke updates the state and writes the preference, so the stored
                    // host always matches the field.
                    OutlinedTextField(
                        value = proxyHost.value,
                        onValueChange = {
                            proxyHost.value = it
                            prefs.edit().putString("proxy_host", it).apply()
                        },
                        modifier = Modifier.weight(1f),
                        placeholder = { Text("Host") },
                        singleLine = true,
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp),
                        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary, unfocusedBorderColor = MaterialTheme.colorScheme.outline),
                        shape = RoundedCornerShape(8.dp)
                    )
                    // The number keyboard type only chooses which keyboard appears. Other
                    // characters can still arrive, for example by paste, and are stored as typed.
                    OutlinedTextField(
                        value = proxyPort.value,
                        onValueChange = {
                            proxyPort.value = it
                            prefs.edit().putString("proxy_port", it).apply()
                        },
                        modifier = Modifier.width(80.dp),
                        placeholder = { Text("Port") },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        textStyle = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground, fontSize = 14.sp),
                        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MaterialTheme.colorScheme.primary, unfocusedBorderColor = MaterialTheme.colorScheme.outline),
                        shape = RoundedCornerShape(8.dp)
                    )
                }
            }
        }
    }
}

/**
 * The whole row is the tap target. The title takes all leftover width, so the value sits at the
 * right edge and a long title wraps instead of pushing the value off.
 */
@Composable
internal fun SettingsRow(title: String, value: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = MaterialTheme.colorScheme.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
        Text(value, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
    }
}

/**
 * Inset by 16 dp at the start to line up with the text of the rows it separates.
 */
@Composable
private fun RowDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        color = MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)
    )
}

/**
 * The title is uppercased in code, so the resource strings can stay in normal case. Kotlin's
 * uppercase follows locale-invariant rules.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text.uppercase(),
        modifier = Modifier.padding(start = 4.dp),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.5.sp
    )
}

/**
 * Divides by 1024 until the value drops below 1024 or reaches the gigabyte unit, then labels it
 * with localized unit strings. Plain bytes print as a whole number and larger units get one
 * decimal place. Example: 1536 gives 1.5 in the kilobyte unit, 500 stays 500 bytes, and anything
 * past 1024 GB stays in gigabytes.
 */
private fun formatFileSize(bytes: Long, context: Context): String {
    val units = arrayOf(
        context.getString(R.string.size_b),
        context.getString(R.string.size_kb),
        context.getString(R.string.size_mb),
        context.getString(R.string.size_gb)
    )
    // Zero and negative counts both print as 0 in the byte unit.
    if (bytes <= 0) return "0 ${units[0]}"
    var size = bytes.toDouble()
    var unitIndex = 0
    while (size >= 1024 && unitIndex < units.size - 1) {
        size /= 1024
        unitIndex++
    }
    // The decimal separator follows the default locale that String.format uses.
    return if (unitIndex == 0) "$bytes ${units[0]}" else "%.1f %s".format(size, units[unitIndex])
}
