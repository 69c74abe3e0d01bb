/*
 * Registers one native module with React Native. The framework reads module metadata from the info
 * provider and then calls getModule by name, which returns a new ReactNativeHashModule for
 * "ReactNativeHash" and null for any other name.
 */
package syrovan.reactnative.hash

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class ReactNativeHashPackage : TurboReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == "ReactNativeHash") ReactNativeHashModule(reactContext)
    else null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
    // The positional flags are, in order: does not override an existing module, is not eagerly
    // initialized, has constants, is not a C++ module, and is a TurboModule.
    moduleInfos["ReactNativeHash"] =
      ReactModuleInfo(
        "ReactNativeHash", "ReactNativeHash", false,
        false, true, false, true
      )
    moduleInfos
  }
}
