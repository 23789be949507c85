/*
 * Room database implementation that builds the SQLite open helper, lists the six tables the
 * invalidation tracker watches, wipes them on request, and hands out one lazily created DAO of
 * each kind. The open helper comes from the factory in the supplied configuration, and this method
 * does not open the database itself. Every DAO getter locks on this instance and caches its DAO in
 * a volatile field, so all callers after the first get the same object. No auto-migrations or
 * migration specs are declared.
 */
package com.lanlaro.app.data.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper$Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkDatabase_Impl$1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field stays null until its getter first runs; volatile makes a DAO published under
     * the lock visible to threads that read it without locking.
     */
    public volatile CallDao_Impl _callDao;

    public volatile ChatDao_Impl _chatDao;

    public volatile ContactDao_Impl _contactDao;

    public volatile MessageDao_Impl _messageDao;

    public volatile UserDao_Impl _userDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The delegate receives this database and two integer arguments, and Room's open helper
        // wraps it together with the two fixed hash strings; the result is the callback the SQLite
        // helper invokes when the file is created or opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new WorkDatabase_Impl$1(this, 11, 1),
                "c15b8f528009877ad2aca7237e98965c", "7257362dfc0ead27582923255e8cd5f1");
        final Context context = config.context;
        final SupportSQLiteOpenHelper$Configuration _sqliteConfig = new SupportSQLiteOpenHelper$Configuration(context,
                config.name, _openCallback, false, false);
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so the tracker watches the six listed tables directly, with no
        // shadow tables or views.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chats","messages","users","calls","contacts","peer_identity_hashes");
    }

    @Override
    public final void clearAllTables() {
        // Rejects main-thread calls, since the deletes, checkpoint and VACUUM below block on disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All six deletes share one transaction: if any throws, setTransactionSuccessful is
            // skipped and ending the transaction rolls every delete back, so no table is left
            // half-cleared.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `chats`");
            _db.execSQL("DELETE FROM `messages`");
            _db.execSQL("DELETE FROM `users`");
            _db.execSQL("DELETE FROM `calls`");
            _db.execSQL("DELETE FROM `contacts`");
            _db.execSQL("DELETE FROM `peer_identity_hashes`");
            super.setTransactionSuccessful();
        } finally {
            internalEndTransaction();
            // This runs even after a failure. VACUUM is attempted only outside a transaction,
            // because SQLite refuses to vacuum inside one, for example when this method was called
            // within an outer transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
              _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO class maps to an empty list, so none of them asks for a type converter
        // instance.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ChatDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(MessageDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(UserDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(CallDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(ContactDao_Impl.class, Collections.emptyList());
        _typeConvertersMap.put(WorkManager.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        final HashSet _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecsMap) {
        final List _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    /**
     * Double-checked locking: the unlocked read serves the common case. The second null check
     * inside the lock stops two threads that both saw null from building two DAOs; the later
     * thread finds the first one's instance and returns it. The other getters follow the same
     * pattern.
     */
    @Override
    public final ChatDao_Impl chatDao() {
        if (_chatDao != null) {
            return _chatDao;
        } else {
            synchronized(this) {
                if(_chatDao == null) {
                    _chatDao = new ChatDao_Impl(this);
                }
                return _chatDao;
            }
        }
    }

    @Override
    public final MessageDao_Impl messageDao() {
        if (_messageDao != null) {
            return _messageDao;
        } else {
            synchronized(this) {
                if(_messageDao == null) {
                    _messageDao = new MessageDao_Impl(this);
                }
                return _messageDao;
            }
        }
    }

    @Override
    public final UserDao_Impl userDao() {
        if (_userDao != null) {
            return _userDao;
        } else {
            synchronized(this) {
                if(_userDao == null) {
                    _userDao = new UserDao_Impl(this, 0);
                }
                return _userDao;
            }
        }
    }

    @Override
    public final CallDao_Impl callDao() {
        if (_callDao != null) {
            return _callDao;
        } else {
            synchronized(this) {
                if(_callDao == null) {
                    _callDao = new CallDao_Impl(this);
                }
                return _callDao;
            }
        }
    }

    @Override
    public final ContactDao_Impl contactDao() {
        if (_contactDao != null) {
            return _contactDao;
        } else {
            synchronized(this) {
                if(_contactDao == null) {
                    _contactDao = new ContactDao_Impl(this);
                }
                return _contactDao;
            }
        }
    }
}
