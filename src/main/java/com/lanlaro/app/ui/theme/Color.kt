/*
 * Defines the app's fixed palette as top-level Compose Color values, each built from a packed
 * 32-bit ARGB Long literal, and then builds three preset lists: avatar gradient pairs, accent
 * colour choices and selectable chat backgrounds. Only AccentColorOptions and the default
 * background read the named constants. The other presets repeat the same literals as separate
 * values, so changing a constant does not change them. Several lists are first filled slot by slot
 * into an array of nulls and then checked with requireNoNulls. That call throws if a slot is left
 * empty, so a missed slot makes the file's initialisation fail at once.
 */
package com.lanlaro.app.ui.theme

import androidx.compose.ui.graphics.Color

/*
 * Colour constants and preset lists for the theme. Each constant is its own literal: an
 * unsuffixed constant and its Light counterpart never read each other, and neither do two
 * constants that share a value.
 */
val Background = Color(4278849050L)
val Surface = Color(4279179050L)
val SurfaceVariant = Color(4279310375L)
val CardBackground = Color(4280166715L)
/**
 * AccentColorOptions reads Accent as its option 0, so changing it changes that option.
 * ChatBgPatternDark, the start of avatar gradient 3 and the end of avatar gradient 4 all repeat
 * this literal, so they keep the old value.
 */
val Accent = Color(4294538006L)
/**
 * AccentColorOptions reads this as index 3. Avatar gradient 1's start and the purple background's
 * purpleAccent repeat the literal instead of reading it.
 */
val Purple = Color(4289222135L)
val TextPrimary = Color(4293060848L)
val TextSecondary = Color(4287931320L)
val TextMuted = Color(4284773515L)
val TextInverse = Color(4278190080L)
/**
 * AccentColorOptions reads this as index 2. Avatar gradient 2's start, the forest background's
 * seaGreen and CCGreen at the end of the file all repeat the literal.
 */
val SuccessGreen = Color(4280468830L)
/**
 * AccentColorOptions reads this as index 5. Avatar gradient 3 ends on the same literal without
 * reading this constant.
 */
val ErrorRed = Color(4293870660L)
/**
 * AccentColorOptions reads this as index 7. Avatar gradient 4's start and tropicalReceivedBubble
 * repeat the literal.
 */
val WarningYellow = Color(4293571336L)
/**
 * AccentColorOptions reads this as index 1. Avatar gradient 0's start and deepOceanReceivedBubble
 * repeat the literal, so they do not follow a change here.
 */
val InfoBlue = Color(4282090230L)
/**
 * AccentColorOptions reads this as index 4. The end of avatar gradient 1, the start of avatar
 * gradient 7 and the berry background's first text colour all repeat the literal.
 */
val Pink = Color(4293675161L)
/**
 * Avatar gradient 5's start and the indigo background's first text colour hold this same literal
 * as separate values.
 */
val Indigo = Color(4284704497L)
/**
 * Slate has the same literal as TextSecondary and TextMutedLight. Avatar gradient 6 ends on this
 * literal, but it starts on TextMuted's literal, not on this one.
 */
val Slate = Color(4287931320L)
val ReceivedBubble = Color(4280232506L)
val ChatBgBaseDark = Color(4279112737L)
val ChatBgBaseLight = Color(4294439916L)
/**
 * Same literal as Accent, kept as its own value.
 */
val ChatBgPatternDark = Color(4294538006L)
val ChatBgPatternLight = Color(4279900698L)
/**
 * Same literal as CardBackground.
 */
val DividerColor = Color(4280166715L)
/**
 * BackgroundLight and SurfaceLight share one literal, and so do SurfaceVariantLight and
 * CardBackgroundLight on the lines below.
 */
val BackgroundLight = Color(4293982719L)
val SurfaceLight = Color(4293982719L)
val SurfaceVariantLight = Color(4292932350L)
val CardBackgroundLight = Color(4292932350L)
val TextPrimaryLight = Color(4278995566L)
/**
 * The light pair swaps the dark literals. TextSecondaryLight holds TextMuted's value, and
 * TextMutedLight holds TextSecondary's value.
 */
val TextSecondaryLight = Color(4284773515L)
val TextMutedLight = Color(4287931320L)
/**
 * TextInverseLight and ReceivedBubbleLight share this literal. Most chat backgrounds below use the
 * same literal for their second text colour, and the teal pattern also uses it for its sent
 * bubble.
 */
val TextInverseLight = Color(4294967295L)
val ReceivedBubbleLight = Color(4294967295L)
val DividerColorLight = Color(4290438909L)
val ChatMessagesBackgroundLight = Color(4293720319L)
/**
 * These three lists are read-only and are built exactly once, when the file's values are first
 * read. No other code can replace them.
 */
