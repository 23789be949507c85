/*
 * Builds the write side of Room access to the contacts table. It holds an insertion adapter that
 * upserts ContactEntity rows and a shared statement that deletes every contact, both bound to the
 * database passed in.
 */
package com.lanlaro.app.data.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ContactDao_Impl {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ContactEntity> __insertionAdapterOfContactEntity;

  public final ContactDeleteStatement __preparedStmtOfDeleteAll;

  public ContactDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactEntity = new EntityInsertionAdapter<ContactEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an insert whose user_id already exists overwrites that row instead of
        // failing on the primary key.
        return "INSERT OR REPLACE INTO `contacts` (`user_id`,`username`,`display_name`,`avatar_url`,`is_online`,`added_at`,`updated_at_local`) VALUES (?,?,?,?,?,?,?)";
      }

      // Binds values by 1-based position in the order the INSERT lists its columns. Each String is
      // bound with bindNull when null, isOnline as 1 or 0, and updatedAtLocal as a long.
      @Override
      public void bind(SupportSQLiteStatement statement, ContactEntity entity) {
        if (entity.userId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.userId);
        }
        if (entity.username == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.username);
        }
        if (entity.displayName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.displayName);
        }
        if (entity.avatarUrl == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.avatarUrl);
        }
        final int _tmp = entity.isOnline ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.addedAt == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.addedAt);
        }
        statement.bindLong(7, entity.updatedAtLocal);
      }
    };
    new ContactDeleteStatement(__db, 0);
    // Kind 1 takes the default branch of ContactDeleteStatement, whose query is DELETE FROM
    // contacts with no WHERE clause.
    this.__preparedStmtOfDeleteAll = new ContactDeleteStatement(__db, 1);
  }
}
