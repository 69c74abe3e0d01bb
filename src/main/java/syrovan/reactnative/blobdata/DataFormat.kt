/*
 * Converts binary data between the forms it takes across the React Native bridge: strings in a
 * named charset, blob maps held by the BlobModule, and arrays of unsigned byte values. Blob
 * conversions return null when no BlobModule is registered. A blob made by convertBytesToBlobData
 * stays in the module until releaseBlobData is called with its map.
 */
package syrovan.reactnative.blobdata

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.blob.BlobModule
import java.nio.charset.Charset

class DataFormat (val reactContext: ReactApplicationContext) {
  fun convertBytesToString(bytes: ByteArray, charset: String): String {
    // Charset.forName throws for an unknown or illegal charset name.
    val charsets = Charset.forName(charset)
    return String(bytes, charsets)
  }

  fun convertStringToBytes(text: String, charset: String): ByteArray {
    val charsets = Charset.forName(charset)
    return text.toByteArray(charsets)
  }

  fun convertBlobDataToBytes(blobData: ReadableMap): ByteArray? {
    val blobModule = reactContext.getNativeModule(BlobModule::class.java) ?: return null

    // The map must hold blobId, offset and size, and only that slice of the stored blob is
    // returned.
    return blobModule.resolve(blobData.getString("blobId"), blobData.getInt("offset"), blobData.getInt("size"))
  }

  fun convertBytesToBlobData(bytes: ByteArray, mimeType: String = "application/octet-stream"): WritableMap? {
    val blobModule = reactContext.getNativeModule(BlobModule::class.java) ?: return null

    return Arguments.createMap().apply {
      putString("blobId", blobModule.store(bytes))
      putInt("offset", 0)
      putInt("size", bytes.size)
      putString("type", mimeType)
      putDouble("lastModified", System.currentTimeMillis().toDouble())
    }
  }

  fun convertByteArrayToBytes(byteArray: ReadableArray): ByteArray {
    val bytes = ByteArray(byteArray.size()) { 0 }

    for (i in 0 until byteArray.size()) {
      // toByte keeps the low 8 bits, so 255 becomes -1 and 256 becomes 0.
      bytes[i] = byteArray.getInt(i).toByte()
    }

    return bytes
  }

  fun convertBytesToByteArray(bytes: ByteArray): WritableArray {
    return Arguments.createArray().apply {
      // toUByte undoes the sign, so byte -1 is pushed as 255 and every value falls in 0..255.
      bytes.forEach { pushInt(it.toUByte().toInt()) }
    }
  }

  fun releaseBlobData(blobData: ReadableMap) {
    reactContext.getNativeModule(BlobModule::class.java)
        ?.release(blobData.getString("blobId"))
  }
}
