/*
 * Wraps body in an exclusive or non-exclusive transaction, marks it successful only when body
 * returns normally, and always ends it.
 */
package app.db

import androidx.sqlite.db.SupportSQLiteDatabase as Database

inline fun <T> Database.transaction(exclusive: Boolean = true, body: Database.() -> T): T {
  if (exclusive) {
    beginTransaction()
  } else {
    beginTransactionNonExclusive()
  }
  try {
    val result = body()
    setTransactionSuccessful()
    return result
  } finally {
    endTransaction()
  }
}
