/*
 * Deletes message rows still marked 'sending' whose updated_at_local is below a cutoff, running
 * the shared cleanup statement of MessageDao_Impl inside one transaction and returning Unit.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class CleanupStaleOptimisticCallable implements Callable {
    public final MessageDao_Impl dao;
    /**
     * Exclusive upper bound bound to the only placeholder: with threshold 1000, a sending row at
     * 999 is removed and one at 1000 is kept.
     */
    public final long threshold;

    public CleanupStaleOptimisticCallable(MessageDao_Impl messageDao_Impl, long threshold) {
        this.dao = messageDao_Impl;
        this.threshold = threshold;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        MessageDao_Impl messageDao_Impl = this.dao;
        MessageStatement messageStatement = messageDao_Impl.__preparedStmtOfCleanupStaleOptimistic;
        RoomDatabase roomDatabase = messageDao_Impl.__db;
        // The statement is acquired and bound before the transaction begins, so the outer finally
        // can hand it back even if beginning or running the transaction fails.
        SupportSQLiteStatement acquire = messageStatement.acquire();
        acquire.bindLong(1, this.threshold);
        try {
            roomDatabase.beginTransaction();
            try {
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
