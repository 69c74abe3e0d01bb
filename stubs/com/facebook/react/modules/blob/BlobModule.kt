/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react.modules.blob

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule
import java.util.UUID

/** Keeps the bytes of blob data on the native side, under an id that JavaScript holds. */
@ReactModule(name = BlobModule.NAME)
class BlobModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  private val blobs = HashMap<String, ByteArray>()

  override fun getName() = NAME

  fun store(data: ByteArray): String = UUID.randomUUID().toString().also { synchronized(blobs) { blobs[it] = data } }

  /** The bytes from offset, size long; null for an id that is unknown or released. */
  fun resolve(blobId: String?, offset: Int, size: Int): ByteArray? {
    val data = synchronized(blobs) { blobs[blobId] } ?: return null
    return data.copyOfRange(offset, offset + size)
  }

  fun release(blobId: String?) {
    synchronized(blobs) { blobs.remove(blobId) }
  }

  companion object {
    const val NAME = "BlobModule"
  }
}
