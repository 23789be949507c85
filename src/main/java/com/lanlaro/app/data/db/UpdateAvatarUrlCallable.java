/*
 * Replaces the avatar URL of one chat, using the DAO's shared avatar statement inside a
 * transaction, and returns Unit when the write has been committed.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateAvatarUrlCallable implements Callable {
    public final ChatDao_Impl dao;
    public final String avatarUrl;
    public final String chatId;

    public UpdateAvatarUrlCallable(ChatDao_Impl chatDao_Impl, String str, String str2) {
        this.dao = chatDao_Impl;
        this.avatarUrl = str;
        this.chatId = str2;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ChatDao_Impl chatDao_Impl = this.dao;
        ChatStatement chatStatement = chatDao_Impl.__preparedStmtOfUpdateAvatarUrl;
        RoomDatabase roomDatabase = chatDao_Impl.__db;
        SupportSQLiteStatement supportSQLiteStatementAcquire = chatStatement.acquire();
        // Placeholder 1 is the new avatar_url and 2 is the chat_id in the WHERE clause, so
        // swapping the two bindings would search for the URL as an id.
        supportSQLiteStatementAcquire.bindString(1, this.avatarUrl);
        supportSQLiteStatementAcquire.bindString(2, this.chatId);
        try {
            roomDatabase.beginTransaction();
            try {
                // If the update throws, the commit flag is never set and ending the transaction
                // rolls it back; zero matching rows is not an error.
                supportSQLiteStatementAcquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.internalEndTransaction();
            }
        } finally {
            // Returning the statement here, even on failure, lets later calls reuse the same
            // compiled statement.
            chatStatement.release(supportSQLiteStatementAcquire);
        }
    }
}
