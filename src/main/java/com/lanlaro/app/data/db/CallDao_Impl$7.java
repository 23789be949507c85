/*
 * Reads call records from a query supplied at construction and maps every row into a list of
 * CallEntity objects. call() simply returns the result of call_2. The two id branches run the same
 * column lookups and the same mapping on val$_statement, so the id does not change the result.
 * Each branch closes the cursor and releases the query when it finishes, whether the mapping
 * succeeds or throws.
 */
package com.lanlaro.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import coil.util._Lifecycles;
import coil.util._Logs;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class CallDao_Impl$7 implements Callable {
    public final int $r8$classId;
    public final CallDao_Impl this$0;
    /**
     * The prepared query whose rows are mapped; call_2 releases it once it has run.
     */
    public final RoomSQLiteQuery val$_statement;

    public CallDao_Impl$7(CallDao_Impl callDao_Impl, RoomSQLiteQuery roomSQLiteQuery, int i) {
        this.$r8$classId = i;
        this.this$0 = callDao_Impl;
        this.val$_statement = roomSQLiteQuery;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return call_2();
    }

    /**
     * Returns an empty list, never null, when the query matches no rows.
     */
    public final ArrayList call_2() {
        switch (this.$r8$classId) {
            case 0:
                CallDao_Impl callDao_Impl = this.this$0;
                RoomSQLiteQuery roomSQLiteQuery = this.val$_statement;
                // Runs the held query on the DAO's database. The lookups below find each column's
                // index by name, so the mapping does not depend on the order of columns in the
                // query.
                Cursor query = _Logs.query(callDao_Impl.__db, roomSQLiteQuery);
                try {
                    int columnIndexOrThrow = _Lifecycles.getColumnIndexOrThrow(query, "call_id");
                    int columnIndexOrThrow2 = _Lifecycles.getColumnIndexOrThrow(query, "type");
                    int columnIndexOrThrow3 = _Lifecycles.getColumnIndexOrThrow(query, "status");
                    int columnIndexOrThrow4 = _Lifecycles.getColumnIndexOrThrow(query, "direction");
                    int columnIndexOrThrow5 = _Lifecycles.getColumnIndexOrThrow(query, "duration");
                    int columnIndexOrThrow6 = _Lifecycles.getColumnIndexOrThrow(query, "peer_id");
                    int columnIndexOrThrow7 = _Lifecycles.getColumnIndexOrThrow(query, "peer_username");
                    int columnIndexOrThrow8 = _Lifecycles.getColumnIndexOrThrow(query, "peer_display_name");
                    int columnIndexOrThrow9 = _Lifecycles.getColumnIndexOrThrow(query, "peer_avatar_url");
                    int columnIndexOrThrow10 = _Lifecycles.getColumnIndexOrThrow(query, "caller_id");
                    int columnIndexOrThrow11 = _Lifecycles.getColumnIndexOrThrow(query, "callee_id");
                    int columnIndexOrThrow12 = _Lifecycles.getColumnIndexOrThrow(query, "started_at");
                    int columnIndexOrThrow13 = _Lifecycles.getColumnIndexOrThrow(query, "ended_at");
                    int columnIndexOrThrow14 = _Lifecycles.getColumnIndexOrThrow(query, "created_at");
                    int columnIndexOrThrow15 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at_local");
                    // Pre-sized to the cursor's row count; for example, 12 matching calls allocate
                    // room for 12 entries before the loop fills them.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Only peer_avatar_url, started_at and ended_at are checked with isNull
                        // and may become null; the other text columns are read directly. duration
                        // is read as an int and updated_at_local as a long, in the order the
                        // CallEntity constructor takes its arguments.
                        arrayList.add(new CallEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12), query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13), query.getString(columnIndexOrThrow14), query.getLong(columnIndexOrThrow15)));
                    }
                    return arrayList;
                } finally {
                    // Runs on both a normal return and an exception, closing the cursor and
                    // releasing the query so neither leaks.
                    query.close();
                    roomSQLiteQuery.release();
                }
            // Identical lookups and mapping to id 0, applied to the same held query.
            default:
                CallDao_Impl callDao_Impl2 = this.this$0;
                RoomSQLiteQuery roomSQLiteQuery2 = this.val$_statement;
                Cursor query2 = _Logs.query(callDao_Impl2.__db, roomSQLiteQuery2);
                try {
                    int columnIndexOrThrow16 = _Lifecycles.getColumnIndexOrThrow(query2, "call_id");
                    int columnIndexOrThrow17 = _Lifecycles.getColumnIndexOrThrow(query2, "type");
                    int columnIndexOrThrow18 = _Lifecycles.getColumnIndexOrThrow(query2, "status");
                    int columnIndexOrThrow19 = _Lifecycles.getColumnIndexOrThrow(query2, "direction");
                    int columnIndexOrThrow20 = _Lifecycles.getColumnIndexOrThrow(query2, "duration");
                    int columnIndexOrThrow21 = _Lifecycles.getColumnIndexOrThrow(query2, "peer_id");
                    int columnIndexOrThrow22 = _Lifecycles.getColumnIndexOrThrow(query2, "peer_username");
                    int columnIndexOrThrow23 = _Lifecycles.getColumnIndexOrThrow(query2, "peer_display_name");
                    int columnIndexOrThrow24 = _Lifecycles.getColumnIndexOrThrow(query2, "peer_avatar_url");
                    int columnIndexOrThrow25 = _Lifecycles.getColumnIndexOrThrow(query2, "caller_id");
                    int columnIndexOrThrow26 = _Lifecycles.getColumnIndexOrThrow(query2, "callee_id");
                    int columnIndexOrThrow27 = _Lifecycles.getColumnIndexOrThrow(query2, "started_at");
                    int columnIndexOrThrow28 = _Lifecycles.getColumnIndexOrThrow(query2, "ended_at");
                    int columnIndexOrThrow29 = _Lifecycles.getColumnIndexOrThrow(query2, "created_at");
                    int columnIndexOrThrow30 = _Lifecycles.getColumnIndexOrThrow(query2, "updated_at_local");
                    // As in id 0, an empty result gives an empty list rather than null.
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        // Same null handling as id 0: only the avatar and the two time columns may
                        // come back null.
                        arrayList2.add(new CallEntity(query2.getString(columnIndexOrThrow16), query2.getString(columnIndexOrThrow17), query2.getString(columnIndexOrThrow18), query2.getString(columnIndexOrThrow19), query2.getInt(columnIndexOrThrow20), query2.getString(columnIndexOrThrow21), query2.getString(columnIndexOrThrow22), query2.getString(columnIndexOrThrow23), query2.isNull(columnIndexOrThrow24) ? null : query2.getString(columnIndexOrThrow24), query2.getString(columnIndexOrThrow25), query2.getString(columnIndexOrThrow26), query2.isNull(columnIndexOrThrow27) ? null : query2.getString(columnIndexOrThrow27), query2.isNull(columnIndexOrThrow28) ? null : query2.getString(columnIndexOrThrow28), query2.getString(columnIndexOrThrow29), query2.getLong(columnIndexOrThrow30)));
                    }
                    return arrayList2;
                } finally {
                    query2.close();
                    roomSQLiteQuery2.release();
                }
        }
    }
}
