/*
 * Exposes Android window and system-bar control to JavaScript as a React Native module. Numbers
 * arrive from JS as Double and are truncated to Int before they are applied to the current
 * activity's window. Setters post their work to the UI thread and do nothing when no activity is
 * attached. Getters read the window on the calling thread and fall back to -1, 0, zeroed maps or
 * null. Features tied to an API level are gated on Build.VERSION.SDK_INT, so older devices get a
 * no-op or a zero result. The type getters supply the bit masks that getInsets, show and hide
 * take, and one listener field is shared by the add and remove calls.
 */
package syrovan.reactnative.systembars

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.Rect
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.WindowInsetsController
import android.view.WindowInsets
import android.view.WindowManager
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.module.annotations.ReactModule

/**
 * NAME is the key that ReactNativeSystemBarsPackage uses to find and build this module.
 */
@ReactModule(name = ReactNativeSystemBarsModule.NAME)
class ReactNativeSystemBarsModule(reactContext: ReactApplicationContext) :
  NativeReactNativeSystemBarsSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }

  /**
   * Orientation values are always exported. Cutout modes are added from API 28, with ALWAYS only
   * from API 30, and insets-controller appearance and behavior flags are added from API 30. JS
   * must therefore treat those keys as possibly absent.
   */
  override fun getConstants(): HashMap<String, Int> {
    return hashMapOf(
      "SCREEN_ORIENTATION_UNSPECIFIED" to ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED,
      "SCREEN_ORIENTATION_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
      "SCREEN_ORIENTATION_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
      "SCREEN_ORIENTATION_USER" to ActivityInfo.SCREEN_ORIENTATION_USER,
      "SCREEN_ORIENTATION_BEHIND" to ActivityInfo.SCREEN_ORIENTATION_BEHIND,
      "SCREEN_ORIENTATION_SENSOR" to ActivityInfo.SCREEN_ORIENTATION_SENSOR,
      "SCREEN_ORIENTATION_NOSENSOR" to ActivityInfo.SCREEN_ORIENTATION_NOSENSOR,
      "SCREEN_ORIENTATION_SENSOR_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
      "SCREEN_ORIENTATION_SENSOR_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
      "SCREEN_ORIENTATION_REVERSE_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
      "SCREEN_ORIENTATION_REVERSE_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
      "SCREEN_ORIENTATION_FULL_SENSOR" to ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR,
      "SCREEN_ORIENTATION_USER_LANDSCAPE" to ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
      "SCREEN_ORIENTATION_USER_PORTRAIT" to ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
      "SCREEN_ORIENTATION_FULL_USER" to ActivityInfo.SCREEN_ORIENTATION_FULL_USER,
      "SCREEN_ORIENTATION_LOCKED" to ActivityInfo.SCREEN_ORIENTATION_LOCKED
    ).apply {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        put("LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT)
        put("LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
        put("LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          put("LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS", WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
        }
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        put("APPEARANCE_LIGHT_NAVIGATION_BARS", WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        put("APPEARANCE_LIGHT_STATUS_BARS", WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        put("BEHAVIOR_DEFAULT", WindowInsetsController.BEHAVIOR_DEFAULT)
        put("BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE", WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
      }
    }
  }

  /**
   * Returns the default display's Surface rotation constant (0 to 3 for 0, 90, 180 and 270
   * degrees), or -1 when no display can be found. From API 30 it goes through DisplayManager,
   * which needs no activity. Below API 30 it reads the activity's window manager, so it also
   * returns -1 when no activity is attached.
   */
  override fun getRotation(): Double {
    var rotation = -1;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      val displayManager = reactApplicationContext.getSystemService(DisplayManager::class.java)
      val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
      rotation = display?.rotation ?: -1
    } else {
      var display = reactApplicationContext.getCurrentActivity()?.getWindowManager()?.getDefaultDisplay();
      rotation = display?.rotation ?: -1;
    }
    return rotation.toDouble()
  }

  /**
   * Expects one of the SCREEN_ORIENTATION_* values from getConstants; the Double is truncated, so
   * 1.0 is passed as 1.
   */
  override fun setOrientation(orientation: Double) {
    UiThreadUtil.runOnUiThread {
      reactApplicationContext.currentActivity?.requestedOrientation = orientation.toInt()
    }
  }

  override fun setCutoutMode(mode: Double) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      UiThreadUtil.runOnUiThread {
        val window = reactApplicationContext.currentActivity?.window
        // The changed attributes are assigned back to window.attributes so the window applies the
        // new cutout mode.
        window?.attributes = window?.attributes?.apply {
          layoutInDisplayCutoutMode = mode.toInt()
        }
      }
    }
  }

  /**
   * "transparent" is matched ignoring case. Any other string goes to Color.parseColor, which
   * accepts #RRGGBB, #AARRGGBB or a few color names and throws IllegalArgumentException otherwise,
   * inside the UI-thread runnable.
   */
  override fun setStatusBarColor(color: String) {
    UiThreadUtil.runOnUiThread {
      if (color.equals("transparent", true)) {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.statusBarColor = Color.TRANSPARENT }
      } else {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.statusBarColor = Color.parseColor(color) }
      }
    }
  }

  /**
   * Uses the same parsing rules as setStatusBarColor, applied to the navigation bar.
   */
  override fun setNavigationBarColor(color: String) {
    UiThreadUtil.runOnUiThread {
      if (color.equals("transparent", true)) {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.navigationBarColor = Color.TRANSPARENT }
      } else {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.navigationBarColor = Color.parseColor(color) }
      }
    }
  }

  /**
   * Applies legacy View.SYSTEM_UI_FLAG_* bits only below API 30. From API 30 on it does nothing,
   * and show, hide and setSystemBarsAppearance cover that ground.
   */
  override fun setSystemUiVisibility(flag: Double) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      UiThreadUtil.runOnUiThread {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.getDecorView()?.systemUiVisibility = flag.toInt() }
      }
    }
  }


  /**
   * Returns the decor view's top-left corner in screen pixels plus its size, or null when no
   * activity is attached. Width and height read 0 before the first layout.
   */
  override fun getDecorLocationOnScreen(): WritableMap? {
    val decorView = reactApplicationContext.currentActivity?.window?.decorView
    if (decorView != null) {
      // getLocationOnScreen writes x into index 0 and y into index 1.
      val xy = IntArray(2)
      decorView.getLocationOnScreen(xy)
      val rectangle = Arguments.createMap()
      rectangle.putInt("x", xy[0])
      rectangle.putInt("y", xy[1])
      rectangle.putInt("width", decorView.width)
      rectangle.putInt("height", decorView.height)
      return rectangle
    }
    return null
  }

  /**
   * Reports the window area not covered by system decorations, in screen pixels, or null when no
   * activity is attached. Right and bottom are edge coordinates, not sizes.
   */
  override fun getDecorVisibleDisplayFrame(): WritableMap? {
    val decorView = reactApplicationContext.currentActivity?.window?.decorView
    var rect = Rect()
    if (decorView != null) {
      decorView.getWindowVisibleDisplayFrame(rect)
      val rectangle = Arguments.createMap()
      rectangle.putInt("top", rect.top)
      rectangle.putInt("left", rect.left)
      rectangle.putInt("right", rect.right)
      rectangle.putInt("bottom", rect.bottom)
      return rectangle
    }
    return null
  }

  /**
   * Gives safe insets in pixels around the display cutout. Every side is 0 below API 28, with no
   * activity, before the view has root insets, or when the display has no cutout.
   */
  override fun getDisplayCutoutInsets(): WritableMap {
    var displayCutout = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) reactApplicationContext.currentActivity?.getWindow()?.getDecorView()?.getRootWindowInsets()?.getDisplayCutout() else null
    val rectangle = Arguments.createMap()
    if (displayCutout != null) {
      rectangle.putInt("left", displayCutout.safeInsetLeft)
      rectangle.putInt("top", displayCutout.safeInsetTop)
      rectangle.putInt("right", displayCutout.safeInsetRight)
      rectangle.putInt("bottom", displayCutout.safeInsetBottom)
    } else {
      rectangle.putInt("left", 0)
      rectangle.putInt("top", 0)
      rectangle.putInt("right", 0)
      rectangle.putInt("bottom", 0)
    }
    return rectangle
  }

  /**
   * typeMask is an OR of values from the type getters below, such as statusBars() or
   * navigationBars(). Below API 30, or when root insets are missing, every side is 0, and bars
   * that are currently hidden also contribute 0.
   */
  override fun getInsets(typeMask: Double): WritableMap {
    var insets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) reactApplicationContext.currentActivity?.getWindow()?.getDecorView()?.rootWindowInsets?.getInsets(typeMask.toInt()) else null
    var rectangle = Arguments.createMap()
    if (insets != null) {
      rectangle.putInt("left", insets.left)
      rectangle.putInt("top", insets.top)
      rectangle.putInt("right", insets.right)
      rectangle.putInt("bottom", insets.bottom)
    } else {
      rectangle.putInt("left", 0)
      rectangle.putInt("top", 0)
      rectangle.putInt("right", 0)
      rectangle.putInt("bottom", 0)
    }
    return rectangle
  }

  /**
   * Reports insets even for bars that are hidden, unlike getInsets. The platform cannot report the
   * IME this way, so its bit is dropped from the mask.
   */
  override fun getInsetsIgnoringVisibility(typeMask: Double): WritableMap {
    // "and ime().inv()" clears only the IME bit. For example, systemBars() or ime() reaches the
    // platform as systemBars() alone.
    var insets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) reactApplicationContext.currentActivity?.getWindow()?.getDecorView()?.rootWindowInsets?.getInsetsIgnoringVisibility(typeMask.toInt() and WindowInsets.Type.ime().inv()) else null
    var rectangle = Arguments.createMap()
    if (insets != null) {
      rectangle.putInt("left", insets.left)
      rectangle.putInt("top", insets.top)
      rectangle.putInt("right", insets.right)
      rectangle.putInt("bottom", insets.bottom)
    } else {
      rectangle.putInt("left", 0)
      rectangle.putInt("top", 0)
      rectangle.putInt("right", 0)
      rectangle.putInt("bottom", 0)
    }
    return rectangle
  }

  /**
   * Passing false lets content draw behind the system bars, and getInsets then tells how much room
   * they take. The call is applied only from API 30.
   */
  override fun setDecorFitsSystemWindows(fit: Boolean) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      UiThreadUtil.runOnUiThread {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.setDecorFitsSystemWindows(fit) }
      }
    }
  }

  /**
   * Returns a bit set of APPEARANCE_LIGHT_* flags, or 0 below API 30 or when no insets controller
   * is available.
   */
  override fun getSystemBarsAppearance(): Double {
    var appearance = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      appearance = reactApplicationContext.currentActivity?.getWindow()?.getInsetsController()?.getSystemBarsAppearance() ?: 0
    }
    return appearance.toDouble()
  }

  /**
   * Only bits set in mask change. For example, APPEARANCE_LIGHT_STATUS_BARS passed as both
   * appearance and mask gives dark status icons and leaves the navigation bar untouched, and 0
   * with the same mask reverts it.
   */
  override fun setSystemBarsAppearance(appearance: Double, mask: Double) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      UiThreadUtil.runOnUiThread {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.getInsetsController()?.setSystemBarsAppearance(appearance.toInt(), mask.toInt()) }
      }
    }
  }

  /**
   * Returns a BEHAVIOR_* value, or 0 below API 30 or when no insets controller is available.
   */
  override fun getSystemBarsBehavior(): Double {
    var behavior = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      behavior = reactApplicationContext.currentActivity?.getWindow()?.getInsetsController()?.getSystemBarsBehavior() ?: 0
    }
    return behavior.toDouble()
  }

  override fun setSystemBarsBehavior(behavior: Double) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      UiThreadUtil.runOnUiThread {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.getInsetsController()?.setSystemBarsBehavior(behavior.toInt()) }
      }
    }
  }


  /**
   * Each type getter returns a WindowInsets.Type bit for building masks. Below its API level it
   * returns 0, so any mask built from these values is 0 on older devices.
   */
  override fun captionBar(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.captionBar().toDouble() else 0.0
  }

  override fun displayCutout(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.displayCutout().toDouble() else 0.0
  }

  override fun ime(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.ime().toDouble() else 0.0
  }

  override fun mandatorySystemGestures(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.mandatorySystemGestures().toDouble() else 0.0
  }

  override fun navigationBars(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.navigationBars().toDouble() else 0.0
  }

  override fun statusBars(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.statusBars().toDouble() else 0.0
  }

  override fun systemBars(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.systemBars().toDouble() else 0.0
  }

  override fun systemGestures(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.systemGestures().toDouble() else 0.0
  }

  override fun systemOverlays(): Double {
    // WindowInsets.Type.systemOverlays() exists only from API 34 on
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) WindowInsets.Type.systemOverlays().toDouble() else 0.0
  }

  override fun tappableElement(): Double {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) WindowInsets.Type.tappableElement().toDouble() else 0.0
  }



  /**
   * types is an OR of type-getter values, and each bar named in it is asked to appear.
   */
  override fun show(types: Double) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      UiThreadUtil.runOnUiThread {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.getInsetsController()?.show(types.toInt()) }
      }
    }
  }

  /**
   * Whether hidden bars come back on a swipe depends on the behavior set through
   * setSystemBarsBehavior.
   */
  override fun hide(types: Double) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      UiThreadUtil.runOnUiThread {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.getInsetsController()?.hide(types.toInt()) }
      }
    }
  }

  /**
   * Holds the one registered listener, so add can skip duplicates and remove can pass the same
   * instance; null means none is registered.
   */
  var listener: WindowInsetsController.OnControllableInsetsChangedListener? = null

  /**
   * Returns true when a listener is registered, whether new or already present. Returns false
   * below API 30 or when the window has no insets controller. Registration is made on the window
   * of the activity current at call time.
   */
  override fun addOnControllableInsetsChangedListener(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (listener != null) {
        return true
      }
      val reactContext = reactApplicationContext;
      val insetsController = reactApplicationContext.currentActivity?.getWindow()?.getInsetsController()
      if (insetsController != null) {
        // Forwards controllable inset changes to JS as a device event
        listener = WindowInsetsController.OnControllableInsetsChangedListener(){ controller, typeMask ->
          reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit("onControllableInsetsChanged", typeMask.toDouble())
        }
        // listener was assigned on the line above, so the !! cannot fail here.
        insetsController.addOnControllableInsetsChangedListener(listener!!)
        return true
      }
    }
    return false
  }

  /**
   * Clears listener even when no activity is attached, so a later add call registers again.
   */
  override fun removeOnControllableInsetsChangedListener() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      if (listener != null) {
        reactApplicationContext.currentActivity.let { it?.getWindow()?.getInsetsController()?.removeOnControllableInsetsChangedListener(listener!!) }
        listener = null
      }
    }
  }

  companion object {
    /**
     * The same string names the module in the annotation and in ReactNativeSystemBarsPackage's
     * lookup.
     */
    const val NAME = "ReactNativeSystemBars"
  }
}
