/*
 * Turns chat message content into display text: system events encoded as JSON with a "key" field
 * become localized sentences, and ordinary messages pass through untouched. The file also holds
 * the reaction name table, the quick-reaction subset and the sender color palette.
 * resolveSystemContent first screens by type and by content shape, then parses the JSON and
 * dispatches on the key. Each branch reads its fields from an optional "params" object, using
 * empty or zero defaults, and formats them through appContext.getStringOr with a resource id, a
 * literal fallback sentence and format arguments. A parse or lookup failure returns the original
 * content.
 */
package com.lanlaro.app.ui.components.bubbles

import com.ai7talk.app.debug.R
import com.lanlaro.app.ui.theme.Accent
import com.lanlaro.app.ui.theme.Indigo
import com.lanlaro.app.ui.theme.InfoBlue
import com.lanlaro.app.ui.theme.Pink
import com.lanlaro.app.ui.theme.Purple
import com.lanlaro.app.ui.theme.Slate
import com.lanlaro.app.ui.theme.SuccessGreen
import com.lanlaro.app.ui.theme.WarningYellow

import org.json.JSONObject

/**
 * Emoji name-to-emoji mapping for reactions.
 */
val EMOJI_MAP = mapOf(
    "thumbs_up" to "\uD83D\uDC4D",
    "heart" to "\u2764\uFE0F",
    "laugh" to "\uD83D\uDE02",
    "surprised" to "\uD83D\uDE2E",
    "sad" to "\uD83D\uDE22",
    "angry" to "\uD83D\uDE21",
    "fire" to "\uD83D\uDD25",
    "clap" to "\uD83D\uDC4F",
    "think" to "\uD83E\uDD14",
    "eyes" to "\uD83D\uDC40",
    "pray" to "\uD83D\uDE4F",
    "party" to "\uD83C\uDF89",
)

/**
 * Names offered as quick reactions; every entry is a key of EMOJI_MAP, so EMOJI_MAP[name] finds a
 * value for each of them.
 */
val QUICK_REACTIONS = listOf("thumbs_up", "heart", "laugh", "fire", "surprised", "sad")

/** Color palette for message senders. */
val SENDER_COLORS = listOf(
    InfoBlue,
    Purple,
    SuccessGreen,
    Accent,
    WarningYellow,
    Indigo,
    Slate,
    Pink,
)

/**
 * Parse system message JSON and resolve it to a human-readable string via string resources.
 * Returns the raw content unchanged for non-system messages.
 */
