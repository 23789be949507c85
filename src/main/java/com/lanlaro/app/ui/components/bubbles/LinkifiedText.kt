package com.lanlaro.app.ui.components.bubbles

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.lanlaro.app.data.model.TextEntity
import com.lanlaro.app.ui.theme.Accent
import java.net.URI

/**
 * Special text component that:
 * - Detects URLs (http/https/www) and makes them tappable
 * - Highlights search query matches
 * - Renders custom emojis (:name:) as inline emoji images
 * - Renders @mentions with distinct color
 *
 * @param onLongPress Called when the user long-presses on the text
 * @param onDoubleTap Called when the user double-taps on the text body
 */
/** Inline custom emoji height = 1.2× base font size */
private val CUSTOM_EMOJI_SPAN_HEIGHT = 1.2.em

// Combined URL, plain-text mention, server-provided markdown entity patterns, and custom emoji
private val URL_REGEX = Regex(
    """(https?://[^\s<>\[\]()]+|www\.[^\s<>\[\]()]+\.[a-z]{2,})""",
    RegexOption.IGNORE_CASE
)
private val SELF_HOST_URL_HOSTS = setOf("203.0.113.10", "203.0.113.20", "chat.example", "api.chat.example", "releases.chat.example")
/**
 * Only lowercase names match, so ":Smile:" stays text.
 */
private val CUSTOM_EMOJI_REGEX = Regex(""":([a-z0-9_-]+):""")
// Lookbehind: match @ only when not preceded by a word character, and don't match emails
private val MENTION_REGEX = Regex("""(?<![A-Za-z0-9_])@([a-zA-Z0-9_]+)""")

// Markdown regex patterns
// SPOILER: may span multiple lines
private val SPOILER_REGEX = Regex("""\|\|(.+?)\|\|""", RegexOption.DOT_MATCHES_ALL)
// BOLD/ITALIC/STRIKE: use .+? to allow spaces inside
private val BOLD_REGEX          = Regex("""\*\*(.+?)\*\*""")
/**
 * Italic uses double underscores only.
 */
private val ITALIC_REGEX        = Regex("""__(.+?)__""")
private val STRIKE_REGEX        = Regex("""~~(.+?)~~""")
// CODE: single backtick only
private val CODE_REGEX          = Regex("""`([^`]+)`""")

