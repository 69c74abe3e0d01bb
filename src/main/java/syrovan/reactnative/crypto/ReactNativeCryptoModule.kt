/*
 * Gives JavaScript cryptographically strong random bytes, handed back through DataFormat as a
 * number array, and random UUID strings.
 */
package syrovan.reactnative.crypto

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

import syrovan.reactnative.blobdata.DataFormat

import java.security.SecureRandom
import java.util.UUID

@ReactModule(name = ReactNativeCryptoModule.NAME)
class ReactNativeCryptoModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {

  /**
   * One SecureRandom per module instance, reused for every getRandomValues call.
   */
  private val secureRandom = SecureRandom()

  override fun getName(): String {
    return NAME
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun getRandomValues(byteLength: Double): WritableArray {
    // The JavaScript number is truncated toward zero, so a length of 3.7 yields 3 bytes; a
    // negative length throws.
    val bytes = ByteArray(byteLength.toInt())
    secureRandom.nextBytes(bytes)
    return DataFormat(reactApplicationContext).convertBytesToByteArray(bytes)
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun randomUUID(): String {
    // A random version 4 UUID in its 36-character hyphenated text form.
    return UUID.randomUUID().toString()
  }

  companion object {
    const val NAME = "ReactNativeCrypto"
  }
}
