/* Stand-in for SoLoader: the native libraries that it loads are React Native's, which the JVM cannot run. */
package com.facebook.soloader

import android.content.Context

object SoLoader {
  private var initialized = false

  fun init(context: Context, externalSoMapping: Any) {
    initialized = true
  }

  /**
   * Loads nothing, unlike SoLoader, which loads the named native library.
   */
  fun loadLibrary(shortName: String): Boolean {
    check(initialized) { "SoLoader.init() not yet called" }
    return true
  }
}