@Composable
fun LinkifiedText(
    text: String,
    textColor: Color,
    linkColor: Color,
    highlightQuery: String = "",
    customEmojiCache: Map<String, String> = emptyMap(),
    emojiBaseUrl: String = "",
    onMentionClick: ((String) -> Unit)? = null,
    /** Server-provided markdown entities for rendering. If non-empty, overrides locally-parsed entities. */
    serverEntities: List<TextEntity>? = null,
    onSelfHostUrlDownload: ((url: String, fileName: String) -> Unit)? = null,
    onLongPress: (() -> Unit)? = null,
    onDoubleTap: (() -> Unit)? = null,
) {
    val uriHandler = LocalUriHandler.current
    val accent = Accent

    // Parse markdown entities from raw text (or take server entities as-is)
    val parsed = remember(text, serverEntities) { parseMarkdownEntities(text, serverEntities) }
    val parsedText = parsed.text
    val entityList = parsed.entities
    // Holds indices into entityList. It is keyed on the parsed text and entities, so it resets
    // when they change.
    val revealedSpoilers = remember(parsedText, entityList) { mutableStateOf(emptySet<Int>()) }

    // Track text layout result so we can use getOffsetForPosition() for tap detection
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Keep current callbacks in refs so the gesture lambda always sees the latest values
    val currentOnLongPress = rememberUpdatedState(onLongPress)
    // The gesture block is not keyed on callbacks, so it reads them through updated state instead
    // of capturing stale ones.
    val currentOnDoubleTap = rememberUpdatedState(onDoubleTap)
    val currentOnMentionClick = rememberUpdatedState(onMentionClick)
    val currentOnSelfHostUrlDownload = rememberUpdatedState(onSelfHostUrlDownload)

    // Which optional gestures are enabled; also used as pointerInput keys
    val hasLongPress = onLongPress != null
    val hasDoubleTap = onDoubleTap != null

    // Pre-compute which custom emoji tokens are actually available in the cache
    val resolvedCustomEmojiNames = remember(parsedText, customEmojiCache) {
        // With an empty cache the regex scan is skipped entirely.
        if (customEmojiCache.isEmpty()) emptyList()
        else CUSTOM_EMOJI_REGEX.findAll(parsedText)
            .filter { match -> customEmojiCache.containsKey(match.groupValues[1]) }
            .toList()
    }

    // Emoji tokens whose names are absent from the cache stay plain text, so this path needs no
    // inline content.
    if (resolvedCustomEmojiNames.isEmpty()) {
        // Fast path: no custom emojis in cache — plain annotated text
        val annotatedString = remember(parsedText, textColor, linkColor, highlightQuery, revealedSpoilers.value, entityList) {
            buildAnnotatedString {
                data class MatchInfo(val range: IntRange, val type: String, val value: String)

                val matches = mutableListOf<MatchInfo>()
                URL_REGEX.findAll(parsedText).forEach { m ->
                    matches.add(MatchInfo(m.range, "url", m.groupValues[0]))
                }
                MENTION_REGEX.findAll(parsedText).forEach { m ->
                    matches.add(MatchInfo(m.range, "mention", m.groupValues[1]))
                }
                matches.sortBy { it.range.first }
                var lastIndex = 0
                matches.forEach { info ->
                    if (info.range.first < lastIndex) return@forEach
                    if (inHiddenSpoiler(info.range, entityList, revealedSpoilers.value)) return@forEach
                    if (info.range.first > lastIndex) {
                        val segment = parsedText.substring(lastIndex, info.range.first)
                        appendStyledSegment(segment, lastIndex, entityList, highlightQuery, accent, revealedSpoilers)
                    }
                    when (info.type) {
                        "url" -> {
                            pushStringAnnotation("URL", info.value)
                            pushStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline))
                            append(info.value)
                            pop(); pop()
                        }
                        "mention" -> {
                            pushStringAnnotation("MENTION", info.value)
                            pushStyle(SpanStyle(color = accent, fontWeight = FontWeight.SemiBold))
                            // The '@' is kept in the display text while the annotation carries
                            // only the name.
                            append(parsedText.substring(info.range.first, info.range.last + 1))
                            pop(); pop()
                        }
                    }
                    lastIndex = info.range.last + 1
                }
                if (lastIndex < parsedText.length) {
                    val segment = parsedText.substring(lastIndex)
                    appendStyledSegment(segment, lastIndex, entityList, highlightQuery, accent, revealedSpoilers)
                }
            }
        }
        val baseStyle = TextStyle(color = textColor, fontSize = 15.sp, fontWeight = FontWeight.Normal)
        // The keys restart detection when the string or gesture set changes. Passing null handlers
        // matters: with an onDoubleTap, detectTapGestures delays onTap until the double-tap
        // timeout.
        val gestureModifier = Modifier.pointerInput(annotatedString, hasLongPress, hasDoubleTap) {
            // Select only the callbacks that are non-null; null disables gesture detection for that type.
            detectTapGestures(
                onTap        = { offset ->
                    val result = layoutResult.value ?: return@detectTapGestures
                    val charIdx = result.multiParagraph.getOffsetForPosition(offset)
                    // Spoiler tap - reveal (taps still work even if long-press/double-tap are disabled)
                    val spoilerAnn = annotatedString.getStringAnnotations("SPOILER", charIdx, charIdx).firstOrNull()
                    if (spoilerAnn != null) {
                        // The item is the entity index written by appendStyledSegment.
                        val idx = spoilerAnn.item.toIntOrNull()
                        if (idx != null) {
                            revealedSpoilers.value = revealedSpoilers.value + idx
                            return@detectTapGestures
                        }
                    }
                    // Mention tap
                    val mentionAnn = annotatedString.getStringAnnotations("MENTION", charIdx, charIdx).firstOrNull()
                    if (mentionAnn != null) { currentOnMentionClick.value?.invoke(mentionAnn.item); return@detectTapGestures }
                    // URL tap - intercept self-host download URLs if handler provided
                    val urlAnn = annotatedString.getStringAnnotations("URL", charIdx, charIdx).firstOrNull()
                    if (urlAnn != null) {
                        val fullUrl = urlAnn.item.let { if (it.startsWith("http")) it else "https://$it" }
                        // The self-host check runs only when a download handler exists; otherwise
                        // the URL is opened normally.
                        if (currentOnSelfHostUrlDownload.value != null && isSelfHostDownloadUrl(fullUrl)) {
                            currentOnSelfHostUrlDownload.value?.invoke(fullUrl, fileNameFromUrl(fullUrl))
                        } else {
                            // Any failure from openUri is swallowed, so the tap does nothing.
                            try { uriHandler.openUri(fullUrl) } catch (e: Exception) { /* ignore */ }
                        }
                    }
                },
                onLongPress  = if (hasLongPress) { {
                    currentOnLongPress.value?.invoke()
                } } else null,
                onDoubleTap  = if (hasDoubleTap) { { currentOnDoubleTap.value?.invoke() } } else null,
            )
        }
        BasicText(
            text = annotatedString,
            style = baseStyle,
            modifier = gestureModifier,
            onTextLayout = { layoutResult.value = it },
        )
        // The fast path ends here; everything below is the rich path.
        return
    }

    // Rich path: build ordered token list so we interleave text + inline custom emojis
    data class TextToken(val type: String, val value: String, val offset: Int)

    val tokens = remember(parsedText, customEmojiCache, entityList, revealedSpoilers.value) {
        data class MatchInfo(val range: IntRange, val type: String, val value: String)

        val result = mutableListOf<TextToken>()
        val allMatches = mutableListOf<MatchInfo>()
        URL_REGEX.findAll(parsedText).forEach { m ->
            allMatches.add(MatchInfo(m.range, "url", m.groupValues[0]))
        }
        CUSTOM_EMOJI_REGEX.findAll(parsedText).forEach { m ->
            val name = m.groupValues[1]
            if (customEmojiCache.containsKey(name)) {
                allMatches.add(MatchInfo(m.range, "emoji", name))
            }
        }
        MENTION_REGEX.findAll(parsedText).forEach { m ->
            allMatches.add(MatchInfo(m.range, "mention", m.groupValues[1]))
        }
        allMatches.sortBy { it.range.first }
        var lastIndex = 0
        allMatches.forEach { info ->
            if (info.range.first < lastIndex) return@forEach
            if (inHiddenSpoiler(info.range, entityList, revealedSpoilers.value)) return@forEach
            if (info.range.first > lastIndex) {
                result.add(TextToken("text", parsedText.substring(lastIndex, info.range.first), lastIndex))
            }
            result.add(TextToken(info.type, info.value, info.range.first))
            lastIndex = info.range.last + 1
        }
        if (lastIndex < parsedText.length) {
            // Text tokens keep their parsedText offset so appendStyledSegment can map entities
            // onto them.
            result.add(TextToken("text", parsedText.substring(lastIndex), lastIndex))
        }
        result
    }

    val annotatedString = remember(tokens, linkColor, highlightQuery, accent, accent, revealedSpoilers.value, entityList) {
        buildAnnotatedString {
            for (token in tokens) {
                when (token.type) {
                    "url" -> {
                        pushStringAnnotation("URL", token.value)
                        pushStyle(SpanStyle(color = linkColor, textDecoration = TextDecoration.Underline))
                        append(token.value)
                        pop(); pop()
                    }
                    "emoji" -> {
                        val name = token.value
                        // The id must match a key in emojiContentMap, and the alternate text keeps
                        // the original ":name:".
                        appendInlineContent("emoji_$name", ":$name:")
                    }
                    "mention" -> {
                        pushStringAnnotation("MENTION", token.value)
                        pushStyle(SpanStyle(color = accent, fontWeight = FontWeight.SemiBold))
                        append("@${token.value}")
                        pop(); pop()
                    }
                    "text" -> {
                        appendStyledSegment(token.value, token.offset, entityList, highlightQuery, accent, revealedSpoilers)
                    }
                }
            }
        }
    }

    // Distinct custom emoji names that appear in the token list
    val customEmojiNames = remember(tokens) {
        // One InlineTextContent is made per name and reused for every occurrence.
        tokens.filter { it.type == "emoji" }.map { it.value }.distinct()
    }

    val emojiContentMap = remember(customEmojiNames, emojiBaseUrl, customEmojiCache) {
        customEmojiNames.associate { name ->
            val imageId = customEmojiCache[name] ?: ""
            val url = "$emojiBaseUrl/api/v1/files/$imageId/download"
            "emoji_$name" to InlineTextContent(
                Placeholder(CUSTOM_EMOJI_SPAN_HEIGHT, CUSTOM_EMOJI_SPAN_HEIGHT, PlaceholderVerticalAlign.TextCenter)
            ) { AsyncImage(model = url, contentDescription = name, modifier = Modifier.fillMaxSize()) }
        }
    }

    val baseStyle = TextStyle(color = textColor, fontSize = 15.sp, fontWeight = FontWeight.Normal)
    val gestureModifier = Modifier.pointerInput(annotatedString, hasLongPress, hasDoubleTap) {
        // Same approach as the plain-text path
        detectTapGestures(
            onTap        = { offset ->
                val result = layoutResult.value ?: return@detectTapGestures
                val charIdx = result.multiParagraph.getOffsetForPosition(offset)
                // Spoiler tap - reveal (taps still work even if long-press/double-tap are disabled)
                val spoilerAnn = annotatedString.getStringAnnotations("SPOILER", charIdx, charIdx).firstOrNull()
                if (spoilerAnn != null) {
                    val idx = spoilerAnn.item.toIntOrNull()
                    if (idx != null) {
                        revealedSpoilers.value = revealedSpoilers.value + idx
                        return@detectTapGestures
                    }
                }
                // Mention tap
                val mentionAnn = annotatedString.getStringAnnotations("MENTION", charIdx, charIdx).firstOrNull()
                if (mentionAnn != null) { currentOnMentionClick.value?.invoke(mentionAnn.item); return@detectTapGestures }
                // URL tap - intercept self-host download URLs if handler provided
                val urlAnn = annotatedString.getStringAnnotations("URL", charIdx, charIdx).firstOrNull()
                if (urlAnn != null) {
                    val fullUrl = urlAnn.item.let { if (it.startsWith("http")) it else "https://$it" }
                    if (currentOnSelfHostUrlDownload.value != null && isSelfHostDownloadUrl(fullUrl)) {
                        currentOnSelfHostUrlDownload.value?.invoke(fullUrl, fileNameFromUrl(fullUrl))
                    } else {
                        try { uriHandler.openUri(fullUrl) } catch (e: Exception) { /* ignore */ }
                    }
                }
            },
            onLongPress  = if (hasLongPress) { { currentOnLongPress.value?.invoke() } } else null,
            onDoubleTap  = if (hasDoubleTap) { { currentOnDoubleTap.value?.invoke() } } else null,
        )
    }
    BasicText(
        text = annotatedString,
        inlineContent = emojiContentMap,
        style = baseStyle,
        modifier = gestureModifier,
        onTextLayout = { layoutResult.value = it },
    )
}

