/*
 * Runs a prepared Room query against the contacts table, turns every cursor row into a
 * ContactEntity and returns them as a list; being a Callable, it can be handed to any executor.
 * The mode chosen at construction decides who owns the RoomSQLiteQuery. Mode 0 releases it inside
 * call, while mode 1 leaves it open so call can run again. Both call branches resolve the column
 * indexes by name once, then read every row by index.
 */
package com.lanlaro.app.data.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;

import coil.util._Lifecycles;
import coil.util._Logs;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Loads all contacts. Mode 0 releases the query after one call; any other mode keeps it
 * for repeated calls and releases it on finalization.
 */
public final class ContactListQuery implements Callable<java.util.List<ContactEntity>> {
    public final int mode;
    public final ContactDao_Impl dao;
    public final RoomSQLiteQuery statement;

    public ContactListQuery(ContactDao_Impl dao, RoomSQLiteQuery statement, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.statement = statement;
    }

    @Override
    public final java.util.List<ContactEntity> call() {
        // The two branches are identical except for their finally blocks, and only mode 0 releases
        // the statement.
        switch (this.mode) {
            case 0:
                ContactDao_Impl contactDao_Impl = this.dao;
                RoomSQLiteQuery roomSQLiteQuery = this.statement;
                Cursor query = _Logs.query(contactDao_Impl.__db, roomSQLiteQuery);
                try {
                    int columnIndexOrThrow = _Lifecycles.getColumnIndexOrThrow(query, "user_id");
                    int columnIndexOrThrow2 = _Lifecycles.getColumnIndexOrThrow(query, "username");
                    int columnIndexOrThrow3 = _Lifecycles.getColumnIndexOrThrow(query, "display_name");
                    int columnIndexOrThrow4 = _Lifecycles.getColumnIndexOrThrow(query, "avatar_url");
                    int columnIndexOrThrow5 = _Lifecycles.getColumnIndexOrThrow(query, "is_online");
                    int columnIndexOrThrow6 = _Lifecycles.getColumnIndexOrThrow(query, "added_at");
                    int columnIndexOrThrow7 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at_local");
                    // Presizes the list to the cursor's row count. An empty result yields an empty
                    // list, never null.
                    ArrayList arrayList = new ArrayList(query.getCount());
                    while (query.moveToNext()) {
                        // Reads the seven columns in constructor order, and is_online becomes true
                        // for any nonzero integer.
                        arrayList.add(new ContactEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5) != 0, query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7)));
                    }
                    return arrayList;
                } finally {
                    // Runs even when reading throws, so the cursor is closed and, in this mode,
                    // the statement is released. After that, the instance must not be called
                    // again.
                    query.close();
                    roomSQLiteQuery.release();
                }
            default:
                ContactDao_Impl contactDao_Impl2 = this.dao;
                RoomSQLiteQuery roomSQLiteQuery2 = this.statement;
                Cursor query2 = _Logs.query(contactDao_Impl2.__db, roomSQLiteQuery2);
                try {
                    int columnIndexOrThrow8 = _Lifecycles.getColumnIndexOrThrow(query2, "user_id");
                    int columnIndexOrThrow9 = _Lifecycles.getColumnIndexOrThrow(query2, "username");
                    int columnIndexOrThrow10 = _Lifecycles.getColumnIndexOrThrow(query2, "display_name");
                    int columnIndexOrThrow11 = _Lifecycles.getColumnIndexOrThrow(query2, "avatar_url");
                    int columnIndexOrThrow12 = _Lifecycles.getColumnIndexOrThrow(query2, "is_online");
                    int columnIndexOrThrow13 = _Lifecycles.getColumnIndexOrThrow(query2, "added_at");
                    int columnIndexOrThrow14 = _Lifecycles.getColumnIndexOrThrow(query2, "updated_at_local");
                    ArrayList arrayList2 = new ArrayList(query2.getCount());
                    while (query2.moveToNext()) {
                        arrayList2.add(new ContactEntity(query2.getString(columnIndexOrThrow8), query2.getString(columnIndexOrThrow9), query2.getString(columnIndexOrThrow10), query2.getString(columnIndexOrThrow11), query2.getInt(columnIndexOrThrow12) != 0, query2.getString(columnIndexOrThrow13), query2.getLong(columnIndexOrThrow14)));
                    }
                    return arrayList2;
                } finally {
                    // Only the cursor is closed here, which leaves the statement usable for the
                    // next call.
                    query2.close();
                }
        }
    }

    /**
     * Releases the statement only for mode 1. Every other mode, including mode 0 whose call has
     * already released it, falls through to super.finalize. The garbage collector decides when
     * finalization runs, so this release is not prompt.
     */
    @Override
    public final void finalize() throws Throwable {
        switch (this.mode) {
            case 1:
                this.statement.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
