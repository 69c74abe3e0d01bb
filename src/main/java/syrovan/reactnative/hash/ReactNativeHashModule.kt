/*
 * Computes message digests for JavaScript and returns them as hex strings. The input is either
 * text, encoded with a chosen encoding, or the bytes behind blob data. Both entry points reduce
 * their input to a byte array and share hash, which looks the algorithm up by name on each call.
 */
package syrovan.reactnative.hash

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

import syrovan.reactnative.blobdata.DataFormat

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@ReactModule(name = ReactNativeHashModule.NAME)
class ReactNativeHashModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {

  override fun getName(): String {
    return NAME
  }

  // 计算文字的摘要
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun hashString(text: String, encodingType: String, algorithm: String): String? {
    return hash(DataFormat(reactApplicationContext).convertStringToBytes(text, encodingType), algorithm)
  }

  // 计算缓冲数据的摘要
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun hashBlobData(blobData: ReadableMap, algorithm: String): String? {
    // Blob data that no longer resolves to bytes returns null, the same result as an unknown
    // algorithm.
    val bytes = DataFormat(reactApplicationContext).convertBlobDataToBytes(blobData) ?: return null
    return hash(bytes, algorithm)
  }

  /**
   * The digest in lower-case hex; null for an algorithm that MessageDigest does not know.
   */
  fun hash(bytes: ByteArray, algorithm: String): String? {
    try {
      // Each byte becomes two hex digits read as unsigned, so the bytes 10 and -1 give "0aff".
      return MessageDigest.getInstance(algorithm).digest(bytes).joinToString("") { "%02x".format(it) }
    } catch (e: NoSuchAlgorithmException) {
      e.printStackTrace()
    }
    return null
  }

  companion object {
    const val NAME = "ReactNativeHash"
  }
}