// The values above are initialised in textual order, so Accent, InfoBlue, Background and the
// rest are set before the lists below read them.
val AvatarGradients: List<Pair<Color, Color>> = run {
    // Eight avatar gradients, each a Pair of a start and an end Color. The variable names do not
    // track the indices: pair1 lands at index 0 and gradient4 at index 4.
    val pairArr = arrayOfNulls<Pair<Color, Color>>(8)
    // Each start colour here repeats the literal of a palette constant without reading it. In slot
    // order these are InfoBlue, Purple, SuccessGreen, Accent, WarningYellow, Indigo, TextMuted and
    // Pink, so retheming those constants leaves the avatars unchanged.
    val blueStart = Color(4282090230L)
    // Slots 0 and 2 end on the same literal, which is also the only literal in AccentColorOptions
    // (index 6).
    val pair1 = Pair(blueStart, Color(4278630100L))
    val purpleStart = Color(4289222135L)
    // Slot 1 runs from Purple's literal to Pink's literal. Slot 7 then starts on that same Pink
    // literal.
    val pair2 = Pair(purpleStart, Color(4293675161L))
    val greenStart = Color(4280468830L)
    val pair3 = Pair(greenStart, Color(4278630100L))
    val amberStart = Color(4294538006L)
    // Slot 3 starts on Accent's literal and ends on ErrorRed's literal.
    val pair4 = Pair(amberStart,Color(4293870660L))
    val yellowStart = Color(4293571336L)
    // Slot 4 ends on Accent's literal, which is also the start of slot 3.
    val gradient4 = Pair(yellowStart, Color(4294538006L))
    val indigoStart = Color(4284704497L)
    val gradient5 = Pair(indigoStart, Color(4287323382L))
    // This local holds TextMuted's literal, not Slate's. Slot 6 ends on Slate's literal a line
    // below.
    val slateStart = Color(4284773515L)
    val gradient6 = Pair(slateStart, Color(4287931320L))
    val pinkStart = Color(4293675161L)
    val gradient7 = Pair(pinkStart,Color(4294197086L))
    pairArr[0] = pair1
    pairArr[1] = pair2
    pairArr[2] = pair3
    pairArr[3] = pair4
    pairArr[4] = gradient4
    pairArr[5] = gradient5
    pairArr[6] = gradient6
    pairArr[7] = gradient7
    // requireNoNulls throws IllegalArgumentException if any of the eight slots is still null, so
    // adding a slot without assigning it fails during initialisation. The spread then passes the
    // eight checked colours to listOf.
    listOf(*pairArr.requireNoNulls())
}

/**
 * Unlike AvatarGradients, seven of the eight slots read palette constants, so changing Accent,
 * InfoBlue, SuccessGreen, Purple, Pink, ErrorRed or WarningYellow changes the matching option
 * here.
 */
val AccentColorOptions: List<Color> = run {
    val colorArray = arrayOfNulls<Color>(8)
    val accent = Accent
    colorArray[0] = accent
    val infoBlue = InfoBlue
    colorArray[1] = infoBlue
    val successGreen = SuccessGreen
    colorArray[2] = successGreen
    val purple = Purple
    colorArray[3] = purple
    val pink = Pink
    colorArray[4] = pink
    val errorRed = ErrorRed
    colorArray[5] =errorRed
    // This is the only slot with a literal and no constant behind it. It matches the end colour of
    // avatar gradients 0 and 2.
    val tgBlue = Color(4278630100L)
    colorArray[6] = tgBlue
    val warningYellow = WarningYellow
    colorArray[7] = warningYellow
    // If a ninth slot were added to the array but not assigned, requireNoNulls would throw here.
    listOf(*colorArray.requireNoNulls())
}

/**
 * Builds 26 entries, each with a distinct id, in three argument shapes. The first six end with a
 * Float and an Int and have no colour list. Moss lake and deep ocean add a colour list but keep
 * the Float and Int ending. Every entry from cosmos onward ends with a String and a Float.
 */
