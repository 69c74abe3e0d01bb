/*
 * Registers the system-bars module with React Native. getModule builds a new module only for the
 * matching NAME and returns null for any other name. The info provider declares the module as a
 * TurboModule that exports constants and is not initialised eagerly.
 */
package syrovan.reactnative.systembars

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ReactNativeSystemBarsPackage: TurboReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == ReactNativeSystemBarsModule.NAME) {
      ReactNativeSystemBarsModule(reactContext)
    } else {
      null
    }

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    mapOf(
      ReactNativeSystemBarsModule.NAME to ReactModuleInfo(
        ReactNativeSystemBarsModule.NAME,
        ReactNativeSystemBarsModule.NAME,
        false, // canOverrideExistingModule
        false, // needsEagerInit
        true, // hasConstants
        false, // isCxxModule
        true // isTurboModule
      )
    )
  }
}
