/*
 * Renders the scrollable appearance settings column with sections for language, chat background,
 * theme mode, accent color, text size, bubble corner radius and chat list visibility. Most
 * selections live in MutableIntState or MutableFloatState objects the caller passes in. Each tap
 * or drag writes that state first and then calls the matching callback, so the screen redraws at
 * once while the callback passes the change on. Language keeps its own saveable copy seeded from
 * selectedLanguage, and the hide-saved toggle reads and writes SharedPreferences directly.
 * Background selections are positions in ChatBackgroundOptions, and the position equal to its size
 * stands for a custom image chosen through the system document picker.
 */
package com.lanlaro.app.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.SettingsBrightness
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.AccentColorOptions
import com.lanlaro.app.ui.theme.ChatBackgroundOptions
import com.lanlaro.app.ui.theme.LocalIsDarkTheme
import com.lanlaro.app.ui.theme.ReceivedBubble
import com.lanlaro.app.ui.theme.ReceivedBubbleLight

/**
 * Content of AppearanceScreen.
 * Receives the padding values and renders all appearance settings sections.
 */
class AppearanceScreenPaddingContent(
    val scrollState: ScrollState,
    val selectedLanguage: String,
    val onLanguageChanged: (String) -> Unit,
    val onCustomBackgroundSet: (String) -> Unit,
    val onChatBackgroundChanged: (Int) -> Unit,
    val selectedBackground: MutableIntState,
    val subscriptionTier: String,
    val customBackgroundUri: String?,
    val selectedTheme: MutableIntState,
    val onThemeModeChanged: (Int) -> Unit,
    val selectedColor: MutableIntState,
    val onAccentColorChanged: (Int) -> Unit,
    val textSize: MutableFloatState,
    val onFontSizeChanged: (Float) -> Unit,
    val cornerRadius: MutableFloatState,
    val onBubbleCornerRadiusChanged: (Float) -> Unit,
) {

    /**
     * Being an operator invoke, an instance can be called like a composable function, as
     * content(padding), with the padding values supplied by the enclosing layout. It reads the
     * constructor state each time it composes, so changes to those state objects redraw the
     * sections that read them.
     */
    @Composable
    operator fun invoke(values: PaddingValues) {
        // Modifier order matters here. padding(values) comes before verticalScroll, so the insets
        // shrink the scroll viewport and stay fixed. The 16.dp padding comes after it, so it
        // belongs to the scrolled content and moves with it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(values)
                .verticalScroll(scrollState)
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── LANGUAGE ──
            SectionHeader(stringResource(R.string.section_language))
            // The 12.dp gap below each section header repeats throughout the column, and 32.dp
            // separates one section from the next.
            Spacer(modifier = Modifier.height(12.dp))
            // selectedLanguage is read only when this state is first created. rememberSaveable
            // keeps the local value across configuration changes and ignores later changes to the
            // constructor argument. Any code other than "ru" or "en" leaves both options
            // unselected.
            var currentLanguage by rememberSaveable { mutableStateOf(selectedLanguage) }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The local state is set before onLanguageChanged is called, so the selection mark
                // moves even if the caller never recomposes this object with a new
                // selectedLanguage.
                LanguageOption(
                    label = stringResource(R.string.language_russian),
                    selected = currentLanguage == "ru",
                    onClick = { currentLanguage = "ru"; onLanguageChanged("ru") },
                )
                // Only two language codes are offered. Adding another needs a new option here and
                // a string resource for its label.
                LanguageOption(
                    label = stringResource(R.string.language_english),
                    selected = currentLanguage == "en",
                    onClick = { currentLanguage = "en"; onLanguageChanged("en") },
                )
            }

            // ── CHAT BACKGROUND ──
            Spacer(modifier = Modifier.height(32.dp))
            // Background ids that have no entry in bgIdToRes show their raw name as the tile label
            // instead of a localized string.
            SectionHeader(stringResource(R.string.section_chat_bg))
            // The grid below is sized by hand, so any change to tile height, spacer height or
            // label size must also be made in the height formula.
            Spacer(modifier = Modifier.height(12.dp))

            // Pre-compute localized names for available backgrounds
            val bgIdToRes = mapOf(
                "bg_default" to R.string.bg_default,
                "bg_indigo" to R.string.bg_indigo,
                "bg_forest" to R.string.bg_forest,
                "bg_ocean" to R.string.bg_ocean,
                "bg_berry" to R.string.bg_berry,
                "bg_purple" to R.string.bg_purple,
                "bg_moss_lake" to R.string.bg_moss_lake,
                "bg_deep_ocean" to R.string.bg_deep_ocean,
                "bg_cosmos_deep" to R.string.bg_cosmos_deep,
                "bg_tropical_beach" to R.string.bg_tropical_beach,
                "bg_palm_sunset" to R.string.bg_palm_sunset,
                "bg_neon_city" to R.string.bg_neon_city,
                "bg_aurora" to R.string.bg_aurora,
                "bg_tropical_palm" to R.string.bg_tropical_palm,
                "bg_bali_drone" to R.string.bg_bali_drone,
                "bg_pine_forest" to R.string.bg_pine_forest,
                "bg_desert_dunes" to R.string.bg_desert_dunes,
                "bg_aurora_lake" to R.string.bg_aurora_lake,
                "bg_milkyway" to R.string.bg_milkyway,
                "bg_lake_mirror" to R.string.bg_lake_mirror,
                "bg_sea_gold" to R.string.bg_sea_gold,
                "bg_forest_mist" to R.string.bg_forest_mist,
                "bg_sakura" to R.string.bg_sakura,
                "bg_teal_pattern" to R.string.bg_teal_pattern,
                "bg_dark_pattern" to R.string.bg_dark_pattern,
                "bg_color_gradient" to R.string.bg_color_gradient,
            )
            // mapValues is inline, so stringResource still runs in this composable scope and
            // resolves each name in the current locale on every composition.
            val bgNameMap = bgIdToRes.mapValues { (_, resId) -> stringResource(resId) }

            // The same context serves the content resolver in the picker callback, the upgrade
            // toast and the SharedPreferences calls at the end.
            val context = LocalContext.current
            // The custom background takes the index right after the bundled options
            val backgroundCount = ChatBackgroundOptions.size
            // This is the fallback position used when the custom image is removed. indexOfFirst
            // returns -1 when no option has that name, and coerceAtLeast(0) turns that into the
            // first option.
            val cosmosIndex = ChatBackgroundOptions.indexOfFirst { it.name == "bg_cosmos_deep" }.coerceAtLeast(0)

            // Image picker for a custom background
            val pickImageLauncher = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.OpenDocument(),
            ) { selectedUri ->
                if (selectedUri != null) {
                    // The read permission from OpenDocument would otherwise last only for this
                    // process. Persisting it lets the stored URI be read again after a restart.
                    try {
                        // Providers that refuse persistable access throw SecurityException. It is
                        // ignored here, and the URI is stored in either case.
                        context.contentResolver.takePersistableUriPermission(
                            selectedUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION,
                        )
                    } catch (e: SecurityException) {
                        // Not every provider grants persistable access
                    }
                    // The URI is handed over before the selection changes, so the custom slot is
                    // never selected without a stored image. A cancelled picker returns null and
                    // changes nothing.
                    onCustomBackgroundSet(selectedUri.toString())
                    // backgroundCount is one past the last bundled position. For example, with 26
                    // options the custom slot is 26.
                    selectedBackground.intValue = backgroundCount
                    onChatBackgroundChanged(backgroundCount)
                }
            }

            // Bundled backgrounds — 3-column vertical grid
            // Backgrounds excluded from the grid
            val hiddenBgNames = setOf(
                "bg_desert_dunes", "bg_aurora_lake", "bg_lake_mirror",
                "bg_sea_gold", "bg_forest_mist", "bg_sakura",
                "bg_teal_pattern", "bg_dark_pattern", "bg_color_gradient",
            )
            // withIndex runs before filter, so each tile keeps its position in
            // ChatBackgroundOptions rather than its position in the grid. If the option at
            // position 5 is hidden, the next tile still selects 6. Options with a null
            // sceneRenderer and the names in hiddenBgNames are left out.
            val standardBackgrounds = ChatBackgroundOptions.withIndex()
                .filter { it.value.sceneRenderer != null && !hiddenBgNames.contains(it.value.name) }

            // The same spacing is used between columns and between rows. The height formula adds
            // it once per gap between rows.
            val vertSpacing = 10.dp
            // rememberTextMeasurer keeps the measurer across recompositions, so the measurement
            // below does not build a new one each time.
            val labelMeasurer = rememberTextMeasurer()
            // This measures one line of 10.sp text in the current text style and converts it to
            // dp. That matches the one-line tile labels, so the fixed grid height fits the real
            // label height for the current font scale.
            val labelHeight = with(LocalDensity.current) {
                labelMeasurer.measure(
                    "A",
                    LocalTextStyle.current.merge(TextStyle(fontSize = 10.sp)),
                    maxLines = 1,
                ).size.height.toDp()
            }
            val gridRows = (standardBackgrounds.size + 3) / 3
            // A lazy grid inside a verticalScroll Column must have a bounded height, which is why
            // the height is fixed and computed from the number of rows. It holds
            // standardBackgrounds.size tiles plus one custom tile. (n + 3) / 3 is the ceiling of
            // (n + 1) / 3 in integer division. For example, 8 visible backgrounds give 9 cells, (8
            // + 3) / 3 = 3 rows, each a tile, spacer and label tall, with spacing between rows.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxWidth()
                    // One extra cell for the custom background tile
                    .height((82.dp + 2.dp + labelHeight) * gridRows + vertSpacing * (gridRows - 1)),
                horizontalArrangement = Arrangement.spacedBy(vertSpacing),
                verticalArrangement = Arrangement.spacedBy(vertSpacing),
            ) {
                // Each IndexedValue is destructured into its original position and option. A tile
                // is selected when the shared state equals that position.
                items(standardBackgrounds) { (index, option) ->
                    val selected = selectedBackground.intValue == index
                    // Each cell stacks an 82.dp tile, a 2.dp spacer and a label. These are the
                    // same three heights that make up one row in the grid height formula.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The tile is clipped to rounded corners before the border, gradient and
                        // click area are applied, so all three follow the 12.dp rounded shape.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(82.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .then(
                                    if (selected) Modifier.border(
                                        width = 2.dp,
                                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
                                        shape = RoundedCornerShape(12.dp),
                                    ) else Modifier
                                )
                                .background(option.gradient)
                                .clickable {
                                    // The shared state changes first, so the border and check mark
                                    // move right away. onChatBackgroundChanged then receives the
                                    // original position.
                                    selectedBackground.intValue = index
                                    onChatBackgroundChanged(index)
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Only the selected tile gets a check mark, drawn in translucent white
                            // over the gradient.
                            if (selected) {
                                Icon(Icons.Default.Check, contentDescription = null,
                                    tint = Color.White.copy(alpha = 0.9f),
                                    modifier = Modifier.size(20.dp))
                            }
                        }
                        // This 2.dp spacer is the 2.dp term in the grid height formula.
                        Spacer(modifier = Modifier.height(2.dp))
                        // maxLines = 1 keeps each label to one line, so the measured labelHeight
                        // stays valid. Names missing from bgNameMap show their raw id.
                        Text(
                            text = bgNameMap[option.name] ?: option.name,
                            fontSize = 10.sp,
                            color = if (selected) MaterialTheme.colorScheme.primary
                            else MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
                // The custom tile is always the last cell and is not part of standardBackgrounds.
                // It has no label, so its cell is shorter than the others, but its row still has
                // room because every row is sized for a labelled tile.
                item {
                    // The custom tile is selected only when the shared index equals
                    // backgroundCount.
                    val selected = selectedBackground.intValue == backgroundCount
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(82.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .then(
                                if (selected) Modifier.border(
                                    width = 2.dp,
                                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.7f),
                                    shape = RoundedCornerShape(12.dp),
                                ) else Modifier
                            )
                            .background(MaterialTheme.colorScheme.secondaryContainer)
                            .clickable {
                                // The order of branches matters. With no stored image, a tap
                                // opens the picker (paid tiers only), even when this tile is marked selected.
                                // With an image stored and this tile active, a tap clears it. With
                                // an image stored but another background active, a tap reselects
                                // the stored image without opening the picker again.
                                when {
                                    // Custom backgrounds come with the paid tiers.
                                    customBackgroundUri.isNullOrEmpty() && subscriptionTier != "plus" && subscriptionTier != "teams" ->
                                        android.widget.Toast.makeText(context, context.getString(R.string.upgrade_prompt_default), android.widget.Toast.LENGTH_SHORT).show()
                                    customBackgroundUri.isNullOrEmpty() -> pickImageLauncher.launch(arrayOf("image/*"))
                                    // Removal hands an empty string to onCustomBackgroundSet, and
                                    // the selection then moves to cosmosIndex.
                                    selected -> {
                                        // Tapping the active custom background removes it
                                        onCustomBackgroundSet("")
                                        // The selection falls back to bg_cosmos_deep, or to
                                        // position 0 when that option is absent.
                                        selectedBackground.intValue = cosmosIndex
                                        onChatBackgroundChanged(cosmosIndex)
                                    }
                                    else -> {
                                        // This branch selects the custom slot again and notifies
                                        // the callback, the same way the picker result does.
                                        selectedBackground.intValue = backgroundCount
                                        onChatBackgroundChanged(backgroundCount)
                                    }
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon shows a check when the custom slot is active and a plus sign
                        // otherwise, including when an image is stored but another background is
                        // chosen.
                        Icon(
                            if (selected) Icons.Default.Check else Icons.Default.Add,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.size(20.dp),
                        )
                    }
                }
            }

            // ── THEME ──
            Spacer(modifier = Modifier.height(32.dp))
            // Theme modes are stored as plain ints: 0 is dark, 1 is light and 2 is system, as the
            // three selected checks below show.
            SectionHeader(stringResource(R.string.section_theme))
            Spacer(modifier = Modifier.height(12.dp))
            // Each of the three cards gets weight(1f), so they split the row width equally after
            // the two 12.dp gaps.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // The dark card previews three colors from the dark palette. The click writes 0 to
                // the shared state before calling onThemeModeChanged.
                ThemeCard(
                    title = stringResource(R.string.option_dark_theme),
                    icon = Icons.Default.DarkMode,
                    selected = selectedTheme.intValue == 0,
                    onClick = { selectedTheme.intValue = 0; onThemeModeChanged(0) },
                    modifier = Modifier.weight(1f),
                    previewColors = listOf(
                        com.lanlaro.app.ui.theme.Background,
                        com.lanlaro.app.ui.theme.Surface,
                        com.lanlaro.app.ui.theme.CardBackground,
                    ),
                )
                // The light card previews the matching three colors from the light palette and
                // stores 1.
                ThemeCard(
                    title = stringResource(R.string.option_light_theme),
                    icon = Icons.Default.LightMode,
                    selected = selectedTheme.intValue == 1,
                    onClick = { selectedTheme.intValue = 1; onThemeModeChanged(1) },
                    modifier = Modifier.weight(1f),
                    previewColors = listOf(
                        com.lanlaro.app.ui.theme.BackgroundLight,
                        com.lanlaro.app.ui.theme.SurfaceLight,
                        com.lanlaro.app.ui.theme.CardBackgroundLight,
                    ),
                )
                // The system card previews only two colors, the dark and the light background, and
                // stores 2.
                ThemeCard(
                    title = stringResource(R.string.option_system_theme),
                    icon = Icons.Default.SettingsBrightness,
                    selected = selectedTheme.intValue == 2,
                    onClick = { selectedTheme.intValue = 2; onThemeModeChanged(2) },
                    modifier = Modifier.weight(1f),
                    previewColors = listOf(
                        com.lanlaro.app.ui.theme.Background,
                        com.lanlaro.app.ui.theme.BackgroundLight,
                    ),
                )
            }

            // The accent section reuses the same header-and-spacer pattern as the sections above.
            Spacer(modifier = Modifier.height(32.dp))

            // ── ACCENT COLOR ──
            SectionHeader(stringResource(R.string.section_accent))
            // Below the header, the color circles are spread evenly across the full width.
            Spacer(modifier = Modifier.height(12.dp))
            // SpaceEvenly spreads however many colors AccentColorOptions holds across the width,
            // so adding a color needs no layout change.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // The stored value is the color's position in AccentColorOptions. The sent-bubble
                // previews below read the same position back.
                AccentColorOptions.forEachIndexed { index, color ->
                    ColorCircle(
                        color = color,
                        selected = selectedColor.intValue == index,
                        onClick = { selectedColor.intValue = index; onAccentColorChanged(index) },
                    )
                }
            }

            // ── TEXT SIZE ──
            Spacer(modifier = Modifier.height(32.dp))
            SectionHeader(stringResource(R.string.section_text_size))
            Spacer(modifier = Modifier.height(12.dp))
            // The text size card holds a value header, a slider and a two-bubble preview that
            // reflects both the text size and the corner radius.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The small and large letters mark the ends of the slider, and the current value
                // sits between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The small letter is drawn at 12.sp and the large one at 24.sp, the same as
                    // the slider's two ends.
                    Text("A", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    // toInt truncates the float for display. Because the slider snaps to whole
                    // even sizes, nothing is lost in practice.
                    Text(
                        "${textSize.floatValue.toInt()}sp",
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = FontWeight.Medium,
                    )
                    // The large letter marks the 24.sp end of the slider range.
                    Text("A", fontSize = 24.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // With range 12 to 24 and 5 steps there are 6 equal intervals of 2, giving the
                // values 12, 14, 16, 18, 20, 22 and 24. onValueChange fires on every change during
                // a drag, so onFontSizeChanged is called repeatedly, not only on release.
                Slider(
                    value = textSize.floatValue,
                    onValueChange = { newSize ->
                        textSize.floatValue = newSize
                        onFontSizeChanged(newSize)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    valueRange = 12f..24f,
                    steps = 5,
                    colors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colorScheme.primary,
                        activeTrackColor = MaterialTheme.colorScheme.primary,
                        activeTickColor = MaterialTheme.colorScheme.primary,
                        inactiveTrackColor = MaterialTheme.colorScheme.outline,
                        inactiveTickColor = MaterialTheme.colorScheme.outline,
                    ),
                )
                // The 16.dp gap separates the slider from the preview caption.
                Spacer(modifier = Modifier.height(16.dp))
                // This caption labels the preview bubbles below it.
                Text(
                    text = stringResource(R.string.btn_preview),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.outlineVariant,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // RoundedCornerShape takes its corners in the order top-start, top-end,
                // bottom-end, bottom-start. The received bubble gets a sharp 4.dp bottom-start
                // corner, and the other three use the slider radius.
                val cr = cornerRadius.floatValue
                // The received bubble uses the dark or light received color, depending on
                // LocalIsDarkTheme.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(cr.dp, cr.dp, cr.dp, 4.dp))
                        .background(if (LocalIsDarkTheme.current) ReceivedBubble else ReceivedBubbleLight)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The font size comes from the slider state, so the preview text resizes live
                    // while dragging.
                    Text(
                        text = stringResource(R.string.preview_message_instruction),
                        fontSize = textSize.floatValue.sp,
                        color = MaterialTheme.colorScheme.onBackground,
                    )
                }
                // The 8.dp gap separates the received bubble from the sent bubble.
                Spacer(modifier = Modifier.height(8.dp))
                // getOrElse keeps the preview working if the stored accent position is out of
                // range. For example, position 9 with fewer colors falls back to the first color.
                val sentColor = AccentColorOptions.getOrElse(selectedColor.intValue) { AccentColorOptions[0] }
                // The sent bubble is aligned to the end, and its sharp 4.dp corner is bottom-end,
                // mirroring the received bubble.
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .clip(RoundedCornerShape(cr.dp, cr.dp, 4.dp, cr.dp))
                        .background(sentColor)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Sent text uses onPrimary because it sits on the accent color.
                    Text(
                        text = stringResource(R.string.feedback_looks_great),
                        fontSize = textSize.floatValue.sp,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }

            // ── BUBBLE CORNER ROUNDNESS ──
            Spacer(modifier = Modifier.height(32.dp))
            // This section changes the same cornerRadius state that the text size preview above
            // reads, so both previews change together.
            SectionHeader(stringResource(R.string.section_bubble_corners))
            Spacer(modifier = Modifier.height(12.dp))
            // The card matches the text size card: a value header, a slider and two preview
            // bubbles.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The value header is flanked by the localized sharp and round labels.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The sharp label marks the 4dp end of the slider range.
                    Text(
                        stringResource(R.string.option_corners_sharp),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // The radius is shown truncated to whole dp, which matches the 2dp slider
                    // steps.
                    Text(
                        "${cornerRadius.floatValue.toInt()}dp",
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = FontWeight.Medium,
                    )
                    // The round label marks the 20dp end of the slider range.
                    Text(
                        stringResource(R.string.option_corners_round),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // With range 4 to 20 and 7 steps there are 8 intervals of 2dp, giving 4, 6, 8 and
                // so on up to 20. The callback fires on every drag change.
                Slider(
                    value = cornerRadius.floatValue,
                    onValueChange = { newRadius ->
                        cornerRadius.floatValue = newRadius
                        onBubbleCornerRadiusChanged(newRadius)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    valueRange = 4f..20f,
                    steps = 7,
                    colors = SliderDefaults.colors(
                        thumbColor = MaterialTheme.colorScheme.primary,
                        activeTrackColor = MaterialTheme.colorScheme.primary,
                        activeTickColor = MaterialTheme.colorScheme.primary,
                        inactiveTrackColor = MaterialTheme.colorScheme.outline,
                        inactiveTickColor = MaterialTheme.colorScheme.outline,
                    ),
                )
                // The 16.dp gap separates the slider from the preview caption.
                Spacer(modifier = Modifier.height(16.dp))
                // This caption labels the sample bubbles below it.
                Text(
                    text = stringResource(R.string.btn_preview),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.outlineVariant,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // This reads the same radius value again for this section's bubbles.
                val cr2 = cornerRadius.floatValue
                // The received sample keeps the 4.dp bottom-start tail, like the preview above.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(cr2.dp, cr2.dp, cr2.dp, 4.dp))
                        .background(if (LocalIsDarkTheme.current) ReceivedBubble else ReceivedBubbleLight)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The sample text is fixed at 15.sp, so this preview shows only the corner
                    // radius, whatever text size is chosen.
                    Text(
                        text = stringResource(R.string.sample_message_1),
                        fontSize = 15.sp,
                        color = MaterialTheme.colorScheme.onBackground,
                    )
                }
                // The 8.dp gap separates the two sample bubbles.
                Spacer(modifier = Modifier.height(8.dp))
                // This uses the same out-of-range fallback to the first accent color as the text
                // size preview.
                val sentColor2 = AccentColorOptions.getOrElse(selectedColor.intValue) { AccentColorOptions[0] }
                // The sent sample is end-aligned, with its sharp corner at bottom-end.
                Box(
                    modifier = Modifier
                        .align(Alignment.End)
                        .clip(RoundedCornerShape(cr2.dp, cr2.dp, 4.dp, cr2.dp))
                        .background(sentColor2)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The sent sample text uses onPrimary because it sits on the accent color.
                    Text(
                        text = stringResource(R.string.sample_message_2),
                        fontSize = 15.sp,
                        color = MaterialTheme.colorScheme.onPrimary,
                    )
                }
            }

            // ── CHAT LIST VISIBILITY ──
            Spacer(modifier = Modifier.height(32.dp))
            // This setting is stored by this code itself, not passed back through a constructor
            // callback.
            SectionHeader(stringResource(R.string.section_chat_list))
            // The row below shows the toggle with a title and a hint.
            Spacer(modifier = Modifier.height(12.dp))
            // The value is read once when this state is first created and defaults to true when
            // the key is absent. It uses remember, not rememberSaveable, and has no key, so a
            // change written elsewhere is not picked up while this stays in composition.
            val hideSaved = remember {
                mutableStateOf(
                    context.getSharedPreferences("mars_chat_list", Context.MODE_PRIVATE)
                        .getBoolean("hide_saved_in_list", true)
                )
            }
            // Tapping anywhere on the row toggles the setting. clickable comes before the inner
            // padding, so the padded area is part of the tap target.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(MaterialTheme.colorScheme.secondaryContainer)
                    .clickable {
                        // The new value is computed once and used for both the on-screen state and
                        // the stored preference, so the two stay in step.
                        val newValue = !hideSaved.value
                        // Compose state is updated first, so the switch flips before the write to
                        // storage finishes.
                        hideSaved.value = newValue
                        // apply() writes to disk asynchronously, while the in-memory preference
                        // value updates at once.
                        context.getSharedPreferences("mars_chat_list", Context.MODE_PRIVATE)
                            .edit().putBoolean("hide_saved_in_list", newValue).apply()
                    }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column all remaining width, so long localized text
                // wraps instead of pushing the switch off screen.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The title uses the main onBackground color.
                    Text(
                        text = stringResource(R.string.hide_saved_in_list),
                        fontSize = 16.sp,
                        color = MaterialTheme.colorScheme.onBackground,
                    )
                    // A 2.dp gap separates the title from the hint.
                    Spacer(modifier = Modifier.height(2.dp))
                    // The hint is drawn smaller and in the muted outlineVariant color.
                    Text(
                        text = stringResource(R.string.hide_saved_in_list_hint),
                        fontSize = 13.sp,
                        color = MaterialTheme.colorScheme.outlineVariant,
                    )
                }
                // The switch has its own handler that writes the same file and key as the row
                // click. A tap on the switch itself goes through this handler with the new checked
                // value.
                Switch(
                    checked = hideSaved.value,
                    onCheckedChange = {
                        hideSaved.value = it
                        context.getSharedPreferences("mars_chat_list", Context.MODE_PRIVATE)
                            .edit().putBoolean("hide_saved_in_list", it).apply()
                    },
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = MaterialTheme.colorScheme.onBackground,
                        checkedTrackColor = MaterialTheme.colorScheme.primary,
                        uncheckedThumbColor = MaterialTheme.colorScheme.outlineVariant,
                        uncheckedTrackColor = MaterialTheme.colorScheme.secondaryContainer,
                        uncheckedBorderColor = MaterialTheme.colorScheme.outlineVariant,
                    ),
                )
            }

            // The trailing 32.dp spacer leaves room below the last section when the column is
            // scrolled to its end.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}