/**
 * Append a styled text segment, respecting server-provided or locally-parsed markdown entities.
 * The [segment] is the raw text that was NOT already consumed by URL/emoji/mention tokens.
 * [rawOffset] is the position of segment[0] in parsedText coordinates.
 */
/**
 * Appends a text segment to the AnnotatedString builder, applying server-provided or
 * locally-parsed markdown entities (bold, italic, spoiler, code, strikethrough).
 *
 * Text is appended raw (markdown delimiters like `**` are stripped before this call).
 */
private fun AnnotatedString.Builder.appendStyledSegment(
    segment: String,
    rawOffset: Int,
    entityList: List<TextEntity>,
    highlightQuery: String,
    linkHighlight: Color,
    spoilerRevealedState: MutableState<Set<Int>>,
) {
    // Empty segments add nothing.
    if (segment.isEmpty()) return
    val rawEnd = rawOffset + segment.length

    // Collect entities that overlap this segment, sorted by start position
    data class StyleRange(val start: Int, val end: Int, val entity: TextEntity, val entityIdx: Int)
    // Each entity is clipped to this segment and made segment-relative. Example: a segment at
    // 10..15 and an entity at offset 12 with length 10 give local range 2..5.
    val ranges = entityList.mapIndexedNotNull { entityIdx, entity ->
        val s = maxOf(rawOffset, entity.offset)
        val e = minOf(rawEnd, entity.offset + entity.length)
        if (s < e) StyleRange(s - rawOffset, e - rawOffset, entity, entityIdx) else null
    }.sortedBy { it.start }

    if (ranges.isEmpty()) {
        appendWithHighlight(segment, highlightQuery, linkHighlight)
        return
    }

    var pos = 0
    // Locally parsed entities never overlap because of the filter in parseMarkdownEntities, so
    // ranges arrive disjoint.
    for (r in ranges) {
        if (r.start < pos) continue
        // Plain text before this entity
        if (r.start > pos) appendWithHighlight(segment.substring(pos, r.start), highlightQuery, linkHighlight)
        // Entity styled text
        val raw = segment.substring(r.start, r.end)
        val isRevealed = spoilerRevealedState.value.contains(r.entityIdx)
        when (r.entity.type) {
            "bold" -> {
                pushStyle(SpanStyle(fontWeight = FontWeight.Bold))
                appendWithHighlight(raw, highlightQuery, linkHighlight); pop()
            }
            "italic" -> {
                pushStyle(SpanStyle(fontStyle = FontStyle.Italic))
                appendWithHighlight(raw, highlightQuery, linkHighlight); pop()
            }
            "strikethrough" -> {
                pushStyle(SpanStyle(textDecoration = TextDecoration.LineThrough))
                appendWithHighlight(raw, highlightQuery, linkHighlight); pop()
            }
            "code" -> {
                pushStyle(SpanStyle(
                    fontFamily = FontFamily.Monospace,
                    background = Color(0x33888888),
                    fontSize = 14.sp
                ))
                // Code spans skip search highlighting.
                append(raw); pop()
            }
            "spoiler" -> {
                // The annotation stays after reveal. Tapping again re-adds the same index (a no-op
                // on the set) and still consumes the tap.
                pushStringAnnotation("SPOILER", r.entityIdx.toString())
                if (isRevealed) {
                    appendWithHighlight(raw, highlightQuery, linkHighlight)
                } else {
                    // Transparent text on a gray background keeps the same glyph widths, so
                    // revealing does not reflow the line.
                    pushStyle(SpanStyle(
                        color = Color.Transparent,
                        background = Color.Gray
                    ))
                    append(raw); pop()
                }
                pop()
            }
            else -> appendWithHighlight(raw, highlightQuery, linkHighlight) // plain, emoji, other
        }
        pos = r.end
    }
    // Remaining text after last entity
    if (pos < segment.length) {
        appendWithHighlight(segment.substring(pos), highlightQuery, linkHighlight)
    }
}

