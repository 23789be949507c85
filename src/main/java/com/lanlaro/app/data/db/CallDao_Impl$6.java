/*
 * Clears a whole table inside a transaction, using the call DAO's delete-all statement for id 0
 * and the contact DAO's otherwise. call() runs call_2 and returns Unit.
 */
package com.lanlaro.app.data.db;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class CallDao_Impl$6 implements Callable {
    // 0 clears the call table, any other value the contact table.
    public final int $r8$classId;
    /**
     * Cast to CallDao_Impl for id 0 and to ContactDao_Impl otherwise, so the object passed must
     * match the id.
     */
    public final Object this$0;

    public CallDao_Impl$6(int i, Object obj) {
        this.$r8$classId = i;
        this.this$0 = obj;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        call_2();
        return unit;
    }

    public final Unit call_2() {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0:
                SharedSQLiteStatement sharedSQLiteStatement = ((CallDao_Impl) this.this$0).__preparedStmtOfDeleteAll;
                SharedSQLiteStatement sharedSQLiteStatement2 = ((CallDao_Impl) this.this$0).__preparedStmtOfDeleteAll;
                // The shared statement is acquired outside the transaction and released in the
                // outer finally, so it is handed back for reuse even if the delete fails.
                SupportSQLiteStatement acquire = sharedSQLiteStatement.acquire();
                try {
                    ((CallDao_Impl) this.this$0).__db.beginTransaction();
                    try {
                        // If this throws, setTransactionSuccessful is skipped and the finally
                        // block ends the transaction without committing, so the rows stay in
                        // place.
                        acquire.executeUpdateDelete();
                        ((CallDao_Impl) this.this$0).__db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((CallDao_Impl) this.this$0).__db.internalEndTransaction();
                    }
                } finally {
                    sharedSQLiteStatement2.release(acquire);
                }
            default:
                SharedSQLiteStatement sharedSQLiteStatement3 = ((ContactDao_Impl) this.this$0).__preparedStmtOfDeleteAll;
                SharedSQLiteStatement sharedSQLiteStatement4 = ((ContactDao_Impl) this.this$0).__preparedStmtOfDeleteAll;
                // Same acquire, transaction and release order as id 0, applied to the contact
                // DAO's statement.
                SupportSQLiteStatement acquire2 = sharedSQLiteStatement3.acquire();
                try {
                    ((ContactDao_Impl) this.this$0).__db.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        ((ContactDao_Impl) this.this$0).__db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        ((ContactDao_Impl) this.this$0).__db.internalEndTransaction();
                    }
                } finally {
                    sharedSQLiteStatement4.release(acquire2);
                }
        }
    }
}
