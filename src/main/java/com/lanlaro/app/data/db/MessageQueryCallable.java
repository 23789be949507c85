/*
 * Runs a Room query against the messages table and turns cursor rows into MessageEntity objects,
 * with kind choosing the result shape. Kinds 0, 1 and 2 go through readRows, which builds a list
 * of every row, while any other kind, such as 3 from getMessageById, reads only the first row and
 * yields a MessageEntity or null. The callable owns its RoomSQLiteQuery: kind 2 and kinds above it
 * release it right after the cursor is closed, while kinds 0 and 1 leave the release to finalize.
 */
package com.lanlaro.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import coil.util._Lifecycles;
import coil.util._Logs;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class MessageQueryCallable implements Callable {
    /**
     * Selects result shape and release timing: 0 and 1 list rows with release deferred to
     * finalize, 2 lists rows and releases at once, anything else returns a single row and releases
     * at once.
     */
    public final int kind;
    public final MessageDao_Impl dao;
    /**
     * Query whose arguments are already bound by the caller; this class only runs it and releases
     * it.
     */
    public final RoomSQLiteQuery statement;

    public MessageQueryCallable(MessageDao_Impl messageDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int kind) {
        this.kind = kind;
        this.dao = messageDao_Impl;
        this.statement = roomSQLiteQuery;
    }

    /**
     * Releases the query only for kinds 0 and 1, the ones whose reading path skips release; every
     * other kind already released it after reading, so it only defers to Object.finalize.
     */
    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                this.statement.release();
                return;
            case 1:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }

    /**
     * Reads every row into a list of MessageEntity in cursor order; an empty result gives an empty
     * list, never null.
     */
    public final ArrayList readRows() {
        Cursor query = _Logs.query(this.dao.__db, this.statement);
        try {
            // Column positions are looked up once by name before the loop, not per row, so the
            // mapping below does not depend on the column order of the query.
            int columnIndexOrThrow = _Lifecycles.getColumnIndexOrThrow(query, "message_id");
            int columnIndexOrThrow2 = _Lifecycles.getColumnIndexOrThrow(query, "chat_id");
            int columnIndexOrThrow3 = _Lifecycles.getColumnIndexOrThrow(query, "sender_id");
            int columnIndexOrThrow4 = _Lifecycles.getColumnIndexOrThrow(query, "sender_name");
            int columnIndexOrThrow5 = _Lifecycles.getColumnIndexOrThrow(query, "content");
            int columnIndexOrThrow6 = _Lifecycles.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow7 = _Lifecycles.getColumnIndexOrThrow(query, "is_edited");
            int columnIndexOrThrow8 = _Lifecycles.getColumnIndexOrThrow(query, "created_at");
            int columnIndexOrThrow9 = _Lifecycles.getColumnIndexOrThrow(query, "seq");
            int columnIndexOrThrow10 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at");
            int columnIndexOrThrow11 = _Lifecycles.getColumnIndexOrThrow(query, "status");
            int columnIndexOrThrow12 = _Lifecycles.getColumnIndexOrThrow(query, "is_mine");
            int columnIndexOrThrow13 = _Lifecycles.getColumnIndexOrThrow(query, "topic_id");
            int columnIndexOrThrow14 = _Lifecycles.getColumnIndexOrThrow(query, "reply_to_id");
            int columnIndexOrThrow15 = _Lifecycles.getColumnIndexOrThrow(query, "reply_to_sender");
            int columnIndexOrThrow16 = _Lifecycles.getColumnIndexOrThrow(query, "reply_to_content");
            int columnIndexOrThrow17 = _Lifecycles.getColumnIndexOrThrow(query, "forwarded_from_name");
            int columnIndexOrThrow18 = _Lifecycles.getColumnIndexOrThrow(query, "grouped_id");
            int columnIndexOrThrow19 = _Lifecycles.getColumnIndexOrThrow(query, "view_once");
            int columnIndexOrThrow20 = _Lifecycles.getColumnIndexOrThrow(query, "is_spoiler");
            int columnIndexOrThrow21 = _Lifecycles.getColumnIndexOrThrow(query, "file_attachment_json");
            int columnIndexOrThrow22 = _Lifecycles.getColumnIndexOrThrow(query, "reactions_json");
            int columnIndexOrThrow23 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at_local");
            // The list is presized to the cursor's row count.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                // Arguments follow the MessageEntity constructor's order. Text columns treated as
                // required are read directly, while nullable ones are checked with isNull first so
                // SQL NULL becomes Java null, and seq becomes a boxed Long or null. The four flag
                // columns are integers mapped with != 0, so 1 reads as true and 0 as false, and
                // updated_at_local is read as a plain long. For a row with seq NULL, is_mine 1 and
                // reactions_json NULL, the entity receives null, true and null at those positions.
                arrayList.add(new MessageEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7) != 0, query.getString(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : Long.valueOf(query.getLong(columnIndexOrThrow9)), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0, query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15), query.isNull(columnIndexOrThrow16) ? null : query.getString(columnIndexOrThrow16), query.isNull(columnIndexOrThrow17) ? null : query.getString(columnIndexOrThrow17), query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19) != 0, query.getInt(columnIndexOrThrow20) != 0, query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21), query.isNull(columnIndexOrThrow22) ? null : query.getString(columnIndexOrThrow22), query.getLong(columnIndexOrThrow23)));
            }
            // Rows appear in whatever order the bound SQL returns them.
            return arrayList;
        } finally {
            // The cursor is closed on every path, including when mapping a row throws.
            query.close();
            // Kinds 0 and 1 release their statement in finalize()
            if (this.kind != 0 && this.kind != 1) {
                this.statement.release();
            }
        }
    }

    /**
     * Dispatches on kind; kinds 0, 1 and 2 all return the list built by readRows.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        RoomSQLiteQuery roomSQLiteQuery = this.statement;
        MessageDao_Impl messageDao_Impl = this.dao;
        int kind = this.kind;
        switch (kind) {
            case 0:
                return readRows();
            case 1:
                return readRows();
            case 2:
                return readRows();
            default:
                // Any other kind, including 3 from getMessageById, maps at most one row.
                Cursor query = _Logs.query(messageDao_Impl.__db, roomSQLiteQuery);
                try {
                    int columnIndexOrThrow = _Lifecycles.getColumnIndexOrThrow(query, "message_id");
                    int columnIndexOrThrow2 = _Lifecycles.getColumnIndexOrThrow(query, "chat_id");
                    int columnIndexOrThrow3 = _Lifecycles.getColumnIndexOrThrow(query, "sender_id");
                    int columnIndexOrThrow4 = _Lifecycles.getColumnIndexOrThrow(query, "sender_name");
                    int columnIndexOrThrow5 = _Lifecycles.getColumnIndexOrThrow(query, "content");
                    int columnIndexOrThrow6 = _Lifecycles.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow7 = _Lifecycles.getColumnIndexOrThrow(query, "is_edited");
                    int columnIndexOrThrow8 = _Lifecycles.getColumnIndexOrThrow(query, "created_at");
                    int columnIndexOrThrow9 = _Lifecycles.getColumnIndexOrThrow(query, "seq");
                    int columnIndexOrThrow10 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at");
                    int columnIndexOrThrow11 = _Lifecycles.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow12 = _Lifecycles.getColumnIndexOrThrow(query, "is_mine");
                    int columnIndexOrThrow13 = _Lifecycles.getColumnIndexOrThrow(query, "topic_id");
                    int columnIndexOrThrow14 = _Lifecycles.getColumnIndexOrThrow(query, "reply_to_id");
                    int columnIndexOrThrow15 = _Lifecycles.getColumnIndexOrThrow(query, "reply_to_sender");
                    int columnIndexOrThrow16 = _Lifecycles.getColumnIndexOrThrow(query, "reply_to_content");
                    int columnIndexOrThrow17 = _Lifecycles.getColumnIndexOrThrow(query, "forwarded_from_name");
                    int columnIndexOrThrow18 = _Lifecycles.getColumnIndexOrThrow(query, "grouped_id");
                    int columnIndexOrThrow19 = _Lifecycles.getColumnIndexOrThrow(query, "view_once");
                    int columnIndexOrThrow20 = _Lifecycles.getColumnIndexOrThrow(query, "is_spoiler");
                    int columnIndexOrThrow21 = _Lifecycles.getColumnIndexOrThrow(query, "file_attachment_json");
                    int columnIndexOrThrow22 = _Lifecycles.getColumnIndexOrThrow(query, "reactions_json");
                    int columnIndexOrThrow23 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at_local");
                    MessageEntity messageEntity = null;
                    // moveToFirst is false for an empty result, so the method returns null when
                    // nothing matches; rows after the first are ignored.
                    if (query.moveToFirst()) {
                        // Uses the same column mapping as readRows, so a change to one should be
                        // mirrored in the other.
                        MessageEntity messageEntity2 = new MessageEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7) != 0, query.getString(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : Long.valueOf(query.getLong(columnIndexOrThrow9)), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.getInt(columnIndexOrThrow12) != 0, query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15), query.isNull(columnIndexOrThrow16) ? null : query.getString(columnIndexOrThrow16), query.isNull(columnIndexOrThrow17) ? null : query.getString(columnIndexOrThrow17), query.isNull(columnIndexOrThrow18) ? null : query.getString(columnIndexOrThrow18), query.getInt(columnIndexOrThrow19) != 0, query.getInt(columnIndexOrThrow20) != 0, query.isNull(columnIndexOrThrow21) ? null : query.getString(columnIndexOrThrow21), query.isNull(columnIndexOrThrow22) ? null : query.getString(columnIndexOrThrow22), query.getLong(columnIndexOrThrow23));
                        messageEntity = messageEntity2;
                    }
                    return messageEntity;
                } finally {
                    // The cursor is closed and the query released whether mapping succeeded or
                    // threw.
                    query.close();
                    roomSQLiteQuery.release();
                }
        }
    }
}
