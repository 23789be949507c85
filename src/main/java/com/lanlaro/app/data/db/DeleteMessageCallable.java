/*
 * Deletes messages through one of the shared delete statements of MessageDao_Impl: kind 0 removes
 * a single message by its message_id, and any other kind removes every message whose chat_id
 * equals the stored id. Both paths bind the id, run the statement in a transaction and return
 * Unit, and the statement is released even when execution throws.
 */
package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class DeleteMessageCallable implements Callable {
    public final int kind;
    public final MessageDao_Impl dao;
    /**
     * Holds a message id for kind 0 but is bound as a chat id for every other kind.
     */
    public final String messageId;

    public DeleteMessageCallable(MessageDao_Impl messageDao_Impl, String messageId, int kind) {
        this.kind = kind;
        this.dao = messageDao_Impl;
        this.messageId = messageId;
    }

    /**
     * Both switch arms run deleteRows, which branches on kind itself, so call behaves the same way
     * for every kind.
     */
    @Override // java.util.concurrent.Callable
    public final Object call() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                deleteRows();
                return unit;
            default:
                deleteRows();
                return unit;
        }
    }

    /**
     * Each branch ends its transaction before releasing the statement; an exception skips
     * setTransactionSuccessful, so the ended transaction is not committed.
     */
    public final Unit deleteRows() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        String id = this.messageId;
        MessageDao_Impl messageDao_Impl = this.dao;
        switch (kind) {
            case 0:
                MessageStatement messageStatement = messageDao_Impl.__preparedStmtOfDeleteMessage;
                RoomDatabase roomDatabase = messageDao_Impl.__db;
                SupportSQLiteStatement acquire = messageStatement.acquire();
                acquire.bindString(1, id);
                try {
                    roomDatabase.beginTransaction();
                    try {
                        // The affected-row count is discarded, so an id that matches nothing
                        // deletes no rows and still returns Unit.
                        acquire.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                        // The break leaves the switch only after both finally blocks run, so kind
                        // 0 does not fall through into the chat-wide delete below.
                        break;
                    } finally {
                        roomDatabase.internalEndTransaction();
                    }
                } finally {
                    messageStatement.release(acquire);
                }
            default:
                MessageStatement messageStatement2 = messageDao_Impl.__preparedStmtOfDeleteMessagesForChat;
                RoomDatabase roomDatabase2 = messageDao_Impl.__db;
                SupportSQLiteStatement acquire2 = messageStatement2.acquire();
                acquire2.bindString(1, id);
                try {
                    roomDatabase2.beginTransaction();
                    try {
                        acquire2.executeUpdateDelete();
                        roomDatabase2.setTransactionSuccessful();
                        break;
                    } finally {
                        roomDatabase2.internalEndTransaction();
                    }
                } finally {
                    messageStatement2.release(acquire2);
                }
        }
        return unit;
    }
}
