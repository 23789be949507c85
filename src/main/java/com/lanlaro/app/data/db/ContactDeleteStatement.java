package com.lanlaro.app.data.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Delete statements for the contacts table: kind 0 deletes one contact by user id,
 * any other kind deletes all contacts.
 */
public final class ContactDeleteStatement extends SharedSQLiteStatement {
  /**
   * Picks the SQL in createQuery. Only 0 is special, and every other value deletes the whole
   * table.
   */
  public final int kind;

  public ContactDeleteStatement(RoomDatabase __db, int kind) {
    super(__db);
    this.kind = kind;
  }

  @Override
  public final String createQuery() {
    switch (kind) {
      case 0:
        // The single ? takes the user id, which the caller binds.
        return "DELETE FROM contacts WHERE user_id = ?";
      default:
        return "DELETE FROM contacts";
    }
  }
}
