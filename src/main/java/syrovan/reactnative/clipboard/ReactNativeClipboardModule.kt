/*
 * Reads and writes plain text on the system clipboard for JavaScript, and asks for the
 * ClipboardManager afresh on each call.
 */
package syrovan.reactnative.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

@ReactModule(name = ReactNativeClipboardModule.NAME)
class ReactNativeClipboardModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {

  override fun getName(): String {
    return NAME
  }

  fun clipboard(): ClipboardManager {
    return reactApplicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  }

  @ReactMethod
  fun setString(text: String) {
    // The clip gets a null label and replaces whatever primary clip was there before.
    clipboard().setPrimaryClip(ClipData.newPlainText(null, text))
  }

  /**
   * Null when the clipboard holds no clip.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  fun getString(): String? {
    // Only the clip's first item is read; an item that carries no text, such as one that holds
    // only a URI, also gives null.
    return clipboard().primaryClip?.getItemAt(0)?.text?.toString()
  }

  companion object {
    const val NAME = "ReactNativeClipboard"
  }
}
