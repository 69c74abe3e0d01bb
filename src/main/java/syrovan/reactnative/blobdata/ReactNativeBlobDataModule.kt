/*
 * Lets JavaScript turn text and byte arrays into blob data and back, and release blob data it no
 * longer needs. Every method builds a fresh DataFormat over the app context and hands the work to
 * it, so the module itself keeps no state. The conversions are blocking synchronous calls that
 * return their result straight to the JavaScript caller. Release is asynchronous and returns
 * nothing.
 */
package syrovan.reactnative.blobdata

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

@ReactModule(name = ReactNativeBlobDataModule.NAME)
class ReactNativeBlobDataModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun convertStringToBlobData(text: String, encodingType: String): WritableMap? {
    val dataFormat = DataFormat(reactApplicationContext)
    // Text is first encoded to bytes with the given encoding type, and those bytes are then
    // wrapped as blob data.
    return dataFormat.convertBytesToBlobData(dataFormat.convertStringToBytes(text, encodingType))
  }

  /**
   * Null when the blob data is gone, as the other conversions from blob data.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun convertBlobDataToString(blobData: ReadableMap, encodingType: String): String? {
    val dataFormat = DataFormat(reactApplicationContext)
    // Blob data that can no longer be resolved to bytes ends the call with null before any
    // decoding happens.
    val bytes = dataFormat.convertBlobDataToBytes(blobData) ?: return null
    return dataFormat.convertBytesToString(bytes, encodingType)
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun convertByteArrayToBlobData(byteArray: ReadableArray): WritableMap? {
    val dataFormat = DataFormat(reactApplicationContext)
    return dataFormat.convertBytesToBlobData(dataFormat.convertByteArrayToBytes(byteArray))
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  fun convertBlobDataToByteArray(blobData: ReadableMap): WritableArray? {
    val dataFormat = DataFormat(reactApplicationContext)
    val bytes = dataFormat.convertBlobDataToBytes(blobData) ?: return null
    return dataFormat.convertBytesToByteArray(bytes)
  }

  @ReactMethod
  fun releaseBlobData(blobData: ReadableMap) {
    DataFormat(reactApplicationContext).releaseBlobData(blobData)
  }

  companion object {
    const val NAME = "ReactNativeBlobData"
  }
}
