/*
 * Turns rows of the chats table into ChatEntity objects, either a whole list or a single entity,
 * from a RoomSQLiteQuery that a DAO method has already built and bound. Both branches look up
 * every column index by name before reading, read each column with the Cursor getter for its
 * stored type, and always close the cursor and release the query, even when reading throws.
 */
package com.lanlaro.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import coil.util._Lifecycles;
import coil.util._Logs;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChatQueryCallable implements Callable {
    // 0 reads every row into a list; any other value reads the first row or null.
    public final int queryKind;
    /**
     * Supplies the database the query runs on through its __db field.
     */
    public final ChatDao_Impl dao;
    /**
     * An already bound query; call releases it, so a second call on the same instance would run a
     * query already handed back to Room's pool.
     */
    public final RoomSQLiteQuery query;

    public ChatQueryCallable(ChatDao_Impl chatDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.queryKind = i;
        this.dao = chatDao_Impl;
        this.query = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.queryKind) {
            case 0:
                // Runs the bound query and returns a cursor over all matching rows.
                Cursor cursorQuery = _Logs.query(this.dao.__db, this.query);
                try {
                    // Indices are looked up once by column name, so the code depends on names and
                    // not on column order in the table; all 24 lookups happen before any row is
                    // read.
                    int columnIndexOrThrow = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "chat_id");
                    int columnIndexOrThrow2 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "name");
                    int columnIndexOrThrow3 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "type");
                    int columnIndexOrThrow4 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "avatar_url");
                    int columnIndexOrThrow5 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "creator_id");
                    int columnIndexOrThrow6 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "member_count");
                    int columnIndexOrThrow7 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "created_at");
                    int columnIndexOrThrow8 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "is_muted");
                    int columnIndexOrThrow9 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "is_pinned");
                    int columnIndexOrThrow10 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "is_archived");
                    int columnIndexOrThrow11 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "unread_count");
                    int columnIndexOrThrow12 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "other_user_id");
                    int columnIndexOrThrow13 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "is_online");
                    int columnIndexOrThrow14 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_seen_at");
                    int columnIndexOrThrow15 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_id");
                    int columnIndexOrThrow16 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_preview");
                    int columnIndexOrThrow17 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_sender");
                    int columnIndexOrThrow18 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_sender_id");
                    int columnIndexOrThrow19 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_content_type");
                    int columnIndexOrThrow20 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_status");
                    int columnIndexOrThrow21 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "last_msg_at");
                    int columnIndexOrThrow22 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "forum_topics_enabled");
                    int columnIndexOrThrow23 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "is_self");
                    int columnIndexOrThrow24 = _Lifecycles.getColumnIndexOrThrow(cursorQuery, "updated_at_local");
                    // The row count only sizes the list up front; an empty result gives an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(cursorQuery.getCount());
                    while (cursorQuery.moveToNext()) {
                        String string18 = cursorQuery.getString(columnIndexOrThrow);
                        String string19 = cursorQuery.getString(columnIndexOrThrow2);
                        String string20 = cursorQuery.getString(columnIndexOrThrow3);
                        String string21 = cursorQuery.getString(columnIndexOrThrow4);
                        String string22 = cursorQuery.getString(columnIndexOrThrow5);
                        int i5 = cursorQuery.getInt(columnIndexOrThrow6);
                        String string23 = cursorQuery.getString(columnIndexOrThrow7);
                        // SQLite stores these flags as integers, so any nonzero value reads as
                        // true, e.g. 1 or 2 give true and 0 gives false.
                        boolean z11 = cursorQuery.getInt(columnIndexOrThrow8) != 0;
                        boolean z12 = cursorQuery.getInt(columnIndexOrThrow9) != 0;
                        boolean z13 = cursorQuery.getInt(columnIndexOrThrow10) != 0;
                        int i6 = cursorQuery.getInt(columnIndexOrThrow11);
                        // Only other_user_id, last_seen_at, last_msg_id, last_msg_sender and
                        // last_msg_status are checked with isNull and turned into Java null; the
                        // other text columns are read directly with getString.
                        String string24 = cursorQuery.isNull(columnIndexOrThrow12) ? null : cursorQuery.getString(columnIndexOrThrow12);
                        boolean z14 = cursorQuery.getInt(columnIndexOrThrow13) != 0;
                        String string25 = cursorQuery.isNull(columnIndexOrThrow14) ? null : cursorQuery.getString(columnIndexOrThrow14);
                        String string26 = cursorQuery.isNull(columnIndexOrThrow15) ? null : cursorQuery.getString(columnIndexOrThrow15);
                        String string27 = cursorQuery.getString(columnIndexOrThrow16);
                        String string28 = cursorQuery.isNull(columnIndexOrThrow17) ? null : cursorQuery.getString(columnIndexOrThrow17);
                        String string29 = cursorQuery.getString(columnIndexOrThrow18);
                        // The content type is read as an int, unlike the other last-message
                        // columns, which are text.
                        int i8 = cursorQuery.getInt(columnIndexOrThrow19);
                        String string30 = cursorQuery.isNull(columnIndexOrThrow20) ? null : cursorQuery.getString(columnIndexOrThrow20);
                        String string31 = cursorQuery.getString(columnIndexOrThrow21);
                        boolean z10 = cursorQuery.getInt(columnIndexOrThrow22) != 0;
                        boolean z15 = cursorQuery.getInt(columnIndexOrThrow23) != 0;
                        // updated_at_local is the only column read as a long.
                        long j = cursorQuery.getLong(columnIndexOrThrow24);
                        // Arguments are positional and follow the column lookup order exactly, so
                        // forum_topics_enabled, read just before is_self, goes into the
                        // twenty-second slot; adding or moving a column means changing the lookup,
                        // the read and this call together.
                        arrayList.add(new ChatEntity(string18, string19, string20, string21, string22, i5, string23, z11, z12, z13, i6, string24, z14, string25, string26, string27, string28, string29, i8, string30, string31, z10, z15, j));
                    }
                    return arrayList;
                } finally {
                    // Closing the cursor and releasing the query run whether the loop finishes or
                    // a getter throws, so an exception never leaves the cursor open.
                    cursorQuery.close();
                    this.query.release();
                }
            default:
                // Same query run as in the list case, but only one row is turned into an entity.
                Cursor cursorQuery2 = _Logs.query(this.dao.__db, this.query);
                try {
                    int columnIndexOrThrow25 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "chat_id");
                    int columnIndexOrThrow26 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "name");
                    int columnIndexOrThrow27 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "type");
                    int columnIndexOrThrow28 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "avatar_url");
                    int columnIndexOrThrow29 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "creator_id");
                    int columnIndexOrThrow30 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "member_count");
                    int columnIndexOrThrow31 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "created_at");
                    int columnIndexOrThrow32 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "is_muted");
                    int columnIndexOrThrow33 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "is_pinned");
                    int columnIndexOrThrow34 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "is_archived");
                    int columnIndexOrThrow35 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "unread_count");
                    int columnIndexOrThrow36 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "other_user_id");
                    int columnIndexOrThrow37 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "is_online");
                    int columnIndexOrThrow38 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_seen_at");
                    int columnIndexOrThrow39 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_id");
                    int columnIndexOrThrow40 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_preview");
                    int columnIndexOrThrow41 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_sender");
                    int columnIndexOrThrow42 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_sender_id");
                    int columnIndexOrThrow43 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_content_type");
                    int columnIndexOrThrow44 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_status");
                    int columnIndexOrThrow45 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "last_msg_at");
                    int columnIndexOrThrow46 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "forum_topics_enabled");
                    int columnIndexOrThrow47 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "is_self");
                    int columnIndexOrThrow48 = _Lifecycles.getColumnIndexOrThrow(cursorQuery2, "updated_at_local");
                    ChatEntity chatEntity;
                    // moveToFirst is false for an empty result, which yields null; when several
                    // rows match, only the first is read and the rest are ignored.
                    if (cursorQuery2.moveToFirst()) {
                        String string32 = cursorQuery2.getString(columnIndexOrThrow25);
                        String string33 = cursorQuery2.getString(columnIndexOrThrow26);
                        String string34 = cursorQuery2.getString(columnIndexOrThrow27);
                        String string35 = cursorQuery2.getString(columnIndexOrThrow28);
                        String string36 = cursorQuery2.getString(columnIndexOrThrow29);
                        int i11 = cursorQuery2.getInt(columnIndexOrThrow30);
                        String string37 = cursorQuery2.getString(columnIndexOrThrow31);
                        boolean z16 = cursorQuery2.getInt(columnIndexOrThrow32) != 0;
                        boolean z17 = cursorQuery2.getInt(columnIndexOrThrow33) != 0;
                        boolean z18 = cursorQuery2.getInt(columnIndexOrThrow34) != 0;
                        int i12 = cursorQuery2.getInt(columnIndexOrThrow35);
                        String string38 = cursorQuery2.isNull(columnIndexOrThrow36) ? null : cursorQuery2.getString(columnIndexOrThrow36);
                        boolean z19 = cursorQuery2.getInt(columnIndexOrThrow37) != 0;
                        String string39 = cursorQuery2.isNull(columnIndexOrThrow38) ? null : cursorQuery2.getString(columnIndexOrThrow38);
                        String string40 = cursorQuery2.isNull(columnIndexOrThrow39) ? null : cursorQuery2.getString(columnIndexOrThrow39);
                        String string41 = cursorQuery2.getString(columnIndexOrThrow40);
                        String string42 = cursorQuery2.isNull(columnIndexOrThrow41) ? null : cursorQuery2.getString(columnIndexOrThrow41);
                        String string43 = cursorQuery2.getString(columnIndexOrThrow42);
                        int i13 = cursorQuery2.getInt(columnIndexOrThrow43);
                        String string44 = cursorQuery2.isNull(columnIndexOrThrow44) ? null : cursorQuery2.getString(columnIndexOrThrow44);
                        String string45 = cursorQuery2.getString(columnIndexOrThrow45);
                        boolean z20 = cursorQuery2.getInt(columnIndexOrThrow46) != 0;
                        boolean z21 = cursorQuery2.getInt(columnIndexOrThrow47) != 0;
                        long j2 = cursorQuery2.getLong(columnIndexOrThrow48);
                        // Same positional order as the list branch: 24 arguments matching the 24
                        // columns looked up above.
                        chatEntity = new ChatEntity(string32, string33, string34, string35, string36, i11, string37, z16, z17, z18, i12, string38, z19, string39, string40, string41, string42, string43, i13, string44, string45, z20, z21, j2);
                    } else {
                        chatEntity = null;
                    }
                    return chatEntity;
                } finally {
                    // As in the list branch, cleanup happens on both the normal and the exception
                    // path.
                    cursorQuery2.close();
                    this.query.release();
                }
        }
    }
}
