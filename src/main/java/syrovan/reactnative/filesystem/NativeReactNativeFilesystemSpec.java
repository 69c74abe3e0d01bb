/*
 * Declares the abstract contract for the native module registered as ReactNativeFilesystem. A
 * subclass implements each file operation, and the React Native bridge exposes it to JavaScript.
 * Methods marked as blocking synchronous return their value straight to the JavaScript caller. The
 * others return void and report their outcome through the Promise passed as their last argument.
 */
package syrovan.reactnative.filesystem;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeReactNativeFilesystemSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript looks this module up by this name, which getName returns, so renaming it breaks
   * every caller using the old name.
   */
  public static final String NAME = "ReactNativeFilesystem";

  public NativeReactNativeFilesystemSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap stat(String path);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap readAssetAsBlobData(String assetName);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap readFileAsBlobData(String uri);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable String getContentUriForFile(String fileUri);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable String readFileAsString(String uri, String encodingType);

  /**
   * With a void return, the Promise is the only way to hand a result or an error back to
   * JavaScript, and it settles just once.
   */
  @ReactMethod
  public abstract void writeFileFromStringAsync(String uri, String string, String encodingType, boolean append, Promise promise);

  @ReactMethod
  public abstract void writeFileFromBlobDataAsync(ReadableMap blobData, String uri, boolean append, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableArray readFileAsByteArray(String uri);

  @ReactMethod
  public abstract void writeFileFromByteArrayAsync(ReadableArray byteArray, String uri, boolean append, Promise promise);

  @ReactMethod
  public abstract void readDirAsync(String uri, Promise promise);

  @ReactMethod
  public abstract void deleteFileAsync(String uri, Promise promise);

  @ReactMethod
  public abstract void moveFileAsync(String fromUri, String toUri, Promise promise);

  /**
   * Takes several source URIs as a ReadableArray, one target URI, and a flag saying whether the
   * sources are deleted afterwards.
   */
  @ReactMethod
  public abstract void mergeFilesAsync(ReadableArray fromUris, String toUri, boolean deleteSources, Promise promise);

  @ReactMethod
  public abstract void removeDirsAsync(String uri, Promise promise);

  @ReactMethod
  public abstract void makeDirsAsync(String uri, Promise promise);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable String readFileAsBase64(String uri);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getDocumentDirectoryPath();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getCacheDirectoryPath();
}