/** True if [range] overlaps a spoiler entity that has not been revealed. */
private fun inHiddenSpoiler(range: IntRange, entities: List<TextEntity>, revealed: Set<Int>): Boolean =
    entities.withIndex().any { (i, e) ->
        e.type == "spoiler" && i !in revealed && range.first < e.offset + e.length && range.last >= e.offset
    }

/** Display text with its markdown delimiters removed, and the entities found in it. */
private data class ParsedEntities(val text: String, val entities: List<TextEntity>)

/**
 * Parse raw message text for markdown patterns, build delimiter-stripped display text + entity list.
 * If [serverEntities] is non-empty, the text is already clean and entities are returned as-is.
 *
 * @param text Raw message text (may contain markdown delimiters)
 * @param serverEntities Server-provided TextEntity list. If non-empty, returns text + entities unchanged.
 */
private fun parseMarkdownEntities(text: String, serverEntities: List<TextEntity>?): ParsedEntities {
    // If server provided entities, just pass through (text is already clean)
    if (!serverEntities.isNullOrEmpty()) {
        // Server entity offsets must already refer to this text as given, since nothing here
        // rebases them.
        return ParsedEntities(text, serverEntities)
    }

    /** A markdown entity found in raw message text (before delimiter removal). */
    data class RawEntity(
        val start: Int,    // start position in raw text (including opening delimiter)
        val end: Int,      // end position in raw text (inclusive, including closing delimiter)
        val type: String,  // "bold"/"italic"/"strikethrough"/"code"/"spoiler"
        val delimLen: Int, // length of delimiters on each side (2 for bold/italic/strike/spoiler, 1 for code)
    )

    // Collect raw matches for all markdown patterns
    val rawMatches = mutableListOf<RawEntity>()
    // List order matters only for ties: sortBy is stable, so at the same start spoiler beats bold,
    // then italic, strike and code.
    listOf(
        Triple(SPOILER_REGEX, "spoiler", 2),
        Triple(BOLD_REGEX, "bold", 2),
        Triple(ITALIC_REGEX, "italic", 2),
        Triple(STRIKE_REGEX, "strikethrough", 2),
        Triple(CODE_REGEX, "code", 1),
    ).forEach { (regex, type, delimLen) ->
        regex.findAll(text).forEach { m ->
            rawMatches.add(RawEntity(m.range.first, m.range.last, type, delimLen))
        }
    }

    // With no markdown the text is returned unchanged.
    if (rawMatches.isEmpty()) return ParsedEntities(text, emptyList())

    // Sort by position, remove overlapping matches (first wins)
    rawMatches.sortBy { it.start }
    // minNext holds the inclusive end of the last kept match; -1 lets a match at 0 through.
    val filtered = mutableListOf<RawEntity>()
    var minNext = -1
    for (m in rawMatches) {
        // Matches are sorted by start and later ones that overlap are dropped, so nesting is not
        // supported. Example: "**__x__**" keeps bold 0..8 with inner "__x__", and the italic match
        // at 2 is discarded.
        if (m.start > minNext) {
            filtered.add(m)
            minNext = m.end
        }
    }

    // Build delimiter-stripped text + entity list
    val sb = StringBuilder()
    val entities = mutableListOf<TextEntity>()
    var rawPos = 0
    for (m in filtered) {
        // Text before this match
        if (m.start > rawPos) sb.append(text.substring(rawPos, m.start))
        // Text inside the match (between delimiters)
        val innerStart = m.start + m.delimLen
        // The end is inclusive. Example: "**hi**" gives start 0, end 5 and delimLen 2, so
        // innerStart is 2, innerEnd is 4 and inner is "hi".
        val innerEnd = m.end - m.delimLen + 1  // end is inclusive
        val inner = text.substring(innerStart, innerEnd)
        val stripPos = sb.length
        sb.append(inner)
        // Offsets are in the stripped text, which is the parsedText coordinate space that
        // appendStyledSegment expects.
        entities.add(TextEntity(m.type, stripPos, inner.length))
        rawPos = m.end + 1
    }
    // Remaining tail
    if (rawPos < text.length) sb.append(text.substring(rawPos))

    return ParsedEntities(sb.toString(), entities)
}

