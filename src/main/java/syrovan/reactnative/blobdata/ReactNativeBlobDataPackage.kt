/*
 * Makes the blob data module available to React Native. getModule creates it only for the name
 * ReactNativeBlobData, and the info provider registers that name as a TurboModule.
 */
package syrovan.reactnative.blobdata

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeBlobDataPackage : TurboReactPackage() {
  /**
   * Any other name yields null, which leaves it to other packages.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == "ReactNativeBlobData") {
      ReactNativeBlobDataModule(reactContext)
    } else null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    mapOf("ReactNativeBlobData" to ReactModuleInfo(
      "ReactNativeBlobData",
      "ReactNativeBlobData",
      false,
      false,
      true,
      false,
      true
    ))
  }
}
