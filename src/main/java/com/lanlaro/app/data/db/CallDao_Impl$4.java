/*
 * Runs one of several Room database operations, chosen by $r8$classId, against the DAO held in
 * this$0 with the argument held in val$calls. call() is the entry point. Ids 0 and 2 to 7 go to
 * call_2, which inserts entities or deletes a chat inside a transaction and yields Unit. Id 1 runs
 * val$calls as a Runnable and returns null, and any other id reads one user row from the query in
 * val$calls. Both fields are cast differently in each case, so the id given to the constructor
 * must match the kinds of objects passed with it.
 */
package com.lanlaro.app.data.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import coil.util._Lifecycles;
import coil.util._Logs;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class CallDao_Impl$4 implements Callable {
    // Selects which DAO operation this callable performs.
    public final int $r8$classId;
    /**
     * The DAO the operation runs against; each case casts it to a different DAO class, so pairing
     * it with the wrong id ends in a ClassCastException.
     */
    public final Object this$0;
    /**
     * The operation's argument: an entity list, a single entity, a chat id string, a Runnable or a
     * RoomSQLiteQuery, depending on the id.
     */
    public final Object val$calls;

    public CallDao_Impl$4(Object obj, int i, Object obj2) {
        this.$r8$classId = i;
        this.this$0 = obj;
        this.val$calls = obj2;
    }

    /**
     * Performs the write for the chosen id and returns Unit. A change is committed only if
     * setTransactionSuccessful is reached; if the insert or delete throws, the finally block still
     * ends the transaction without it, so nothing is kept and the exception propagates. call()
     * only sends ids 0 and 2 to 7 here, but any id not listed would fall into the user insert
     * branch.
     */
    public final Unit call_2() {
        Unit unit = Unit.INSTANCE;
        Object obj = this.this$0;
        switch (this.$r8$classId) {
            case 0:
                CallDao_Impl callDao_Impl = (CallDao_Impl) obj;
                RoomDatabase roomDatabase = callDao_Impl.__db;
                RoomDatabase roomDatabase2 = callDao_Impl.__db;
                // The transaction is opened before the insert so the whole list is written as one
                // unit: if one entity fails, none of them are stored.
                roomDatabase.beginTransaction();
                try {
                    ((CallDao_Impl) obj).__insertionAdapterOfCallEntity.insert((List<CallEntity>) this.val$calls);
                    ((CallDao_Impl) obj).__db.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase2.internalEndTransaction();
                }
            case 2:
                ChatDao_Impl chatDao_Impl = (ChatDao_Impl) obj;
                RoomDatabase roomDatabase3 = chatDao_Impl.__db;
                RoomDatabase roomDatabase4 = chatDao_Impl.__db;
                roomDatabase3.beginTransaction();
                try {
                    ((ChatDao_Impl) obj).__insertionAdapterOfChatEntity.insert((List<ChatEntity>) this.val$calls);
                    ((ChatDao_Impl) obj).__db.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase4.internalEndTransaction();
                }
            // Deletes one chat. The id string in val$calls is bound to the statement's first
            // placeholder (SQLite parameter indexes start at 1) before the transaction opens.
            case 3:
                ChatDao_Impl chatDao_Impl2 = (ChatDao_Impl) obj;
                SharedSQLiteStatement sharedSQLiteStatement = chatDao_Impl2.__preparedStmtOfDeleteChat;
                SharedSQLiteStatement sharedSQLiteStatement2 = chatDao_Impl2.__preparedStmtOfDeleteChat;
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                acquire.bindString(1, (String) this.val$calls);
                // The outer try gives the shared statement back even when the delete or the
                // transaction fails, so later callers can acquire it again.
                try {
                    ((ChatDao_Impl) obj).__db.beginTransaction();
                    try {
                        acquire.executeUpdateDelete();
                        ((ChatDao_Impl) obj).__db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((ChatDao_Impl) obj).__db.internalEndTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire);
                }
            case 4:
                ContactDao_Impl contactDao_Impl = (ContactDao_Impl) obj;
                RoomDatabase roomDatabase5 = contactDao_Impl.__db;
                RoomDatabase roomDatabase6 = contactDao_Impl.__db;
                roomDatabase5.beginTransaction();
                try {
                    ((ContactDao_Impl) obj).__insertionAdapterOfContactEntity.insert((List<ContactEntity>) this.val$calls);
                    ((ContactDao_Impl) obj).__db.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase6.internalEndTransaction();
                }
            case 5:
                MessageDao_Impl messageDao_Impl = (MessageDao_Impl) obj;
                RoomDatabase roomDatabase7 = messageDao_Impl.__db;
                RoomDatabase roomDatabase8 = messageDao_Impl.__db;
                roomDatabase7.beginTransaction();
                try {
                    ((MessageDao_Impl) obj).__insertionAdapterOfMessageEntity.insert((List<MessageEntity>) this.val$calls);
                    ((MessageDao_Impl) obj).__db.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase8.internalEndTransaction();
                }
            // Unlike id 5, this inserts a single MessageEntity rather than a list.
            case 6:
                MessageDao_Impl messageDao_Impl2 = (MessageDao_Impl) obj;
                RoomDatabase roomDatabase9 = messageDao_Impl2.__db;
                RoomDatabase roomDatabase10 = messageDao_Impl2.__db;
                roomDatabase9.beginTransaction();
                try {
                    ((MessageDao_Impl) obj).__insertionAdapterOfMessageEntity.insert((MessageEntity) this.val$calls);
                    ((MessageDao_Impl) obj).__db.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase10.internalEndTransaction();
                }
            // Reached from call() for id 7; inserts a single UserEntity.
            default:
                UserDao_Impl userDao_Impl = (UserDao_Impl) obj;
                RoomDatabase roomDatabase11 = userDao_Impl.__db;
                RoomDatabase roomDatabase12 = userDao_Impl.__db;
                roomDatabase11.beginTransaction();
                try {
                    ((UserDao_Impl) obj).__insertionAdapterOfUserEntity.insert((UserEntity) this.val$calls);
                    ((UserDao_Impl) obj).__db.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase12.internalEndTransaction();
                }
        }
    }

    /**
     * Write ids return Unit, id 1 returns null after running the stored Runnable, and every other
     * id returns the user read from the stored query, or null.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        UserEntity userEntity = null;
        Object obj = this.val$calls;
        switch (this.$r8$classId) {
            case 0:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                call_2();
                return unit;
            case 1:
                ((Runnable) obj).run();
                return null;
            default:
                RoomDatabase roomDatabase = ((UserDao_Impl) this.this$0).__db;
                RoomSQLiteQuery roomSQLiteQuery = (RoomSQLiteQuery) obj;
                // Runs the stored query on the user DAO's database. The lookups below find each
                // column's index by name, so the read does not depend on column order.
                Cursor query = _Logs.query(roomDatabase, roomSQLiteQuery);
                try {
                    int columnIndexOrThrow = _Lifecycles.getColumnIndexOrThrow(query, "id");
                    int columnIndexOrThrow2 = _Lifecycles.getColumnIndexOrThrow(query, "username");
                    int columnIndexOrThrow3 = _Lifecycles.getColumnIndexOrThrow(query, "display_name");
                    int columnIndexOrThrow4 = _Lifecycles.getColumnIndexOrThrow(query, "avatar_url");
                    int columnIndexOrThrow5 = _Lifecycles.getColumnIndexOrThrow(query, "bio");
                    int columnIndexOrThrow6 = _Lifecycles.getColumnIndexOrThrow(query, "last_seen_at");
                    int columnIndexOrThrow7 = _Lifecycles.getColumnIndexOrThrow(query, "is_online");
                    int columnIndexOrThrow8 = _Lifecycles.getColumnIndexOrThrow(query, "is_verified");
                    int columnIndexOrThrow9 = _Lifecycles.getColumnIndexOrThrow(query, "updated_at");
                    // Only the first row is mapped, and with no rows the result stays null. The
                    // two flags are stored as integers and any non-zero value reads as true, so
                    // is_online 1 gives true and 0 gives false.
                    if (query.moveToFirst()) {
                        userEntity = new UserEntity(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getInt(columnIndexOrThrow7) != 0, query.getInt(columnIndexOrThrow8) != 0, query.getLong(columnIndexOrThrow9));
                    }
                } finally {
                    // Closing the cursor and releasing the query happen even if a lookup or read
                    // throws, so neither is left open.
                    query.close();
                    roomSQLiteQuery.release();
                }
                return userEntity;
        }
    }
}
