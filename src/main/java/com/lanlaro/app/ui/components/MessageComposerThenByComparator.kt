package com.lanlaro.app.ui.components

import androidx.compose.ui.semantics.SemanticsNode

import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.data.model.Topic

import java.util.Locale

// Breaks ties of the wrapped comparator; kind selects the secondary key.
class MessageComposerThenByComparator(
    val originalComparator: Comparator<Any>,
    val kind: Int
) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int {
        // The secondary key below is consulted only when the wrapped comparator reports a tie.
        var cmp = originalComparator.compare(a, b)
        if (cmp == 0) {
            cmp = when (kind) {
                // Members by role: owner, admin, then everyone else
                0 -> {
                    // Role matching is exact and case-sensitive, so any other spelling ranks 2
                    // with ordinary members.
                    val ra = if ((a as GroupMember).role == "owner") 0 else if (a.role == "admin") 1 else 2
                    val rb = if ((b as GroupMember).role == "owner") 0 else if (b.role == "admin") 1 else 2
                    ra.compareTo(rb)
                }
                // Semantics nodes by id
                1 -> (a as SemanticsNode).id.compareTo((b as SemanticsNode).id)
                // Members by display name, falling back to username, case-insensitive
                2 -> {
                    val ma = a as GroupMember
                    val mb = b as GroupMember
                    // isBlank also treats whitespace-only names as missing. Locale.ROOT keeps the
                    // order independent of the device language.
                    val na = (if (ma.displayName.isBlank()) ma.username else ma.displayName).lowercase(Locale.ROOT)
                    val nb = (if (mb.displayName.isBlank()) mb.username else mb.displayName).lowercase(Locale.ROOT)
                    na.compareTo(nb)
                }
                // Topics by latest activity, newest first
                else -> {
                    val tb = (b as Topic).lastMessageAt ?: b.createdAt
                    val ta = (a as Topic).lastMessageAt ?: a.createdAt
                    // Arguments are swapped (b before a) to sort in descending order.
                    compareValues(tb, ta)
                }
            }
        }
        return cmp
    }
}
