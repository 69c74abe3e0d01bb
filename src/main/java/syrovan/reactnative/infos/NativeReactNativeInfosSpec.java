/*
 * Declares the abstract contract for the native module registered as ReactNativeInfos. All four of
 * its getters are blocking synchronous, so JavaScript receives each map directly rather than
 * through a Promise.
 */
package syrovan.reactnative.infos;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeReactNativeInfosSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "ReactNativeInfos";

  public NativeReactNativeInfosSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getDeviceInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getStorageInfo();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getCarrierInfo();

  /**
   * This is the only getter that takes a nullable package name and is declared able to return
   * null; the other three are declared to return a map.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap getPackageInfo(@Nullable String packageName);
}
