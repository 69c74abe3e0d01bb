/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import javax.annotation.Nullable;

public abstract class ReactActivity extends Activity {
  private ReactActivityDelegate delegate;

  protected @Nullable String getMainComponentName() {
    return null;
  }

  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    delegate = createReactActivityDelegate();
    delegate.onCreate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    delegate.onResume();
  }
}
