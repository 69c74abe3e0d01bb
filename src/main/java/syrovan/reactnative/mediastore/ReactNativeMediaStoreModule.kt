/*
 * Serves JavaScript with five kinds of work: listing the images or videos on shared storage,
 * saving a file into the images, videos or downloads collection, copying a content URI into a
 * local file, and zipping files and folders. The entry points delegate to queryMedia, saveMedia
 * and the recursive addToZip, passing the collection URI or arguments that set them apart. Each
 * operation resolves its promise on success and rejects with the exception's message on any
 * exception.
 */
package syrovan.reactnative.mediastore

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@ReactModule(name = ReactNativeMediaStoreModule.NAME)
class ReactNativeMediaStoreModule(reactContext: ReactApplicationContext) :
  NativeReactNativeMediaStoreSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }

  override fun getMediaStoreImagesAsync(promise: Promise) {
    queryMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, promise)
  }

  override fun getMediaStoreVideosAsync(promise: Promise) {
    queryMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, promise)
  }

  /**
   * Resolves one map per item of the collection: its content URI, name, type, size and date.
   */
  fun queryMedia(collection: Uri, promise: Promise) {
    try {
      // The cursor is read by position, so the order of these columns must match the indexes 0 to
      // 4 used below.
      val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.SIZE,
        MediaStore.MediaColumns.DATE_MODIFIED
      )
      val resArr = Arguments.createArray()
      // A null cursor skips the loop and resolves an empty array; use closes the cursor even when
      // a read throws.
      reactApplicationContext.contentResolver.query(collection, projection, null, null, null)?.use { cursor ->
        while (cursor.moveToNext()) {
          val resMap = Arguments.createMap()
          resMap.putString("uri", ContentUris.withAppendedId(collection, cursor.getLong(0)).toString())
          resMap.putString("displayName", cursor.getString(1))
          resMap.putString("mimeType", cursor.getString(2))
          // Longs go out as doubles because bridge maps hold no 64-bit integers; DATE_MODIFIED is
          // in seconds since the epoch, not milliseconds.
          resMap.putDouble("size", cursor.getLong(3).toDouble())
          resMap.putDouble("dateModified", cursor.getLong(4).toDouble())
          resArr.pushMap(resMap)
        }
      }
      promise.resolve(resArr)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  override fun saveMediaStoreImageAsync(filePath: String, displayName: String, mimeType: String, relativePath: String, promise: Promise) {
    saveMedia(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, filePath, displayName, mimeType, relativePath, promise)
  }

  override fun saveMediaStoreVideoAsync(filePath: String, displayName: String, mimeType: String, relativePath: String, promise: Promise) {
    saveMedia(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePath, displayName, mimeType, relativePath, promise)
  }

  // 复制到公共下载目录
  override fun copyToPublicDirectoryAsync(fileUri: String, destinationDirectory: String, displayName: String, promise: Promise) {
    // saveMedia opens this argument with FileInputStream, so it must be a plain file path; no MIME
    // type is set, and the destination directory becomes the relative path.
    saveMedia(MediaStore.Downloads.EXTERNAL_CONTENT_URI, fileUri, displayName, null, destinationDirectory, promise)
  }

  /**
   * Inserts an item into the collection and copies the file's bytes into it; the file is opened
   * first, so a missing file rejects before any item is made.
   */
  fun saveMedia(collection: Uri, filePath: String, displayName: String, mimeType: String?, relativePath: String, promise: Promise) {
    try {
      FileInputStream(filePath).use { inputStream ->
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        val resolver = reactApplicationContext.contentResolver
        val uri = resolver.insert(collection, values)!!
        // The bytes are streamed into the new item, and its content URI is what the promise
        // resolves with.
        resolver.openOutputStream(uri)!!.use { inputStream.copyTo(it) }
        promise.resolve(uri.toString())
      }
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  /**
   * With encoding "base64" the file gets the content's Base64 text; otherwise its bytes.
   */
  override fun copyToLocalFromContentUriAsync(contentUri: String, destinationUri: String, encoding: String, promise: Promise) {
    try {
      // The whole content is read into memory before the destination, a plain file path, is
      // opened.
      val bytes = reactApplicationContext.contentResolver.openInputStream(Uri.parse(contentUri))!!.use { it.readBytes() }
      FileOutputStream(destinationUri).use {
        // Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so 3 bytes
        // become 4 characters plus a newline.
        it.write(if (encoding == "base64") Base64.encode(bytes, Base64.DEFAULT) else bytes)
      }
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  // 压缩文件和目录
  override fun zipAsync(destinationUri: String, uris: ReadableArray, excludeHidden: Boolean, promise: Promise) {
    try {
      ZipOutputStream(FileOutputStream(destinationUri)).use { zip ->
        for (i in 0 until uris.size()) {
          val file = File(uris.getString(i)!!)
          // Each given item is entered under its own name, so two items with the same name make
          // putNextEntry throw a duplicate-entry error, and the call rejects.
          addToZip(zip, file, file.name, excludeHidden)
        }
      }
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  /**
   * Entry names are relative to the parent folder of the item given to zipAsync; a folder gets an
   * entry of its own and then everything under it.
   */
  fun addToZip(zip: ZipOutputStream, file: File, entryName: String, excludeHidden: Boolean) {
    // The check applies to the top-level items too, so a hidden folder passed in directly adds
    // nothing.
    if (excludeHidden && file.name.startsWith(".")) {
      return
    }
    if (file.isDirectory) {
      zip.putNextEntry(ZipEntry("$entryName/"))
      zip.closeEntry()
      // For /x/pics holding a.jpg and s/b.jpg, this yields the entries pics/, pics/a.jpg, pics/s/
      // and pics/s/b.jpg; a folder that cannot be listed keeps only its own entry.
      file.listFiles()?.forEach { addToZip(zip, it, entryName + "/" + it.name, excludeHidden) }
    } else {
      zip.putNextEntry(ZipEntry(entryName))
      FileInputStream(file).use { it.copyTo(zip) }
      zip.closeEntry()
    }
  }

  companion object {
    const val NAME = "ReactNativeMediaStore"
  }
}
