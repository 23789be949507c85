/*
 * Supplies the SQL for a reusable Room statement chosen by kind, so one class serves every write
 * on the messages table; the callables that acquire it fill in the bound parameters.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MessageStatement extends SharedSQLiteStatement {
    public final int kind;

    public MessageStatement(RoomDatabase roomDatabase, int kind) {
        super(roomDatabase);
        this.kind = kind;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        // Kinds outside 0 to 3, such as 4, fall to the default, which deletes every message and
        // takes no arguments.
        switch (this.kind) {
            case 0:
                return "DELETE FROM messages WHERE message_id = ?";
            case 1:
                return "DELETE FROM messages WHERE chat_id = ?";
            case 2:
                return "UPDATE messages SET content = ?, is_edited = 1, updated_at = ?, updated_at_local = ? WHERE message_id = ?";
            case 3:
                return "DELETE FROM messages WHERE status = 'sending' AND updated_at_local < ?";
            default:
                return "DELETE FROM messages";
        }
    }
}
