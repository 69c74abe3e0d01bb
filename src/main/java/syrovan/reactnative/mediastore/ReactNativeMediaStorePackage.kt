/*
 * Registers the media-store module with React Native's TurboModule loading: getModule builds the
 * module on request by name, and the info provider describes it up front.
 */
package syrovan.reactnative.mediastore

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeMediaStorePackage : TurboReactPackage() {
  /**
   * Only the name "ReactNativeMediaStore" creates the module; any other name returns null so other
   * packages can answer.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == ReactNativeMediaStoreModule.NAME) {
      ReactNativeMediaStoreModule(reactContext)
    } else {
      null
    }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      // The map key and both name fields are the module name; the final true marks it as a
      // TurboModule, and the other flags are false.
      mapOf(
        ReactNativeMediaStoreModule.NAME to ReactModuleInfo(
          ReactNativeMediaStoreModule.NAME,
          ReactNativeMediaStoreModule.NAME,
          false,
          false,
          false,
          false,
          true
        )
      )
    }
  }
}
