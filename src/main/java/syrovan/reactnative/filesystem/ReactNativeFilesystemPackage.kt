/*
 * Registers the filesystem module with React Native's TurboModule system. getModule builds
 * ReactNativeFilesystemModule only when asked for its NAME, and the info provider describes that
 * single module.
 */
package syrovan.reactnative.filesystem

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeFilesystemPackage : TurboReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == ReactNativeFilesystemModule.NAME) {
      ReactNativeFilesystemModule(reactContext)
    } else {
      // Any other name yields null, so this package supplies no other modules.
      null
    }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      // Passed as the last ReactModuleInfo argument so that the module is loaded as a TurboModule.
      val isTurboModule = true
      mapOf(
        ReactNativeFilesystemModule.NAME to ReactModuleInfo(
          ReactNativeFilesystemModule.NAME,
          ReactNativeFilesystemModule.NAME,
          false,
          false,
          true,
          false,
          isTurboModule
        )
      )
    }
  }

}
