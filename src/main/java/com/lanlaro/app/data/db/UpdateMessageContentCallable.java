/*
 * Edits a stored message's text: binds new content, a textual updated_at, a numeric local time and
 * the target message_id to the shared update statement, and runs it in a transaction that returns
 * Unit. The SQL itself sets is_edited to 1, so callers do not pass that flag.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateMessageContentCallable implements Callable {
    public final MessageDao_Impl dao;
    public final String content;
    public final long now;
    public final String messageId;
    public final String updatedAt;

    public UpdateMessageContentCallable(MessageDao_Impl messageDao_Impl, String content, String updatedAt, long now, String messageId) {
        this.dao = messageDao_Impl;
        this.content = content;
        this.updatedAt = updatedAt;
        this.now = now;
        this.messageId = messageId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MessageDao_Impl messageDao_Impl = this.dao;
        MessageStatement messageStatement = messageDao_Impl.__preparedStmtOfUpdateMessageContent;
        RoomDatabase roomDatabase = messageDao_Impl.__db;
        SupportSQLiteStatement acquire = messageStatement.acquire();
        // Bind positions follow the placeholders in order: content 1, updated_at 2,
        // updated_at_local 3, message_id 4; swapping them would write the wrong columns or match
        // the wrong row.
        acquire.bindString(1, this.content);
        acquire.bindString(2, this.updatedAt);
        acquire.bindLong(3, this.now);
        acquire.bindString(4, this.messageId);
        try {
            roomDatabase.beginTransaction();
            try {
                // An unknown message_id changes zero rows without raising an error, and the
                // transaction still commits.
                acquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.internalEndTransaction();
            }
        } finally {
            messageStatement.release(acquire);
        }
    }
}
