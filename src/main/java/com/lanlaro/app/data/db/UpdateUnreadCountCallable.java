/*
 * Resets the unread count of one chat to zero, using the DAO's shared unread-count statement
 * inside a transaction, and returns Unit once the write is committed.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateUnreadCountCallable implements Callable {
    public final ChatDao_Impl dao;
    public final int count;
    public final String chatId;

    public UpdateUnreadCountCallable(ChatDao_Impl chatDao_Impl, String str) {
        this.dao = chatDao_Impl;
        // The constructor takes no count argument, so each call writes 0 to unread_count.
        this.count = 0;
        this.chatId = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ChatDao_Impl chatDao_Impl = this.dao;
        ChatStatement chatStatement = chatDao_Impl.__preparedStmtOfUpdateUnreadCount;
        RoomDatabase roomDatabase = chatDao_Impl.__db;
        SupportSQLiteStatement supportSQLiteStatementAcquire = chatStatement.acquire();
        // Placeholder 1 is the count as a long, here always 0, and placeholder 2 is the chat_id to
        // match.
        supportSQLiteStatementAcquire.bindLong(1, this.count);
        supportSQLiteStatementAcquire.bindString(2, this.chatId);
        try {
            roomDatabase.beginTransaction();
            try {
                // If the update throws, the transaction ends without the success flag and the old
                // count stays; zero matching rows is not an error.
                supportSQLiteStatementAcquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.internalEndTransaction();
            }
        } finally {
            // The statement is returned in this finally block even when the transaction fails, so
            // later callers can acquire it again.
            chatStatement.release(supportSQLiteStatementAcquire);
        }
    }
}
