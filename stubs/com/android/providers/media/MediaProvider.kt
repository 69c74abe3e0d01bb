/*
 * Stand-in for the device's media store provider ("media" authority), which Robolectric lacks: it
 * keeps rows in memory and each item's bytes in a file, with only what the media store module calls.
 */
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore.MediaColumns
import java.io.File

class MediaProvider : ContentProvider() {
  private val rows = ArrayList<ContentValues>()

  override fun onCreate() = true

  /** Adds a row to the collection that the URI names. */
  override fun insert(uri: Uri, values: ContentValues?): Uri {
    val row = ContentValues(values)
    row.put(MediaColumns._ID, rows.size + 1L)
    row.put(COLLECTION, uri.path)
    rows.add(row)
    return ContentUris.withAppendedId(uri, rows.size.toLong())
  }

  /** The collection's rows; size and date modified come from the item's bytes, as a device's scan gives them. */
  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) =
    MatrixCursor(projection).apply {
      rows.filter { it.getAsString(COLLECTION) == uri.path }.forEach { row ->
        val file = file(row.getAsLong(MediaColumns._ID))
        addRow(projection!!.map {
          when (it) {
            MediaColumns.SIZE -> file.length()
            MediaColumns.DATE_MODIFIED -> file.lastModified() / 1000
            else -> row.get(it)
          }
        })
      }
    }

  override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
    ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

  private fun file(id: Long) = File(context!!.cacheDir, "media-$id")

  override fun getType(uri: Uri): String? = null

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

  private companion object {
    const val COLLECTION = "collection"
  }
}
