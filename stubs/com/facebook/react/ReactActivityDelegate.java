/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react;

import android.app.Activity;
import javax.annotation.Nullable;

public class ReactActivityDelegate {
  private final Activity activity;
  private final @Nullable String mainComponentName;

  public ReactActivityDelegate(Activity activity, @Nullable String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) activity.getApplication()).getReactHost();
  }

  /** Shows the root view of the main component. */
  public void onCreate() {
    activity.setContentView(getReactHost().createRootView(activity, mainComponentName));
  }

  /** Hands the activity to the modules as their current activity. */
  public void onResume() {
    getReactHost().onHostResume(activity);
  }
}