val ChatBackgroundOptions: List<ChatBackgroundOption> = run {
    // The default entry reads Background for both of its first two colours, so it follows that
    // constant. Every other entry uses literals only.
    val bgDefaultPrimary = Background
    val bgDefaultSecondary = Background

    // This is the only entry that passes null for all five trailing colours as well as for the
    // list. Its 0.0f and 2040 differ from the 0.85f and 520 that the next five entries share.
    val defaultOption = ChatBackgroundOption("bg_default", bgDefaultPrimary, bgDefaultSecondary, null, null, null, null, null, null, 0.0f, 2040)
    val indigoFrom1 = Color(4279177006L)
    val indigoTo2 = Color(4279900750L)
    // Indigo, forest, ocean, berry and purple share one shape: an id, two gradient colours, a null
    // list, five colours, then 0.85f and 520. The fifth argument here repeats Indigo's literal.
    val indigoOption = ChatBackgroundOption("bg_indigo", indigoFrom1, indigoTo2, null, Color(4284704497L), Color(4294967295L), Color(4280032324L), Color(4293322495L), Color(4286680312L), 0.85f, 520)
    val forestFrom = Color(4278852111L)
    val forestTo = Color(4279184922L)
    val seaGreen = Color(4280468830L)
    // The sixth argument repeats forestFrom's literal. The last argument has the same literal as
    // the received bubble of the aurora and aurora lake entries.
    val forestOption = ChatBackgroundOption( "bg_forest", forestFrom, forestTo, null, seaGreen, Color(4278852111L), Color(4279513631L), Color(4292145372L), Color(4281652121L), 0.85f, 520)
    val oceanFrom = Color(4278850848L)
    val oceanTo = Color(4279182645L)
    val oceanOption = ChatBackgroundOption("bg_ocean", oceanFrom, oceanTo, null, Color(4279150057L), Color(4294967295L), Color(4279315005L), Color(4292275964L), Color(4281908728L), 0.85f, 520)
    val berryFrom = Color(4279896597L)
    val berryTo = Color(4281208608L)
    val berryOption = ChatBackgroundOption("bg_berry", berryFrom, berryTo, null, Color(4293675161L), Color(4294967295L), Color(4281602343L), Color(4294630638L), Color(4294210230L), 0.85f, 520)
    val purpleDarkFrom = Color(4279568922L)
    val purpleDarkTo = Color(4280291118L)
    // This repeats Purple's literal without reading the constant.
    val purpleAccent = Color(4289222135L)
    val purpleDarkOption = ChatBackgroundOption("bg_purple", purpleDarkFrom, purpleDarkTo, null, purpleAccent, Color(4294967295L), Color(4280685619L), Color(4293516026L), Color(4290807036L),
            0.85f, 520)
    // For moss lake and deep ocean, the separate start and end colours equal list colours 0 and 3.
    // They are written out twice, so editing one copy does not change the other.
    val mossLakeGradientStart = Color(4291160288L)
    val mossLakeGradientEnd = Color(4280311662L)
    val mossLakeColors = arrayOfNulls<Color>(4)
    val mossColor1 = Color(4291160288L)
    mossLakeColors[0] = mossColor1
    val mossColor2 = Color(4287550402L)
    mossLakeColors[1] = mossColor2
    val mossColor3 = Color(4283411107L)
    mossLakeColors[2] = mossColor3
    val mossColor4 = Color(4280311662L)
    mossLakeColors[3] = mossColor4
    val mossLakeGradientColors = listOf(*mossLakeColors.requireNoNulls())
    val mossTextPrimary = Color(4279203438L)
    val mossTextSecondary = Color(4294967295L)
    val mossSentBubble = Color(4294639355L)
    val mossSentText = Color(4279183918L)
    val mossReceivedBubble = Color(4279548070L)
    // Like every later entry, it passes its locals in the order they are declared: start, end, the
    // colour list, then the five named colours. Its trailing Int is 512 rather than the 520 used
    // by the first five colour entries.
    val mossLakeOption = ChatBackgroundOption("bg_moss_lake", mossLakeGradientStart, mossLakeGradientEnd, mossLakeGradientColors, mossTextPrimary, mossTextSecondary, mossSentBubble, mossSentText, mossReceivedBubble, 0.85f, 512)
    val deepOceanGradientStart = Color(4292275447L)
    val deepOceanGradientEnd = Color(4280171146L)
    val deepOceanColors = arrayOfNulls<Color>(4)
    val deepOceanColor1 = Color(4292275447L)
    deepOceanColors[0] = deepOceanColor1
    val deepOceanColor2 = Color(4288465128L)
    deepOceanColors[1] = deepOceanColor2
    val deepOceanColor3 = Color(4283076825L)
    deepOceanColors[2] = deepOceanColor3
    val deepOceanColor4 = Color(4280171146L)
    deepOceanColors[3] = deepOceanColor4
    val deepOceanGradientColors = listOf(*deepOceanColors.requireNoNulls())
    val deepOceanTextPrimary = Color(4280172719L)
    val deepOceanTextSecondary = Color(4294967295L)
    val deepOceanSentBubble = Color(4294638591L)
    val deepOceanSentText = Color(4279183951L)
    // Same literal as InfoBlue, not read from it.
    val deepOceanReceivedBubble = Color(4282090230L)
    val deepOceanOption = ChatBackgroundOption("bg_deep_ocean", deepOceanGradientStart, deepOceanGradientEnd, deepOceanGradientColors, deepOceanTextPrimary, deepOceanTextSecondary, deepOceanSentBubble, deepOceanSentText, deepOceanReceivedBubble, 0.85f, 512)
    // From cosmos onward the trailing pair is a String key and a Float. Here the start equals list
    // colour 0, but the end equals list colour 2, not the last colour.
    val cosmosGradientStart = Color(4278520096L)
    val cosmosGradientEnd = Color(4279896893L)
    val cosmosColors = arrayOfNulls<Color>(4)
    val cosmosColor1 = Color(4278520096L)
    cosmosColors[0] = cosmosColor1
    val cosmosColor2 = Color(4279047224L)
    cosmosColors[1] = cosmosColor2
    val cosmosColor3 = Color(4279896893L)
    cosmosColors[2] = cosmosColor3
    val cosmosColor4 = Color(4280945229L)
    cosmosColors[3] = cosmosColor4
    val cosmosGradientColors = listOf(*cosmosColors.requireNoNulls())
    val cosmosTextPrimary = Color(4280556093L)
    val cosmosTextSecondary = Color(4294967295L)
    val cosmosSentBubble = Color(4279572794L)
    val cosmosSentText = Color(4292929791L)
    val cosmosReceivedBubble = Color(4286463986L)
    // The key "cosmos" is not the id without its "bg_" prefix, and neither are "tropical",
    // "tg_teal", "wa_dark" or "tg_gradient". Every other key is the id minus "bg_", so a key
    // cannot be derived from the id.
    val cosmosDeepOption = ChatBackgroundOption("bg_cosmos_deep", cosmosGradientStart, cosmosGradientEnd, cosmosGradientColors, cosmosTextPrimary, cosmosTextSecondary, cosmosSentBubble, cosmosSentText, cosmosReceivedBubble, "cosmos", 0.5f)
    val tropicalBeachGradientStart = Color(4289979896L)
    val tropicalBeachGradientEnd = Color(4294896048L)
    val tropicalBeachColors = arrayOfNulls<Color>(4)
    val tropicalBeachColor1 = Color(4289979896L)
    tropicalBeachColors[0] = tropicalBeachColor1
    val tropicalBeachColor2 = Color(4286436336L)
    tropicalBeachColors[1] = tropicalBeachColor2
    val tropicalBeachColor3 = Color(4288732880L)
    tropicalBeachColors[2] = tropicalBeachColor3
    val tropicalBeachColor4 = Color(4294896048L)
    tropicalBeachColors[3] = tropicalBeachColor4
    val tropicalBeachGradientColors = listOf(*tropicalBeachColors.requireNoNulls())
    val tropicalTextPrimary = Color(4279203438L)
    val tropicalTextSecondary = Color(4294967295L)
    val tropicalSentBubble = Color(4278595126L)
    val tropicalSentText = Color(4293327099L)
    // Same literal as WarningYellow.
    val tropicalReceivedBubble = Color(4293571336L)
    val tropicalBeachOption = ChatBackgroundOption("bg_tropical_beach", tropicalBeachGradientStart, tropicalBeachGradientEnd, tropicalBeachGradientColors, tropicalTextPrimary, tropicalTextSecondary, tropicalSentBubble, tropicalSentText, tropicalReceivedBubble, "tropical", 0.66f)
    val palmGradientStart = Color(4280039990L)
    // The end colour equals list colour 1, not list colour 3.
    val palmGradientEnd = Color(4279060552L)
    val palmColors = arrayOfNulls<Color>(4)
    val palmColor1 = Color(4280039990L)
    palmColors[0] = palmColor1
    val palmColor2 = Color(4279060552L)
    palmColors[1] = palmColor2
    val palmColor3 = Color(4279913805L)
    palmColors[2] = palmColor3
    val palmColor4 = Color(4278594090L)
    palmColors[3] = palmColor4
    val palmGradientColors = listOf(*palmColors.requireNoNulls())
    val palmTextPrimary = Color(4279139452L)
    val palmTextSecondary = Color(4294967295L)
    val palmSentBubble = Color(4278592548L)
    val palmSentText = Color(4292408564L)
    val palmReceivedBubble = Color(4279548070L)
    val palmSunsetOption = ChatBackgroundOption("bg_palm_sunset", palmGradientStart, palmGradientEnd, palmGradientColors, palmTextPrimary, palmTextSecondary, palmSentBubble, palmSentText, palmReceivedBubble, "palm_sunset", 0.7f)
    val neonCityGradientStart = Color(4278845476L)
    val neonCityGradientEnd = Color(4280221744L)
    val neonCityColors = arrayOfNulls<Color>(4)
    val neonCityColor1 = Color(4278845476L)
    neonCityColors[0] = neonCityColor1
    val neonCityColor2 = Color(4279894082L)
    neonCityColors[1] = neonCityColor2
    val neonCityColor3 = Color(4281206356L)
    neonCityColors[2] = neonCityColor3
    val neonCityColor4 = Color(4280221744L)
    neonCityColors[3] = neonCityColor4
    val neonCityGradientColors = listOf(*neonCityColors.requireNoNulls())
    val neonTextPrimary = Color(4293467747L)
    val neonTextSecondary = Color(4294967295L)
    val neonSentBubble = Color(4278981668L)
    val neonSentText = Color(4292933631L)
    val neonReceivedBubble = Color(4278248959L)
    // Neon city's start and end are its first and last list colours.
    val neonCityOption = ChatBackgroundOption("bg_neon_city", neonCityGradientStart, neonCityGradientEnd, neonCityGradientColors, neonTextPrimary, neonTextSecondary, neonSentBubble, neonSentText, neonReceivedBubble, "neon_city", 0.72f)
    val auroraGradientStart = Color(4278322714L)
    val auroraGradientEnd = Color(4278521116L)
    val auroraColors = arrayOfNulls<Color>(4)
    val auroraColor1 = Color(4278322714L)
    auroraColors[0] = auroraColor1
    val auroraColor2 = Color(4278654261L)
    auroraColors[1] = auroraColor2
    val auroraColor3 = Color(4279052858L)
    auroraColors[2] = auroraColor3
    val auroraColor4 = Color(4278521116L)
    auroraColors[3] = auroraColor4
    val auroraGradientColors = listOf(*auroraColors.requireNoNulls())
    val auroraTextPrimary = Color(4279286145L)
    val auroraTextSecondary = Color(4294967295L)
    val auroraSentBubble = Color(4278654248L)
    val auroraSentText = Color(4291884517L)
    val auroraReceivedBubble = Color(4281652121L)
    val auroraOption = ChatBackgroundOption("bg_aurora", auroraGradientStart, auroraGradientEnd, auroraGradientColors, auroraTextPrimary, auroraTextSecondary, auroraSentBubble, auroraSentText, auroraReceivedBubble, "aurora", 0.68f)
    val tropicalPalmGradientStart = Color(4281641176L)
    // The end literal is both list colour 1 and list colour 3, so the list comes back to its
    // second colour at the end.
    val tropicalPalmGradientEnd = Color(4280118938L)
    val tropicalPalmColors = arrayOfNulls<Color>(4)
    val tropicalPalmColor1 = Color(4281641176L)
    tropicalPalmColors[0] = tropicalPalmColor1
    val tropicalPalmColor2 = Color(4280118938L)
    tropicalPalmColors[1] = tropicalPalmColor2
    val tropicalPalmColor3 = Color(4281175480L)
    tropicalPalmColors[2] = tropicalPalmColor3
    val tropicalPalmColor4 = Color(4280118938L)
    tropicalPalmColors[3] = tropicalPalmColor4
    val tropicalPalmGradientColors = listOf(*tropicalPalmColors.requireNoNulls())
    val tropicalPalmTextPrimary = Color(4279070346L)
    val tropicalPalmTextSecondary = Color(4294967295L)
    val tropicalPalmSentBubble = Color(4278528056L)
    val tropicalPalmSentText = Color(4293458175L)
    val tropicalPalmReceivedBubble = Color(4278238420L)
    val tropicalPalmOption = ChatBackgroundOption("bg_tropical_palm", tropicalPalmGradientStart, tropicalPalmGradientEnd, tropicalPalmGradientColors, tropicalPalmTextPrimary, tropicalPalmTextSecondary, tropicalPalmSentBubble, tropicalPalmSentText, tropicalPalmReceivedBubble, "tropical_palm", 0.68f)
    val baliDroneGradientStart = Color(4281647320L)
    // The end colour equals list colour 2. List colour 3 repeats the literal of
    // baliDroneSentBubble and tropicalPalmSentBubble.
    val baliDroneGradientEnd = Color(4279066752L)
    val baliDroneColors = arrayOfNulls<Color>(4)
    val baliDroneColor1 = Color(4281647320L)
    baliDroneColors[0] = baliDroneColor1
    val baliDroneColor2 = Color(4280126896L)
    baliDroneColors[1] = baliDroneColor2
    val baliDroneColor3 = Color(4279066752L)
    baliDroneColors[2] = baliDroneColor3
    val baliDroneColor4 = Color(4278528056L)
    baliDroneColors[3] = baliDroneColor4
    val baliDroneGradientColors = listOf(*baliDroneColors.requireNoNulls())
    val baliDroneTextPrimary = Color(4278223759L)
    val baliDroneTextSecondary = Color(4294967295L)
    val baliDroneSentBubble = Color(4278528056L)
    val baliDroneSentText = Color(4293327099L)
    val baliDroneReceivedBubble = Color(4280731354L)
    val baliDroneOption = ChatBackgroundOption("bg_bali_drone", baliDroneGradientStart, baliDroneGradientEnd, baliDroneGradientColors, baliDroneTextPrimary, baliDroneTextSecondary, baliDroneSentBubble, baliDroneSentText, baliDroneReceivedBubble, "bali_drone", 0.68f)
    // The start colour equals list colour 1, so list colour 0 appears only inside the list.
    val pineForestGradientStart = Color(4280236586L)
    val pineForestGradientEnd = Color(4279181077L)
    val pineForestColors = arrayOfNulls<Color>(4)
    val pineForestColor1 = Color(4280961594L)
    pineForestColors[0] = pineForestColor1
    val pineForestColor2 = Color(4280236586L)
    pineForestColors[1] = pineForestColor2
    val pineForestColor3 = Color(4279511068L)
    pineForestColors[2] = pineForestColor3
    val pineForestColor4 = Color(4279181077L)
    pineForestColors[3] = pineForestColor4
    val pineForestGradientColors = listOf(*pineForestColors.requireNoNulls())
    val pineForestTextPrimary = Color(4281236786L)
    val pineForestTextSecondary = Color(4294967295L)
    val pineForestSentBubble = Color(4278851602L)
    val pineForestSentText = Color(4292931813L)
    val pineForestReceivedBubble = Color(4284922730L)
    val pineForestOption = ChatBackgroundOption("bg_pine_forest", pineForestGradientStart, pineForestGradientEnd, pineForestGradientColors, pineForestTextPrimary, pineForestTextSecondary, pineForestSentBubble, pineForestSentText, pineForestReceivedBubble, "pine_forest", 0.72f)
    // From desert dunes through sakura, the start colour never matches any list colour. Desert
    // dunes still ends on list colour 3.
    val desertDunesGradientStart = Color(4289449191L)
    val desertDunesGradientEnd = Color(4285418032L)
    val desertDunesColors = arrayOfNulls<Color>(4)
    val desertDunesColor1 = Color(4289646054L)
    desertDunesColors[0] = desertDunesColor1
    val desertDunesColor2 = Color(4291398490L)
    desertDunesColors[1] = desertDunesColor2
    val desertDunesColor3 = Color(4288308288L)
    desertDunesColors[2] = desertDunesColor3
    val desertDunesColor4 = Color(4285418032L)
    desertDunesColors[3] = desertDunesColor4
    val desertDunesGradientColors = listOf(*desertDunesColors.requireNoNulls())
    val desertDunesTextPrimary = Color(4290925087L)
    val desertDunesTextSecondary = Color(4294967295L)
    val desertDunesSentBubble = Color(4280949522L)
    val desertDunesSentText = Color(4294698965L)
    val desertDunesReceivedBubble = Color(4292901690L)
    val desertDunesOption = ChatBackgroundOption("bg_desert_dunes", desertDunesGradientStart, desertDunesGradientEnd, desertDunesGradientColors, desertDunesTextPrimary, desertDunesTextSecondary, desertDunesSentBubble, desertDunesSentText, desertDunesReceivedBubble, "desert_dunes", 0.72f)
    // Neither the start nor the end of aurora lake matches any of its four list colours, and the
    // same holds for milkyway, lake mirror, sea gold, forest mist and sakura below.
    val auroraLakeGradientStart = Color(4278587416L)
    val auroraLakeGradientEnd = Color(4278395151L)
    val auroraLakeColors = arrayOfNulls<Color>(4)
    val auroraLakeColor1 = Color(4278653724L)
    auroraLakeColors[0] = auroraLakeColor1
    val auroraLakeColor2 = Color(4278920215L)
    auroraLakeColors[1] = auroraLakeColor2
    val auroraLakeColor3 = Color(4278457868L)
    auroraLakeColors[2] = auroraLakeColor3
    val auroraLakeColor4 = Color(4278323718L)
    auroraLakeColors[3] = auroraLakeColor4
    val auroraLakeGradientColors = listOf(*auroraLakeColors.requireNoNulls())
    val auroraLakeTextPrimary = Color(4279599210L)
    val auroraLakeTextSecondary = Color(4294967295L)
    val auroraLakeSentBubble = Color(4278852118L)
    val auroraLakeSentText = Color(4292867564L)
    val auroraLakeReceivedBubble = Color(4281652121L)
    val auroraLakeOption = ChatBackgroundOption("bg_aurora_lake", auroraLakeGradientStart, auroraLakeGradientEnd, auroraLakeGradientColors, auroraLakeTextPrimary, auroraLakeTextSecondary, auroraLakeSentBubble, auroraLakeSentText, auroraLakeReceivedBubble, "aurora_lake", 0.7f)
    val milkywayGradientStart = Color(4278585882L)
    val milkywayGradientEnd = Color(4278849060L)
    val milkywayColors = arrayOfNulls<Color>(4)
    val milkywayColor1 = Color(4278651678L)
    milkywayColors[0] = milkywayColor1
    val milkywayColor2 = Color(4278915120L)
    milkywayColors[1] = milkywayColor2
    val milkywayColor3 = Color(4278716960L)
    milkywayColors[2] = milkywayColor3
    val milkywayColor4 = Color(4278453775L)
    milkywayColors[3] = milkywayColor4
    val milkywayGradientColors = listOf(*milkywayColors.requireNoNulls())
    val milkywayTextPrimary = Color(4282602441L)
    val milkywayTextSecondary = Color(4294967295L)
    val milkywaySentBubble = Color(4279243822L)
    val milkywaySentText = Color(4293060351L)
    val milkywayReceivedBubble = Color(4287337456L)
    val milkywayOption = ChatBackgroundOption("bg_milkyway", milkywayGradientStart, milkywayGradientEnd, milkywayGradientColors, milkywayTextPrimary, milkywayTextSecondary, milkywaySentBubble, milkywaySentText, milkywayReceivedBubble, "milkyway", 0.68f)
    val lakeMirrorGradientStart = Color(4282004256L)
    val lakeMirrorGradientEnd = Color(4279382318L)
    val lakeMirrorColors = arrayOfNulls<Color>(4)
    val lakeMirrorColor1 = Color(4285159988L)
    lakeMirrorColors[0] = lakeMirrorColor1
    val lakeMirrorColor2 = Color(4281289284L)
    lakeMirrorColors[1] = lakeMirrorColor2
    val lakeMirrorColor3 = Color(4279644975L)
    lakeMirrorColors[2] = lakeMirrorColor3
    val lakeMirrorColor4 = Color(4279050269L)
    lakeMirrorColors[3] = lakeMirrorColor4
    val lakeMirrorGradientColors = listOf(*lakeMirrorColors.requireNoNulls())
    val lakeMirrorTextPrimary = Color(4279077502L)
    val lakeMirrorTextSecondary = Color(4294967295L)
    val lakeMirrorSentBubble = Color(4278984991L)
    val lakeMirrorSentText = Color(4292932334L)
    val lakeMirrorReceivedBubble = Color(4281193663L)
    val lakeMirrorOption = ChatBackgroundOption("bg_lake_mirror", lakeMirrorGradientStart, lakeMirrorGradientEnd, lakeMirrorGradientColors, lakeMirrorTextPrimary, lakeMirrorTextSecondary, lakeMirrorSentBubble, lakeMirrorSentText, lakeMirrorReceivedBubble, "lake_mirror", 0.76f)
    val seaGoldGradientStart = Color(4282331936L)
    val seaGoldGradientEnd = Color(4279113248L)
    val seaGoldColors = arrayOfNulls<Color>(4)
    val seaGoldColor1 = Color(4285223472L)
    seaGoldColors[0] = seaGoldColor1
    val seaGoldColor2 = Color(4282595884L)
    seaGoldColors[1] = seaGoldColor2
    val seaGoldColor3 = Color(4279903280L)
    seaGoldColors[2] = seaGoldColor3
    val seaGoldColor4 = Color(4278981661L)
    seaGoldColors[3] = seaGoldColor4
    val seaGoldGradientColors = listOf(*seaGoldColors.requireNoNulls())
    val seaGoldTextPrimary = Color(4291263018L)
    val seaGoldTextSecondary = Color(4294967295L)
    val seaGoldSentBubble = Color(4279509035L)
    val seaGoldSentText = Color(4294700764L)
    val seaGoldReceivedBubble = Color(4293961538L)
    val seaGoldOption = ChatBackgroundOption("bg_sea_gold", seaGoldGradientStart, seaGoldGradientEnd, seaGoldGradientColors, seaGoldTextPrimary, seaGoldTextSecondary, seaGoldSentBubble, seaGoldSentText, seaGoldReceivedBubble, "sea_gold", 0.74f)
    val forestMistGradientStart = Color(4291811024L)
    val forestMistGradientEnd = Color(4285495903L)
    val forestMistColors = arrayOfNulls<Color>(4)
    val forestMistColor1 = Color(4292402904L)
    forestMistColors[0] = forestMistColor1
    val forestMistColor2 = Color(4289640614L)
    forestMistColors[1] = forestMistColor2
    val forestMistColor3 = Color(4287008882L)
    forestMistColors[2] = forestMistColor3
    val forestMistColor4 = Color(4284377676L)
    forestMistColors[3] = forestMistColor4
    val forestMistGradientColors = listOf(*forestMistColors.requireNoNulls())
    val forestMistTextPrimary = Color(4282280778L)
    val forestMistTextSecondary = Color(4294967295L)
    val forestMistSentBubble = Color(4294441718L)
    val forestMistSentText = Color(4280299551L)
    val forestMistReceivedBubble = Color(4283210342L)
    val forestMistOption = ChatBackgroundOption("bg_forest_mist", forestMistGradientStart, forestMistGradientEnd, forestMistGradientColors, forestMistTextPrimary, forestMistTextSecondary, forestMistSentBubble, forestMistSentText, forestMistReceivedBubble, "forest_mist", 0.86f)
    val sakuraGradientStart = Color(4291419371L)
    val sakuraGradientEnd = Color(4293510870L)
    val sakuraColors = arrayOfNulls<Color>(4)
    val sakuraColor1 = Color(4291813614L)
    sakuraColors[0] = sakuraColor1
    val sakuraColor2 = Color(4293185501L)
    sakuraColors[1] = sakuraColor2
    val sakuraColor3 = Color(4293904856L)
    sakuraColors[2] = sakuraColor3
    val sakuraColor4 = Color(4293378000L)
    sakuraColors[3] = sakuraColor4
    val sakuraGradientColors = listOf(*sakuraColors.requireNoNulls())
    val sakuraTextPrimary = Color(4292433034L)
    val sakuraTextSecondary = Color(4294967295L)
    val sakuraSentBubble = Color(4294768377L)
    val sakuraSentText = Color(4281999920L)
    val sakuraReceivedBubble = Color(4293950123L)
    val sakuraOption = ChatBackgroundOption("bg_sakura", sakuraGradientStart, sakuraGradientEnd, sakuraGradientColors, sakuraTextPrimary, sakuraTextSecondary, sakuraSentBubble, sakuraSentText, sakuraReceivedBubble, "sakura", 0.86f)
    val tealPatternGradientStart = Color(4280130707L)
    val tealPatternGradientEnd = Color(4279664518L)
    // Teal pattern and dark pattern are the only entries with a two-colour list. In both, that
    // list repeats their start and end colours.
    val tealPatternColors = arrayOfNulls<Color>(2)
    val tealPatternColor = Color(4280130707L)
    tealPatternColors[0] = tealPatternColor
    val tealPatternColor2 = Color(4279664518L)
    tealPatternColors[1] = tealPatternColor2
    val tealPatternGradientColors = listOf(*tealPatternColors.requireNoNulls())
    val tealPatternTextPrimary = Color(4279596138L)
    val tealPatternTextSecondary = Color(4294967295L)
    // The sent bubble shares the literal that this entry uses for its second text colour.
    val tealPatternSentBubble = Color(4294967295L)
    val tealPatternSentText = Color(4279905835L)
    val tealPatternReceivedBubble = Color(4280986527L)
    val tealPatternOption = ChatBackgroundOption("bg_teal_pattern", tealPatternGradientStart, tealPatternGradientEnd, tealPatternGradientColors, tealPatternTextPrimary, tealPatternTextSecondary, tealPatternSentBubble, tealPatternSentText, tealPatternReceivedBubble, "tg_teal", 0.82f)
    val darkPatternGradientStart = Color(4278916122L)
    val darkPatternGradientEnd = Color(4279311910L)
    val darkPatternColors = arrayOfNulls<Color>(2)
    val darkPatternColor = Color(4278916122L)
    darkPatternColors[0] = darkPatternColor
    val darkPatternColor2 = Color(4279311910L)
    darkPatternColors[1] = darkPatternColor2
    val darkPatternGradientColors = listOf(*darkPatternColors.requireNoNulls())
    val darkPatternTextPrimary = Color(4279391818L)
    // Dark pattern is the only entry from indigo onward whose second text colour is not the shared
    // literal. It uses the same literal for its sent text.
    val darkPatternTextSecondary = Color(4293520879L)
    val darkPatternSentBubble = Color(4280233012L)
    val darkPatternSentText = Color(4293520879L)
    val darkPatternReceivedBubble = Color(4278233220L)
    val darkPatternOption = ChatBackgroundOption("bg_dark_pattern", darkPatternGradientStart, darkPatternGradientEnd, darkPatternGradientColors, darkPatternTextPrimary, darkPatternTextSecondary, darkPatternSentBubble, darkPatternSentText, darkPatternReceivedBubble, "wa_dark", 0.7f)

    val gradientStart = Color(4285300692L)
    val gradientEnd = Color(4284728265L)
    // This entry uses arrayOf with non-null values, so it needs no requireNoNulls step. Its start
    // is not in the list, while its end equals list element 3.
    val gradientColors = arrayOf(Color(4283067604L), Color(4287528160L), Color(4292906932L), Color(4284728265L))
    val gradientColorList = listOf(*gradientColors)
    val textPrimary1 = Color(4282211008L)
    val textSecondary1 = Color(4294967295L)
    val sentBubble1 = Color(4294242810L)
    val sentText1 = Color(4280951872L)
    val receivedBubble1 = Color(4292906932L)
    val colorGradientOption = ChatBackgroundOption("bg_color_gradient", gradientStart, gradientEnd, gradientColorList,  textPrimary1, textSecondary1, sentBubble1, sentText1, receivedBubble1, "tg_gradient", 0.88f)

    // Selectable chat backgrounds, default first
    listOf(defaultOption, indigoOption, forestOption, oceanOption, berryOption, purpleDarkOption, mossLakeOption, deepOceanOption, cosmosDeepOption, tropicalBeachOption, palmSunsetOption, neonCityOption, auroraOption, tropicalPalmOption, baliDroneOption, pineForestOption, desertDunesOption, auroraLakeOption, milkywayOption, lakeMirrorOption, seaGoldOption, forestMistOption, sakuraOption, tealPatternOption, darkPatternOption,  colorGradientOption)
}

// Online indicator colours of the avatar (same literals as SuccessGreen and Background).
val CCGreen = Color(4280468830L)
/**
 * DarkBackground is declared after the three lists, so those lists must not read it or CCGreen
 * before they are set. Because it repeats Background's literal instead of reading it, changing
 * Background does not change it.
 */
val DarkBackground = Color(4278849050L)
