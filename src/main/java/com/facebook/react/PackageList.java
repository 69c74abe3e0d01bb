/*
 * Supplies the fixed set of ReactPackage objects that the React host loads: the core
 * MainReactPackage first, then nine of the app's own native packages.
 */
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import java.util.ArrayList;
import java.util.Arrays;
import syrovan.reactnative.blobdata.ReactNativeBlobDataPackage;
import syrovan.reactnative.clipboard.ReactNativeClipboardPackage;
import syrovan.reactnative.crypto.ReactNativeCryptoPackage;
import syrovan.reactnative.filesystem.ReactNativeFilesystemPackage;
import syrovan.reactnative.hash.ReactNativeHashPackage;
import syrovan.reactnative.http.ReactNativeHttpPackage;
import syrovan.reactnative.infos.ReactNativeInfosPackage;
import syrovan.reactnative.mediastore.ReactNativeMediaStorePackage;
import syrovan.reactnative.systembars.ReactNativeSystemBarsPackage;

/**
 * The app's packages, the list that React Native's build generates: the core package and each of
 * the app's own.
 */
public class PackageList {
  /**
   * The host argument is accepted but not kept, and the list does not depend on it.
   */
  public PackageList(ReactNativeHost reactNativeHost) {}

  public ArrayList<ReactPackage> getPackages() {
    // Each call builds new package objects in a new mutable ArrayList, so a caller can add or
    // remove packages without changing what later calls return.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new ReactNativeBlobDataPackage(),
      new ReactNativeClipboardPackage(),
      new ReactNativeCryptoPackage(),
      new ReactNativeFilesystemPackage(),
      new ReactNativeHashPackage(),
      new ReactNativeHttpPackage(),
      new ReactNativeInfosPackage(),
      new ReactNativeMediaStorePackage(),
      new ReactNativeSystemBarsPackage()
    ));
  }
}
