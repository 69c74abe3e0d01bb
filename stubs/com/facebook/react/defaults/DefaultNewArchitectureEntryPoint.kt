/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react.defaults

import com.facebook.soloader.SoLoader

object DefaultNewArchitectureEntryPoint {
  var fabricEnabled: Boolean = false
    private set

  fun load() {
    SoLoader.loadLibrary("react_newarchdefaults")
    fabricEnabled = true
  }
}
