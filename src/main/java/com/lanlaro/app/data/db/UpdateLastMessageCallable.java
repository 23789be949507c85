/*
 * Writes the latest message's id, preview, sender and time into one chat row, and stamps
 * updated_at_local with the given long value. It binds the six placeholders of the shared
 * last-message statement in their SQL order and runs the update in a transaction, returning Unit
 * once it is committed.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateLastMessageCallable implements Callable {
    public final ChatDao_Impl dao;
    public final String msgId;
    public final String preview;
    public final String sender;
    public final String sentAt;
    /**
     * Bound to updated_at_local, while sentAt goes to last_msg_at, so the chat row keeps both the
     * message time and the local update time.
     */
    public final long now;
    public final String chatId;

    public UpdateLastMessageCallable(ChatDao_Impl chatDao_Impl, String msgId, String preview, String sender, String sentAt, long now, String chatId) {
        this.dao = chatDao_Impl;
        this.msgId = msgId;
        this.preview = preview;
        this.sender = sender;
        this.sentAt = sentAt;
        this.now = now;
        this.chatId = chatId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        ChatDao_Impl chatDao_Impl = this.dao;
        ChatStatement chatStatement = chatDao_Impl.__preparedStmtOfUpdateLastMessage;
        RoomDatabase roomDatabase = chatDao_Impl.__db;
        SupportSQLiteStatement supportSQLiteStatementAcquire = chatStatement.acquire();
        // Bindings 1 to 6 follow the placeholder order of the statement: id, preview, sender, sent
        // time, local update time, then chat_id.
        supportSQLiteStatementAcquire.bindString(1, this.msgId);
        supportSQLiteStatementAcquire.bindString(2, this.preview);
        String str = this.sender;
        // Sender is the only value here that may be null; it is bound as SQL NULL so
        // last_msg_sender reads back as null on the query side.
        if (str == null) {
            supportSQLiteStatementAcquire.bindNull(3);
        } else {
            supportSQLiteStatementAcquire.bindString(3, str);
        }
        supportSQLiteStatementAcquire.bindString(4, this.sentAt);
        supportSQLiteStatementAcquire.bindLong(5, this.now);
        supportSQLiteStatementAcquire.bindString(6, this.chatId);
        try {
            roomDatabase.beginTransaction();
            try {
                // A failure here skips setTransactionSuccessful, so the transaction ends without
                // committing and none of the five columns change.
                supportSQLiteStatementAcquire.executeUpdateDelete();
                roomDatabase.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                roomDatabase.internalEndTransaction();
            }
        } finally {
            // Released on every path so the shared statement stays available for the next update.
            chatStatement.release(supportSQLiteStatementAcquire);
        }
    }
}
