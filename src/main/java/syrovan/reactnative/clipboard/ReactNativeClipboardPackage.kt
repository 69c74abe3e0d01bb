/*
 * Makes the clipboard module available to React Native. getModule creates it only for the name
 * ReactNativeClipboard, and the info provider registers that name as a TurboModule.
 */
package syrovan.reactnative.clipboard

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeClipboardPackage : TurboReactPackage() {
  /**
   * Any other name yields null, which leaves it to other packages.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == "ReactNativeClipboard") {
      ReactNativeClipboardModule(reactContext)
    } else null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    mapOf("ReactNativeClipboard" to ReactModuleInfo(
      "ReactNativeClipboard",
      "ReactNativeClipboard",
      false,
      false,
      true,
      false,
      true
    ))
  }
}
