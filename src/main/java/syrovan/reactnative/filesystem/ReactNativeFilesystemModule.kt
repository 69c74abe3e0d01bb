/*
 * Exposes file operations to JavaScript as a React Native module, covering the app's directory
 * paths, stat and directory listing, creating, removing, moving and deleting, merging files, and
 * reading or writing file contents as text, Base64, blob data or byte arrays. The methods that
 * return a value directly give null for a missing path or a caught error. The Async methods settle
 * their Promise instead, resolving with null or a result and rejecting with the code "Error". Byte
 * conversions go through DataFormat, which is built fresh from the application context on each
 * call. The three write methods convert their input first and then share writeFile, and
 * removeDirsAsync relies on the recursive removeDir.
 */
package syrovan.reactnative.filesystem

import android.util.Base64

import androidx.core.content.FileProvider

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule

import syrovan.reactnative.blobdata.DataFormat

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Registered under NAME, so the package's getModule and its module info refer to this class by the
 * same string.
 */
@ReactModule(name = ReactNativeFilesystemModule.NAME)
class ReactNativeFilesystemModule(reactContext: ReactApplicationContext) :
  NativeReactNativeFilesystemSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }

  // 获取文档目录
  override fun getDocumentDirectoryPath(): String {
    // The absolute path of the app's internal files directory is handed to JavaScript as a plain
    // string.
    return reactApplicationContext.filesDir.absolutePath
  }

  override fun getCacheDirectoryPath(): String {
    return reactApplicationContext.cacheDir.absolutePath
  }

  // 获取文件或目录信息
  override fun stat(path: String): WritableMap? {
    // Returns null both when the path is missing and when an exception is caught, so callers
    // cannot tell these cases apart.
    try {
      val file = File(path)
      if (!file.exists()) {
        return null
      }
      val resMap = Arguments.createMap()
      resMap.putString("name", file.name)
      resMap.putString("path", file.absolutePath)
      resMap.putBoolean("isDirectory", file.isDirectory)
      resMap.putDouble("lastModified", file.lastModified().toDouble())
      // Only regular files get a size entry, so directories have no size key at all.
      if (file.isFile) {
        resMap.putBoolean("isFile", true)
        resMap.putDouble("size", file.length().toDouble())
      } else {
        resMap.putBoolean("isFile", false)
      }
      return resMap
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  // 创建目录
  override fun makeDirsAsync(path: String, promise: Promise) {
    try {
      // Resolves with null even when nothing was created, for example when the directory already
      // exists.
      File(path).mkdirs()
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  /**
   * Deletes depth first: the children of each directory are removed before the directory itself,
   * because File.delete does not remove a non-empty directory. If list returns null, the loop is
   * skipped and only the final delete is attempted.
   */
  fun removeDir(path: String, file: File) {
    val list = file.list()
    list?.forEach {
      // File.list does not report "." or "..", so this check is only a guard.
      if (it == "." || it == "..") return@forEach
      val childPath = path + File.separator + it
      val child = File(childPath)
      if (child.isDirectory) {
        removeDir(childPath, child)
      } else {
        child.delete()
      }
    }
    file.delete()
  }

  // 移除目录
  override fun removeDirsAsync(path: String, promise: Promise) {
    try {
      val file = File(path)
      // A missing path rejects, and a plain file is deleted without recursion.
      if (file.exists()) {
        if (file.isDirectory) {
          removeDir(path, file)
        } else {
          file.delete()
        }
        promise.resolve(null)
      } else {
        promise.reject("Error", "Path not exists")
      }
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  // 读取目录下的文件和子目录
  override fun readDirAsync(path: String, promise: Promise) {
    try {
      val file = File(path)
      val resArr = Arguments.createArray()
      val list = file.list()
      // Each entry gets the same fields as stat. If path is not a readable directory, list returns
      // null and the promise resolves with an empty array.
      list?.forEach { pathStr ->
        val child = File(path + File.separator + pathStr)
        val resMap = Arguments.createMap()
        resMap.putString("name", child.name)
        resMap.putString("path", child.absolutePath)
        resMap.putBoolean("isDirectory", child.isDirectory)
        resMap.putDouble("lastModified", child.lastModified().toDouble())
        if (child.isFile) {
          resMap.putBoolean("isFile", true)
          resMap.putDouble("size", child.length().toDouble())
        } else {
          resMap.putBoolean("isFile", false)
        }
        resArr.pushMap(resMap)
      }
      promise.resolve(resArr)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  // 移动文件
  override fun moveFileAsync(src: String, dst: String, promise: Promise) {
    try {
      val srcFile = File(src)
      if (!srcFile.exists()) {
        promise.reject("Error", "Source file not exists")
        return
      }
      val dstFile = File(dst)
      // Refuses to overwrite: an existing destination rejects before renameTo is tried.
      if (dstFile.exists()) {
        promise.reject("Error", "Destination file exists")
        return
      }
      // renameTo reports failure through its return value rather than an exception, so false is
      // turned into a rejection here.
      if (!srcFile.renameTo(dstFile)) {
        promise.reject("Error", "Move failed")
        return
      }
      promise.resolve(null)
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  // 移除文件
  override fun deleteFileAsync(path: String, promise: Promise) {
    try {
      val file = File(path)
      if (file.exists()) {
        // A failed delete rejects, which is different from removeDirsAsync.
        if (!file.delete()) {
          promise.reject("Error", "Delete failed")
          return
        }
        promise.resolve(null)
      } else {
        promise.reject("Error", "File not exists")
      }
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  // 合并文件
  override fun mergeFilesAsync(sources: ReadableArray, dst: String, deleteSources: Boolean, promise: Promise) {
    // Concatenates the sources in array order into dst. Opening the stream with append set to
    // false truncates any existing content first.
    try {
      val file = File(dst)
      if (!file.exists()) {
        file.createNewFile()
      }
      val bufferedOutputStream = BufferedOutputStream(FileOutputStream(file, false))
      val len = sources.size()
      try {
        for (i in 0 until len) {
          val srcFile = File(sources.getString(i)!!)
          val inputStream = FileInputStream(srcFile)
          // Each source is read whole into one buffer sized by available().
          val bytes = ByteArray(inputStream.available())
          inputStream.read(bytes)
          inputStream.close()
          bufferedOutputStream.write(bytes)
        }
        bufferedOutputStream.flush()
      } finally {
        bufferedOutputStream.close()
      }
      // Sources are deleted only after the output is closed, so an IOException while copying
      // leaves them in place.
      if (deleteSources) {
        for (i in 0 until len) {
          File(sources.getString(i)!!).delete()
        }
      }
      promise.resolve(null)
    } catch (e: IOException) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  // 以文字形式读取文件
  override fun readFileAsString(path: String, charset: String): String? {
    try {
      val file = File(path)
      if (!file.exists()) {
        return null
      }
      val inputStream = FileInputStream(file)
      val bytes = ByteArray(inputStream.available())
      inputStream.read(bytes)
      inputStream.close()
      // DataFormat decodes the bytes using the charset given by name.
      return DataFormat(reactApplicationContext).convertBytesToString(bytes, charset)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  // 以Base64的方式读取文件
  override fun readFileAsBase64(path: String): String? {
    try {
      val file = File(path)
      if (!file.exists()) {
        return null
      }
      val inputStream = FileInputStream(file)
      val bytes = ByteArray(inputStream.available())
      inputStream.read(bytes)
      inputStream.close()
      // Base64.DEFAULT inserts line breaks into the encoded output.
      return Base64.encodeToString(bytes, Base64.DEFAULT)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return null
  }

  // 以缓冲数据的形式读取文件
  override fun readFileAsBlobData(path: String): WritableMap? {
    try {
      val file = File(path)
      if (!file.exists()) {
        return null
      }
      val inputStream = FileInputStream(file)
      val bytes = ByteArray(inputStream.available())
      inputStream.read(bytes)
      inputStream.close()
      // The bytes are wrapped by DataFormat as blob data and returned to JavaScript as a map.
      return DataFormat(reactApplicationContext).convertBytesToBlobData(bytes)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return null
  }

  // 以字节数组的形式读取文件
  override fun readFileAsByteArray(path: String): WritableArray? {
    try {
      val file = File(path)
      if (!file.exists()) {
        return null
      }
      val inputStream = FileInputStream(file)
      val bytes = ByteArray(inputStream.available())
      inputStream.read(bytes)
      inputStream.close()
      // Each byte becomes one element of the returned JavaScript array.
      return DataFormat(reactApplicationContext).convertBytesToByteArray(bytes)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return null
  }

  // 以文本的形式写入文件
  override fun writeFileFromStringAsync(filePath: String, text: String, charset: String, append: Boolean, promise: Promise) {
    // The conversion runs outside writeFile's try block, so its failure is handled here.
    val buffer = try {
      DataFormat(reactApplicationContext).convertStringToBytes(text, charset)
    } catch (e: Exception) {
      // An unknown or unsupported charset name rejects instead of leaving the promise unsettled.
      promise.reject("Error", e.message)
      return
    }
    writeFile(buffer, filePath, append, promise)
  }

  // 以字节数组的形式写入文件
  override fun writeFileFromByteArrayAsync(byteArray: ReadableArray, filePath: String, append: Boolean, promise: Promise) {
    val buffer = DataFormat(reactApplicationContext).convertByteArrayToBytes(byteArray)
    writeFile(buffer, filePath, append, promise)
  }

  // 以缓冲数据的形式写入文件
  override fun writeFileFromBlobDataAsync(blobData: ReadableMap, filePath: String, append: Boolean, promise: Promise) {
    // A null result rejects before any file is created or touched.
    val buffer = DataFormat(reactApplicationContext).convertBlobDataToBytes(blobData)
    if (buffer == null) {
      promise.reject("Error", "Blob data gone")
      return
    }
    writeFile(buffer, filePath, append, promise)
  }

  /**
   * With append set to true, the bytes go after the existing content. With false, they replace it.
   * createNewFile does not create missing parent directories, so a path under a nonexistent
   * directory throws IOException and rejects.
   */
  fun writeFile(bytes: ByteArray, filePath: String, append: Boolean, promise: Promise) {
    try {
      val file = File(filePath)
      if (!file.exists()) {
        file.createNewFile()
      }
      val stream = BufferedOutputStream(FileOutputStream(file, append))
      try {
        stream.write(bytes)
        stream.flush()
      } finally {
        stream.close()
      }
      promise.resolve(null)
    } catch (e: IOException) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  //读取asset文件，以缓冲数据的形式返回
  override fun readAssetAsBlobData(fileName: String): WritableMap? {
    try {
      // fileName is relative to the app's assets, and a missing asset throws IOException, which
      // gives null.
      val inputStream = reactApplicationContext.assets.open(fileName)
      val bytes = ByteArray(inputStream.available())
      inputStream.read(bytes)
      inputStream.close()
      return DataFormat(reactApplicationContext).convertBytesToBlobData(bytes)
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return null
  }

  override fun getContentUriForFile(path: String): String? {
    val file = File(path)
    if (!file.exists()) {
      return null
    }
    // The authority is the package name plus ".fileprovider", and it must match a FileProvider
    // declared in the app manifest whose paths cover this file.
    return FileProvider.getUriForFile(reactApplicationContext, reactApplicationContext.packageName + ".fileprovider", file).toString()
  }

  companion object {
    /**
     * This one name is shared by the annotation, getName and the package lookup.
     */
    const val NAME = "ReactNativeFilesystem"
  }
}
