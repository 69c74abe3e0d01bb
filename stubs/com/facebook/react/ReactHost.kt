/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactApplicationContext

/** Holds the modules' context; no JavaScript runs, so a root view only names its component in its tag. */
class ReactHost(val currentReactContext: ReactApplicationContext) {
  fun createRootView(context: Context, moduleName: String?): View = FrameLayout(context).apply { tag = moduleName }

  fun onHostResume(activity: Activity) = currentReactContext.onHostResume(activity)
}
