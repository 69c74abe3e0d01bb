/*
 * Declares, as abstract methods, every call JavaScript can make for the window's bars, insets,
 * orientation and cutout mode; a concrete subclass implements them and inherits the module name.
 * Methods marked blocking synchronous run on the JavaScript thread and return their value straight
 * to the caller. The rest are queued, return nothing and give no result back.
 */
package syrovan.reactnative.systembars;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Abstract React Native module spec for the window's system bars, insets and orientation, reached
 * from JavaScript under NAME.
 */
public abstract class NativeReactNativeSystemBarsSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * This constant is the single source of the module name; getName returns it, so every subclass
   * registers under it.
   */
  public static final String NAME = "ReactNativeSystemBars";

  public NativeReactNativeSystemBarsSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Parameters and numeric results are doubles throughout because JavaScript numbers cross the
   * bridge as doubles; implementations narrow them as they need.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getRotation();

  @ReactMethod
  public abstract void setOrientation(double orientation);

  @ReactMethod
  public abstract void setCutoutMode(double mode);

  @ReactMethod
  public abstract void setStatusBarColor(String color);

  @ReactMethod
  public abstract void setNavigationBarColor(String color);

  @ReactMethod
  public abstract void setSystemUiVisibility(double flag);

  /**
   * This getter and the next may return null, which reaches JavaScript as null; the map getters
   * after them carry no such annotation.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap getDecorLocationOnScreen();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap getDecorVisibleDisplayFrame();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getDisplayCutoutInsets();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getInsets(double typeMask);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getInsetsIgnoringVisibility(double typeMask);

  @ReactMethod
  public abstract void setDecorFitsSystemWindows(boolean fit);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getSystemBarsAppearance();

  @ReactMethod
  public abstract void setSystemBarsAppearance(double appearance, double mask);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double getSystemBarsBehavior();

  @ReactMethod
  public abstract void setSystemBarsBehavior(double behavior);

  /**
   * These ten parameterless getters are synchronous and return numbers; what each number means is
   * left to the implementation.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double captionBar();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double displayCutout();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double ime();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double mandatorySystemGestures();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double navigationBars();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double statusBars();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double systemBars();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double systemGestures();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double systemOverlays();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double tappableElement();

  @ReactMethod
  public abstract void show(double types);

  @ReactMethod
  public abstract void hide(double types);

  /**
   * Adding the listener is synchronous and returns a boolean to the caller, while removing it is a
   * queued call with no result.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean addOnControllableInsetsChangedListener();

  @ReactMethod
  public abstract void removeOnControllableInsetsChangedListener();
}
