/*
 * Launches the app under Robolectric and checks three things: the root view appears, Fabric is
 * enabled, and every module named by the packages' info providers can be fetched back by that
 * name.
 */
package d.v.c.wnacg

import android.view.ViewGroup
import com.facebook.react.PackageList
import com.facebook.react.TurboReactPackage
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
  @Test
  fun launchShowsTheRootViewAndHandsOutEveryModuleByName() {
    val activity = TestHost.launch()

    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    assertEquals("Wnacg", content.getChildAt(0).tag)
    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    val app = activity.application as MainApplication
    // Each package is cast to TurboReactPackage and the keys of its info provider are gathered;
    // ten names are expected in all.
    val names = PackageList(app.reactNativeHost).packages.flatMap { (it as TurboReactPackage).reactModuleInfoProvider.getReactModuleInfos().keys }
    assertEquals(10, names.size)
    names.forEach { assertEquals(it, TestHost.reactContext().getNativeModule(it)!!.name) }
    assertNull(TestHost.reactContext().getNativeModule("Unknown"))
  }
}