private fun AnnotatedString.Builder.appendWithHighlight(
    text: String,
    query: String,
    accentColor: Color
) {
    // A blank query disables highlighting. This also guards the loop, because indexOf("") would
    // return i forever and never advance.
    if (query.isBlank()) {
        append(text)
        return
    }
    var i = 0
    while (i < text.length) {
        // An ignoreCase match has the same length as the query, so query.length gives the matched
        // slice.
        val idx = text.indexOf(query, startIndex = i, ignoreCase = true)
        if (idx < 0) {
            append(text.substring(i))
            break
        }
        if (idx > i) append(text.substring(i, idx))
        pushStyle(SpanStyle(color = Color.White, background = accentColor.copy(alpha = 0.4f)))
        append(text.substring(idx, idx + query.length))
        pop()
        i = idx + query.length
    }
}

fun fileNameFromUrl(rawUrl: String): String {
    return try {
        // The last path segment becomes the file name. Example: "/files/report.pdf" gives
        // "report.pdf", while a trailing slash or empty path falls back to the default.
        val name = URI(rawUrl).path?.substringAfterLast('/').orEmpty()
        // A URI that fails to parse also yields the default name.
        name.ifBlank { "download.bin" }
    } catch (_: Exception) {
        "download.bin"
    }
}

fun isSelfHostDownloadUrl(rawUrl: String): Boolean {
    return try {
        val host = URI(rawUrl).host?.lowercase()?.removePrefix("www.") ?: return false
        host in SELF_HOST_URL_HOSTS
    } catch (_: Exception) {
        false
    }
}
