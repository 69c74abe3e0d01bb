/*
 * Exercises the system bars module on a launched activity, covering its constants, display
 * rotation, window colours and cutout mode, decor geometry, insets, bar visibility and appearance,
 * and the controllable insets listener. Setters run through onUiThread, which idles the main
 * looper so that work the module posts there has finished before the window is checked. The last
 * test fetches the module without launching an activity, so none is current and the activity-based
 * getters fall back to empty values.
 */
package syrovan.reactnative

import android.graphics.Color
import android.os.Looper
import android.view.Surface
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import d.v.c.wnacg.MainActivity
import d.v.c.wnacg.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import syrovan.reactnative.systembars.ReactNativeSystemBarsModule

@RunWith(RobolectricTestRunner::class)
class SystemBarsTest {
  private lateinit var activity: MainActivity
  private lateinit var bars: ReactNativeSystemBarsModule

  private fun launch() {
    activity = TestHost.launch()
    bars = TestHost.module("ReactNativeSystemBars")
  }

  private fun onUiThread(action: () -> Unit) {
    // Drains the main looper, where UI-thread work is posted, so its effects are visible to the
    // asserts that follow.
    action()
    shadowOf(Looper.getMainLooper()).idle()
  }

  /**
   * Gives the key set of every insets map, and the all-zero value seen when there is nothing to
   * report.
   */
  private val zeros = mapOf("left" to 0, "top" to 0, "right" to 0, "bottom" to 0)

  @Test
  fun constantsRotationOrientationCutoutAndColours() {
    launch()
    assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, bars.constants["LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS"])
    assertEquals(WindowInsetsController.BEHAVIOR_DEFAULT, bars.constants["BEHAVIOR_DEFAULT"])
    // The module reports the display's rotation as a double.
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
    assertEquals(Surface.ROTATION_90.toDouble(), bars.rotation, 0.0)

    onUiThread {
      bars.setOrientation(0.0)
      bars.setCutoutMode(1.0)
      bars.setStatusBarColor("#112233")
      bars.setNavigationBarColor("transparent")
    }
    // Each value given to the setters lands unchanged on the activity and its window.
    assertEquals(0, activity.requestedOrientation)
    assertEquals(1, activity.window.attributes.layoutInDisplayCutoutMode)
    assertEquals(Color.parseColor("#112233"), activity.window.statusBarColor)
    assertEquals(Color.TRANSPARENT, activity.window.navigationBarColor)
  }

  @Test
  fun decorInsetsAppearanceAndListener() {
    launch()
    assertEquals(setOf("x", "y", "width", "height"), bars.decorLocationOnScreen!!.toHashMap().keys)
    assertEquals(setOf("top", "left", "right", "bottom"), bars.decorVisibleDisplayFrame!!.toHashMap().keys)
    // The two type masks are distinct bits, so adding their double values equals their bitwise OR.
    val mask = bars.statusBars() + bars.navigationBars()
    assertEquals((WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()).toDouble(), mask, 0.0)
    assertEquals(zeros.keys, bars.getInsets(mask).toHashMap().keys)
    assertEquals(zeros.keys, bars.getInsetsIgnoringVisibility(mask).toHashMap().keys)
    // Adding the IME type leaves the ignoring-visibility insets unchanged here.
    assertEquals(bars.getInsetsIgnoringVisibility(mask).toHashMap(), bars.getInsetsIgnoringVisibility(mask + bars.ime()).toHashMap())

    val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS.toDouble()
    onUiThread {
      bars.setSystemBarsAppearance(light, light)
      bars.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.toDouble())
      bars.hide(bars.statusBars())
    }
    assertEquals(light, bars.systemBarsAppearance, 0.0)
    assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE.toDouble(), bars.systemBarsBehavior, 0.0)
    val insets = { activity.window.decorView.rootWindowInsets }
    // Hiding the status bars shows in the decor view's root insets, and showing them restores
    // visibility.
    assertFalse(insets().isVisible(WindowInsets.Type.statusBars()))
    onUiThread { bars.show(bars.statusBars()) }
    assertTrue(insets().isVisible(WindowInsets.Type.statusBars()))

    val jsCalls = TestHost.reactContext().jsCalls
    assertTrue(bars.addOnControllableInsetsChangedListener())
    assertTrue(bars.addOnControllableInsetsChangedListener())
    // Each JavaScript call is recorded as its method name followed by its arguments: registering
    // twice emits only once, with 0.0.
    assertEquals(listOf(listOf("emit", "onControllableInsetsChanged", 0.0)), jsCalls)
    bars.removeOnControllableInsetsChangedListener()
    assertTrue(bars.addOnControllableInsetsChangedListener())
    // After removal, registering again emits a second time.
    assertEquals(2, jsCalls.size)
  }

  @Test
  fun withoutAnActivity() {
    bars = TestHost.module("ReactNativeSystemBars")
    assertNull(bars.decorLocationOnScreen)
    // With no current activity, the decor location is null and the cutout insets are all zero.
    assertEquals(zeros, bars.displayCutoutInsets.toHashMap())
  }
}
