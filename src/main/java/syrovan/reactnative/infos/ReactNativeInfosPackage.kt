/*
 * Registers the device-information native module with React Native. The info provider advertises
 * it under ReactNativeInfosModule.NAME, and getModule returns a new ReactNativeInfosModule only
 * when asked for that exact name, otherwise null.
 */
package syrovan.reactnative.infos

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

import java.util.HashMap

class ReactNativeInfosPackage : TurboReactPackage() {

  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == ReactNativeInfosModule.NAME) ReactNativeInfosModule(reactContext)
    else null

  override fun getReactModuleInfoProvider() = ReactModuleInfoProvider {
    val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
    // The positional flags are, in order: does not override an existing module, is not eagerly
    // initialized, has constants, is not a C++ module, and is a TurboModule.
    moduleInfos[ReactNativeInfosModule.NAME] =
      ReactModuleInfo(
        ReactNativeInfosModule.NAME, ReactNativeInfosModule.NAME, false,
        false, true, false, true
      )
    moduleInfos
  }
}
