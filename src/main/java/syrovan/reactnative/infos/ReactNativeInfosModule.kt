/*
 * Gives JavaScript read-only snapshots of an installed package, the device build, app storage and
 * telephony state, each call building a fresh WritableMap from Android platform APIs. SDK-version
 * checks add newer fields only on devices that provide them. Large numbers such as times, version
 * codes and byte counts cross the bridge as doubles, since the map has no long type. Package info
 * returns null when the package is unknown. The methods keep no state and can be called in any
 * order.
 */
package syrovan.reactnative.infos

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.StatFs
import android.provider.Settings
import android.telephony.TelephonyManager

import com.facebook.react.bridge.Arguments.createArray
import com.facebook.react.bridge.Arguments.createMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.module.annotations.ReactModule

/**
 * Binds the class to the same NAME that ReactNativeInfosPackage registers; the method set comes
 * from NativeReactNativeInfosSpec.
 */
@ReactModule(name = ReactNativeInfosModule.NAME)
class ReactNativeInfosModule(reactContext: ReactApplicationContext) :
  NativeReactNativeInfosSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }

  /**
   * The version code, signatures and getInstallerPackageName are deprecated but still read on
   * older SDKs, hence the suppression.
   */
  @Suppress("DEPRECATION")
  override fun getPackageInfo(applicationId: String?): WritableMap? {
    return try {
      // A null applicationId falls back to this app's own package, and the chosen name is echoed
      // back as bundleId.
      val packageName = applicationId
        ?: reactApplicationContext.packageName
      // Both signature flags are requested so that either the legacy signatures array or
      // signingInfo is filled, whichever the branch below reads.
      val packageInfo = reactApplicationContext.packageManager
        .getPackageInfo(packageName, PackageManager.GET_SIGNATURES or PackageManager.GET_SIGNING_CERTIFICATES)
      createMap().apply {
        putString("bundleId", packageName)
        putString("packageName", packageInfo.packageName)
        // From P, longVersionCode also carries the major version in its high 32 bits; as a double
        // it stays exact up to 2^53.
        putDouble(
          "versionCode",
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            packageInfo.longVersionCode.toDouble()
          else packageInfo.versionCode.toDouble()
        )
        putString("versionName", packageInfo.versionName)
        // Install and update times are epoch milliseconds.
        putDouble("firstInstallTime", packageInfo.firstInstallTime.toDouble())
        putDouble("lastUpdateTime", packageInfo.lastUpdateTime.toDouble())

        // From R, installer details come as a nested installSourceInfo map; older releases report
        // only a top-level installer string instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          val sourceInfo = reactApplicationContext.packageManager
            .getInstallSourceInfo(packageName)
          putMap("installSourceInfo", createMap().apply {
            putInt("describeContents", sourceInfo.describeContents())
            putString("initiatingPackageName", sourceInfo.initiatingPackageName)
            putString("installingPackageName", sourceInfo.installingPackageName)
            putString("originatingPackageName", sourceInfo.originatingPackageName)
            // packageSource needs Tiramisu and updateOwnerPackageName needs Upside Down Cake, so
            // the nested checks add keys cumulatively.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
              putInt("packageSource", sourceInfo.packageSource)
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                putString("updateOwnerPackageName", sourceInfo.updateOwnerPackageName)
              }
            }
          })
        } else {
          putString(
            "installer",
            reactApplicationContext.packageManager.getInstallerPackageName(packageName)
          )
        }

        // From P the current APK signers are used, below P the legacy array; a null result leaves
        // the signatures key out entirely.
        val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
          packageInfo.signingInfo?.apkContentsSigners
        } else packageInfo.signatures
        signatures?.let {
          putArray("signatures", createArray().apply {
            it.forEach { signature ->
              pushArray(
                createArray().apply {
                  // Each certificate becomes an array of its raw bytes as signed ints from -128 to
                  // 127, so a byte 0xFF is pushed as -1.
                  signature.toByteArray().forEach { byte -> pushInt(byte.toInt()) }
                }
              )
            }
          })
        }
      }
    } catch (e: PackageManager.NameNotFoundException) {
      // A NameNotFoundException from getPackageInfo or getInstallSourceInfo ends the whole call
      // with null, discarding any partly built map.
      null
    }
  }

  /**
   * Keys mostly mirror Build field names, but PRODUCT is stored under produce, which JavaScript
   * readers must match.
   */
  override fun getDeviceInfo(): WritableMap {
    return createMap().apply {
      putString("board", Build.BOARD)
      putString("bootloader", Build.BOOTLOADER)
      putString("brand", Build.BRAND)
      putString("device", Build.DEVICE)
      putString("display", Build.DISPLAY)
      putString("fingerprint", Build.FINGERPRINT)
      putString("hardware", Build.HARDWARE)
      putString("host", Build.HOST)
      putString("id", Build.ID)
      putString("manufacturer", Build.MANUFACTURER)
      putString("model", Build.MODEL)
      putString("produce", Build.PRODUCT)
      // getRadioVersion can return null, for example while the radio is off.
      putString("radioVersion", Build.getRadioVersion())
      putString("tags", Build.TAGS)
      putDouble("time", Build.TIME.toDouble())
      putString("type", Build.TYPE)
      putString("user", Build.USER)
      putString("systemVersion", Build.VERSION.RELEASE)
      putInt("sdkVersion", Build.VERSION.SDK_INT)
      putString("incremental", Build.VERSION.INCREMENTAL)
      putString(
        "ANDROID_ID",
        Settings.Secure.getString(reactApplicationContext.contentResolver, Settings.Secure.ANDROID_ID)
      )

      // These four fields exist only from S, so older devices omit the keys.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        putString("odmSku", Build.ODM_SKU)
        putString("sku", Build.SKU)
        putString("socManufacturer", Build.SOC_MANUFACTURER)
        putString("socModel", Build.SOC_MODEL)
      }

      // Each ABI array keeps Build's order, which for supportedABIs is most preferred first; a
      // device with no 32-bit ABIs yields an empty array.
      putArray("supported32BitABIs", createArray().apply {
        Build.SUPPORTED_32_BIT_ABIS.forEach { pushString(it) }
      })
      putArray("supported64BitABIs", createArray().apply {
        Build.SUPPORTED_64_BIT_ABIS.forEach { pushString(it) }
      })
      putArray("supportedABIs", createArray().apply {
        Build.SUPPORTED_ABIS.forEach { pushString(it) }
      })
    }
  }

  override fun getStorageInfo(): WritableMap {
    // Figures describe the filesystem holding the app's files directory: available counts only
    // bytes usable by apps, while free also counts reserved blocks, so available ≤ free ≤ total.
    val statFs = StatFs(reactApplicationContext.filesDir.absolutePath)
    return createMap().apply {
      putDouble("available", statFs.availableBytes.toDouble())
      putDouble("free", statFs.freeBytes.toDouble())
      putDouble("total", statFs.totalBytes.toDouble())
    }
  }

  override fun getCarrierInfo(): WritableMap {
    val manager = reactApplicationContext
      .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    return createMap().apply {
      putInt("phoneType", manager.phoneType)
      // The overall SIM state is stored under simStat, while the per-modem entries below use
      // simState.
      putInt("simStat", manager.simState)
      putString("simCountry", manager.simCountryIso)
      putString("simOperator", manager.simOperator)
      putString("simOperatorName", manager.simOperatorName)
      putString("networkCountry", manager.networkCountryIso)
      putString("networkOperator", manager.networkOperator)
      putString("networkOperatorName", manager.networkOperatorName)

      // From R there is one entry per modem slot index from 0 to activeModemCount − 1, so a
      // dual-SIM phone in dual mode yields two maps.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val count = manager.activeModemCount
        putArray("activeModems", createArray().apply {
          for (i in 0 until count) {
            pushMap(createMap().apply {
              putInt("simState", manager.getSimState(i))
              putString("networkCountry", manager.getNetworkCountryIso(i))
            })
          }
        })
      }
    }
  }

  companion object {
    /**
     * Shared by the annotation, getName and ReactNativeInfosPackage, so registration and lookup
     * use one string.
     */
    const val NAME = "ReactNativeInfos"
  }
}