fun resolveSystemContent(content: String, type: String): String {
    // Fast path: only process system messages or messages that look like system JSON
    if (type != "system" && !content.startsWith("{\"key\":\"system.") && !content.contains("\"key\":\"peer_key_rotation\"")) {
        // Returns here only when all three tests fail, since content that looks like system JSON
        // is parsed even under another type; for example type "text" with content "hello" returns
        // here, but type "text" with content beginning {"key":"system.member_left" goes on to
        // parsing.
        return content
    }
    // Malformed JSON makes the JSONObject constructor throw, and that or any exception inside a
    // branch lands in the catch that returns content unchanged.
    return try {
        val json = JSONObject(content)
        // A missing key yields "", which matches no branch and falls to the fallback handling at
        // the end.
        val key = json.optString("key", "")
        when {
            // This key has no "system." prefix, which is why the screening above checks for it
            // separately.
            key == "peer_key_rotation" -> {
                // ifBlank also replaces whitespace-only names, so "  " becomes "This contact" too.
                val displayName = json.optString("display_name", "").ifBlank { "This contact" }
                // Each branch passes a resource id, then a literal fallback sentence, then the
                // format arguments in positional order.
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.peer_safety_code_changed,
                    "\uD83D\uDD12 $displayName's security code changed. Tap to verify.", displayName,
                )
            }
            // An absent question leaves empty quotes in the fallback, because the default is "".
            key == "system.poll_created" -> {
                // When params is absent, optJSONObject gives null and every field below collapses
                // to an empty string through the elvis defaults, so the sentence is still built
                // with blanks.
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val question = params?.optString("question", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_poll_created,
                    "\uD83D\uDCCA $actor created a poll: \"$question\"", actor, question,
                )
            }
            key == "system.role_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val action = params?.optString("action", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                val role = params?.optString("role", "") ?: ""
                // The context is held in a local because both the role lookup and the final
                // sentence need it.
                val context = com.lanlaro.app.MarsApplication.appContext
                // Only "admin" and "member" are localized; any other role, including an empty one,
                // is inserted exactly as received.
                val roleDisplay = when (role) {
                    "admin" -> context.getStringOr(R.string.sys_role_admin, "admin")
                    "member" -> context.getStringOr(R.string.sys_role_member, "member")
                    else -> role
                }
                // Any action other than "demoted", including a missing one, is reported with the
                // promoted string.
                if (action == "demoted") {
                    context.getStringOr(
                        R.string.sys_role_demoted,
                        "$actor demoted $name to $role", actor, name, roleDisplay,
                    )
                } else {
                    context.getStringOr(
                        R.string.sys_role_promoted,
                        "$actor promoted $name to $role", actor, name, roleDisplay,
                    )
                }
            }
            key == "system.member_banned" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_member_banned,
                    "$actor banned $name", actor, name,
                )
            }
            key == "system.member_unbanned" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_member_unbanned,
                    "$actor unbanned $name", actor, name,
                )
            }
            key == "system.member_warned" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                // Missing numbers default to 0; with count 2 and limit 3 the fallback reads
                // "(2/3)".
                val count = params?.optInt("count", 0) ?: 0
                val limit = params?.optInt("limit", 0) ?: 0
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_member_warned,
                    "$actor warned $name ($count/$limit)", actor, name, count, limit,
                )
            }
            // No actor is read for automatic actions; the sentence is built from name, action and
            // warning count.
            key == "system.member_auto_actioned" -> {
                val params = json.optJSONObject("params")
                val name = params?.optString("name", "") ?: ""
                val count = params?.optInt("count", 0) ?: 0
                val action = params?.optString("action", "") ?: ""
                val context = com.lanlaro.app.MarsApplication.appContext
                // ban, kick and mute map to localized verbs; other action values pass through raw,
                // and an empty one stays empty.
                val actionDisplay = when (action) {
                    "ban" -> context.getStringOr(R.string.sys_action_banned, "banned")
                    "kick" -> context.getStringOr(R.string.sys_action_kicked, "removed")
                    "mute" -> context.getStringOr(R.string.sys_action_muted, "muted")
                    else -> action
                }
                // Format arguments go in the order name, action, count.
                context.getStringOr(
                    R.string.sys_member_auto_actioned,
                    "$name was auto-actioned after $count warnings", name, actionDisplay, count,
                )
            }
            key == "system.join_request_approved" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_join_request_approved,
                    "$actor approved $name's join request", actor, name,
                )
            }
            key == "system.reaction_verification" -> {
                val params = json.optJSONObject("params")
                val name = params?.optString("name", "") ?: ""
                // A missing emoji falls back to the same string as EMOJI_MAP's thumbs_up entry,
                // both through the JSON default and in the null-params case.
                val emoji = params?.optString("emoji", "\uD83D\uDC4D") ?: "\uD83D\uDC4D"
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_reaction_verification,
                    "Please react with $emoji to verify you're not a bot.", name, emoji,
                )
            }
            key == "system.member_removed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_member_removed,
                    "$actor removed $name", actor, name,
                )
            }
            // This event has no actor; only the leaving member's name is formatted.
            key == "system.member_left" -> {
                val params = json.optJSONObject("params")
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_member_left,
                    "$name left the group", name,
                )
            }
            key == "system.ownership_transferred" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_ownership_transferred,
                    "$actor transferred ownership to $name", actor, name,
                )
            }
            key == "system.group_name_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val name = params?.optString("name", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_group_name_changed,
                    "$actor changed the group name to \"$name\"", actor, name,
                )
            }
            // Photo change and history clearing carry only an actor, so params is read inline.
            key == "system.group_photo_changed" -> {
                val actor = json.optJSONObject("params")?.optString("actor", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_group_photo_changed,
                    "$actor changed the group photo", actor,
                )
            }
            key == "system.history_cleared" -> {
                val actor = json.optJSONObject("params")?.optString("actor", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_history_cleared,
                    "$actor cleared the chat history", actor,
                )
            }
            // Mirrors poll_created with its own resource and fallback wording.
            key == "system.poll_closed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val question = params?.optString("question", "") ?: ""
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    R.string.sys_poll_closed,
                    "$actor closed the poll: \"$question\"", actor, question,
                )
            }
            key == "system.content_protection_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                // optBoolean defaults to false, so a missing flag reads as disabled and selects
                // the off resource and the off fallback together.
                val enabled = params?.optBoolean("enabled", false) ?: false
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    if (enabled) R.string.sys_content_protection_on else R.string.sys_content_protection_off,
                    if (enabled) "$actor enabled content protection" else "$actor disabled content protection",
                    actor,
                )
            }
            key == "system.history_visibility_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val visible = params?.optBoolean("visible", false) ?: false
                // The same flag picks both the resource id and the fallback text, so the two
                // always describe the same state.
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    if (visible) R.string.sys_history_visible_on else R.string.sys_history_visible_off,
                    if (visible) "$actor made chat history visible to new members" else "$actor hid chat history from new members",
                    actor,
                )
            }
            // Topics and join requests follow the content-protection pattern: one boolean enabled
            // flag chooses between a paired on and off resource.
            key == "system.forum_topics_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val enabled = params?.optBoolean("enabled", false) ?: false
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    if (enabled) R.string.sys_forum_topics_on else R.string.sys_forum_topics_off,
                    if (enabled) "$actor enabled topics" else "$actor disabled topics",
                    actor,
                )
            }
            key == "system.join_requests_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                val enabled = params?.optBoolean("enabled", false) ?: false
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    if (enabled) R.string.sys_join_requests_on else R.string.sys_join_requests_off,
                    if (enabled) "$actor enabled join requests" else "$actor disabled join requests",
                    actor,
                )
            }
            key == "system.auto_delete_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                // The mode counts as on only for a positive seconds value; 30 gives on, while 0, a
                // negative number or a missing field gives off.
                val on = (params?.optInt("seconds", 0) ?: 0) > 0
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    if (on) R.string.sys_auto_delete_on else R.string.sys_auto_delete_off,
                    if (on) "$actor enabled disappearing messages" else "$actor disabled disappearing messages",
                    actor,
                )
            }
            key == "system.slow_mode_changed" -> {
                val params = json.optJSONObject("params")
                val actor = params?.optString("actor", "") ?: ""
                // Same positivity test as auto-delete; the duration itself is not put into the
                // text.
                val on = (params?.optInt("seconds", 0) ?: 0) > 0
                com.lanlaro.app.MarsApplication.appContext.getStringOr(
                    if (on) R.string.sys_slow_mode_on else R.string.sys_slow_mode_off,
                    if (on) "$actor enabled slow mode" else "$actor disabled slow mode",
                    actor,
                )
            }
            // Unknown key: use the message's fallback text if present
            else -> {
                // An unrecognized key shows the message's own fallback field when that has
                // non-blank text; otherwise the raw JSON string itself is returned.
                val fallback = json.optString("fallback", "")
                if (fallback.isNotBlank()) fallback else content
            }
        }
    } catch (_: Exception) {
        // The catch covers exceptions thrown by getStringOr as well as by parsing, and returns the
        // input text in either case.
        content
    }
}
