/*
 * Entry point for message persistence on a RoomDatabase: the constructor builds the shared SQL
 * statements once, and each method wraps one unit of work in a callable that reads those
 * statements and the database back from this object, then hands it to ResultKt.execute with the
 * caller's continuation. The statements are MessageStatement instances whose kind number alone
 * decides which SQL each one runs.
 */
package com.lanlaro.app.data.db;

import android.os.CancellationSignal;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class MessageDao_Impl {
    public final RoomDatabase __db;
    public final CallDao_Impl$1 __insertionAdapterOfMessageEntity;
    public final MessageStatement __preparedStmtOfCleanupStaleOptimistic;
    public final MessageStatement __preparedStmtOfDeleteMessage;
    public final MessageStatement __preparedStmtOfDeleteMessagesForChat;
    public final MessageStatement __preparedStmtOfUpdateMessageContent;

    /**
     * Each kind number picks the SQL: 0 deletes one message, 1 deletes a whole chat, 2 edits
     * content, 3 removes stale sending rows.
     */
    public MessageDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfMessageEntity = new CallDao_Impl$1(this, database, 10);
        this.__preparedStmtOfDeleteMessage = new MessageStatement(database, 0);
        this.__preparedStmtOfDeleteMessagesForChat = new MessageStatement(database, 1);
        this.__preparedStmtOfUpdateMessageContent = new MessageStatement(database, 2);
        this.__preparedStmtOfCleanupStaleOptimistic = new MessageStatement(database, 3);
        new MessageStatement(database, 4);
    }

    public final Object deleteMessage(String messageId, Continuation continuation) {
        // Kind 0 makes DeleteMessageCallable delete by message_id rather than by chat_id.
        DeleteMessageCallable callable = new DeleteMessageCallable(this, messageId, 0);
        return ResultKt.execute(this.__db, callable, continuation);
    }

    public final Object getMessageById(String messageId, Continuation continuation) throws Exception {
        // The query declares one argument, so exactly one value is bound; kind 3 of
        // MessageQueryCallable releases the query after reading and yields the first matching
        // MessageEntity or null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM messages WHERE message_id = ?", 1);
        acquire.bindString(1, messageId);
        CancellationSignal cancellationSignal = new CancellationSignal();
        MessageQueryCallable callable = new MessageQueryCallable(this, acquire, 3);
        return ResultKt.execute(this.__db, cancellationSignal, callable, continuation);
    }

    public final Object upsertMessage(MessageEntity entity, Continuation continuation) {
        CallDao_Impl$4 callable = new CallDao_Impl$4(this, 6, entity);
        return ResultKt.execute(this.__db, callable, continuation);
    }
}
