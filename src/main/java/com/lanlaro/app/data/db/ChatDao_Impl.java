/*
 * Holds the Room database and one shared prepared statement for each chat write, all built once in
 * the constructor so the update callables can reuse them through these fields. getChatById binds a
 * chat id into a one-argument SELECT and passes a ChatQueryCallable, a fresh CancellationSignal
 * and the caller's continuation to ResultKt.execute.
 */
package com.lanlaro.app.data.db;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ChatDao_Impl {
    /**
     * The database that every statement and query here runs against; the callables reach it
     * through this field.
     */
    public final RoomDatabase __db;
    public final CallDao_Impl.AnonymousClass1 __insertionAdapterOfChatEntity;
    public final ChatStatement __preparedStmtOfDeleteChat;
    public final ChatStatement __preparedStmtOfUpdateArchived;
    public final ChatStatement __preparedStmtOfUpdateAvatarUrl;
    public final ChatStatement __preparedStmtOfUpdateLastMessage;
    public final ChatStatement __preparedStmtOfUpdateUnreadCount;

    /**
     * Each ChatStatement's kind number picks its SQL in createQuery: 0 deletes one chat, 1 sets
     * unread_count, 2 sets avatar_url, 3 sets the last-message columns and 6 sets is_archived, so
     * changing a number changes what the matching field executes.
     */
    public ChatDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfChatEntity = new CallDao_Impl.AnonymousClass1(this, roomDatabase, 8);
        this.__preparedStmtOfDeleteChat = new ChatStatement(roomDatabase, 0);
        this.__preparedStmtOfUpdateUnreadCount = new ChatStatement(roomDatabase, 1);
        this.__preparedStmtOfUpdateAvatarUrl = new ChatStatement(roomDatabase, 2);
        this.__preparedStmtOfUpdateLastMessage = new ChatStatement(roomDatabase, 3);
        new ChatStatement(roomDatabase, 4);
        new ChatStatement(roomDatabase, 5);
        this.__preparedStmtOfUpdateArchived = new ChatStatement(roomDatabase, 6);
        new ChatStatement(roomDatabase, 7);
    }

    /**
     * Kind 1 makes the callable read only the first row, so the result is one ChatEntity, or null
     * when no row has this chat_id.
     */
    public final Object getChatById(String str, Continuation continuation) throws Exception {
        final RoomSQLiteQuery roomSqlitequeryAcquire = RoomSQLiteQuery.acquire("SELECT * FROM chats WHERE chat_id = ?", 1);
        roomSqlitequeryAcquire.bindString(1, str);
        final ChatQueryCallable chatQueryCallable = new ChatQueryCallable(this, roomSqlitequeryAcquire, 1);
        return ResultKt.execute(this.__db, new CancellationSignal(), chatQueryCallable, continuation);
    }
}
