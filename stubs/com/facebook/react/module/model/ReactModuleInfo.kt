/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react.module.model

class ReactModuleInfo(
  val name: String,
  className: String,
  canOverrideExistingModule: Boolean,
  needsEagerInit: Boolean,
  hasConstants: Boolean,
  isCxxModule: Boolean,
  isTurboModule: Boolean
)

fun interface ReactModuleInfoProvider {
  fun getReactModuleInfos(): Map<String, ReactModuleInfo>
}
