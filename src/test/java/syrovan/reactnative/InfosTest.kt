/*
 * Checks the infos module against values planted in Robolectric's shadows: device fields from
 * Build, storage figures from a registered StatFs, carrier and modem details from a shadowed
 * TelephonyManager, and package details including the install source.
 */
package syrovan.reactnative

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import d.v.c.wnacg.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import syrovan.reactnative.infos.NativeReactNativeInfosSpec

@RunWith(RobolectricTestRunner::class)
class InfosTest {
  private lateinit var infos: NativeReactNativeInfosSpec

  @Before
  fun launch() {
    TestHost.launch()
    infos = TestHost.module("ReactNativeInfos")
  }

  @Test
  fun deviceAndStorage() {
    val device = infos.deviceInfo.toHashMap()
    assertEquals(Build.MODEL, device["model"])
    // sdkVersion is compared as an int, and the ABIs come back as a bridge array.
    assertEquals(Build.VERSION.SDK_INT, device["sdkVersion"])
    assertEquals(Build.SUPPORTED_ABIS.toList(), (device["supportedABIs"] as ReadableArray).toArrayList())

    ShadowStatFs.registerStats(TestHost.reactContext().filesDir, 100, 50, 20)
    val storage = infos.storageInfo.toHashMap()
    // registerStats takes block counts; with the shadow's 4096-byte blocks, 100 total blocks give
    // 409600.0 bytes, returned as a double.
    assertEquals(100.0 * 4096, storage["total"])
    assertEquals(50.0 * 4096, storage["free"])
    assertEquals(20.0 * 4096, storage["available"])
  }

  @Test
  fun carrier() {
    val manager = TestHost.reactContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    shadowOf(manager).apply {
      setSimOperatorName("Carrier")
      setNetworkCountryIso("fr")
      setPhoneType(TelephonyManager.PHONE_TYPE_GSM)
      // Two modems are planted and slot 1 is marked ready, which the report's second modem entry
      // must echo.
      setActiveModemCount(2)
      setSimState(1, TelephonyManager.SIM_STATE_READY)
    }
    val carrier = infos.carrierInfo.toHashMap()
    assertEquals("Carrier", carrier["simOperatorName"])
    assertEquals("fr", carrier["networkCountry"])
    assertEquals(TelephonyManager.PHONE_TYPE_GSM, carrier["phoneType"])
    val modems = (carrier["activeModems"] as ReadableArray).toArrayList()
    assertEquals(2, modems.size)
    assertEquals(TelephonyManager.SIM_STATE_READY, (modems[1] as ReadableMap).getInt("simState"))
  }

  @Test
  fun packages() {
    val context = TestHost.reactContext()
    // The install source is planted so that the report's installingPackageName can be checked.
    shadowOf(context.packageManager).setInstallSourceInfo("d.v.c.wnacg", "com.android.vending", "com.android.vending")
    // A null package name asks about the app itself; versionCode comes back as a double, and a
    // package that is not installed gives null.
    val info = infos.getPackageInfo(null)!!.toHashMap()
    assertEquals("d.v.c.wnacg", info["packageName"])
    assertEquals("202504170650", info["versionName"])
    assertEquals(2025041706.0, info["versionCode"])
    assertEquals("com.android.vending", (info["installSourceInfo"] as ReadableMap).getString("installingPackageName"))
    assertNull(infos.getPackageInfo("not.installed"))
  }
}
