/*
 * Supplies the SQL for the chat table's shared write statements, one fixed string for each kind
 * number, so Room's SharedSQLiteStatement can compile each once and hand the compiled statement
 * back to callers through acquire and release.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ChatStatement extends SharedSQLiteStatement {
    // Selects which SQL statement this instance prepares.
    public final int statementKind;

    public ChatStatement(RoomDatabase roomDatabase, int i) {
        super(roomDatabase);
        this.statementKind = i;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // The text is fixed per instance, so placeholders must be bound in the order they appear
        // here.
        switch (this.statementKind) {
            case 0:
                return "DELETE FROM chats WHERE chat_id = ?";
            case 1:
                return "UPDATE chats SET unread_count = ? WHERE chat_id = ?";
            case 2:
                return "UPDATE chats SET avatar_url = ? WHERE chat_id = ?";
            case 3:
                // Six placeholders, bound in this order: last_msg_id, last_msg_preview,
                // last_msg_sender, last_msg_at, updated_at_local, then chat_id; the surrounding
                // newlines and spaces do not affect how SQLite parses it.
                return "\n        UPDATE chats SET\n            last_msg_id = ?,\n            last_msg_preview = ?,\n            last_msg_sender = ?,\n            last_msg_at = ?,\n            updated_at_local = ?\n        WHERE chat_id = ?\n    ";
            case 4:
                return "UPDATE chats SET is_muted = ? WHERE chat_id = ?";
            case 5:
                return "UPDATE chats SET is_pinned = ? WHERE chat_id = ?";
            case 6:
                return "UPDATE chats SET is_archived = ? WHERE chat_id = ?";
            default:
                // Any kind not listed above, 7 included, deletes every row in chats, with nothing
                // to bind.
                return "DELETE FROM chats";
        }
    }
}
