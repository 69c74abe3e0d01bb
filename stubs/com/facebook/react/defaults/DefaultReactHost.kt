/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.ReactApplicationContext

object DefaultReactHost {
  private var reactHost: ReactHost? = null

  /** One host for the application context, with the packages that its ReactNativeHost lists. */
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost {
    val host = reactHost
    if (host != null && host.currentReactContext.baseContext === context) return host
    return ReactHost(ReactApplicationContext(context, reactNativeHost.packages)).also { reactHost = it }
  }
}
