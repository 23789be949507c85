/*
 * Sets or clears the archived flag of one chat, using the DAO's shared archived statement inside a
 * transaction, and returns Unit once the write is committed.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateArchivedCallable implements Callable {
    public final ChatDao_Impl dao;
    public final boolean archived;
    public final String chatId;

    public UpdateArchivedCallable(ChatDao_Impl chatDao_Impl, boolean z, String str) {
        this.dao = chatDao_Impl;
        this.archived = z;
        this.chatId = str;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ChatDao_Impl chatDao_Impl = this.dao;
        ChatStatement chatStatement = chatDao_Impl.__preparedStmtOfUpdateArchived;
        RoomDatabase roomDatabase = chatDao_Impl.__db;
        SupportSQLiteStatement supportSQLiteStatementAcquire = chatStatement.acquire();
        // SQLite has no boolean type, so true is stored as 1 and false as 0, the same encoding the
        // read side turns back into booleans.
        supportSQLiteStatementAcquire.bindLong(1, this.archived ? 1L : 0L);
        supportSQLiteStatementAcquire.bindString(2, this.chatId);
        try {
            roomDatabase.beginTransaction();
            try {
                // The affected-row count is discarded, so an id that matches no chat changes
                // nothing and raises no error.
                supportSQLiteStatementAcquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.internalEndTransaction();
            }
        } finally {
            // The statement goes back to the shared statement on every path, so the next caller
            // can acquire it again.
            chatStatement.release(supportSQLiteStatementAcquire);
        }
    }
}
