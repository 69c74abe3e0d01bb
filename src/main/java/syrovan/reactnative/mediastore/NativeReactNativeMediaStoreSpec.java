/*
 * Declares the abstract contract for the native module registered as ReactNativeMediaStore. Every
 * method is asynchronous: each returns void and takes a Promise as its last argument. A subclass
 * settles that Promise to deliver the result or error to JavaScript, so no call hands back a value
 * directly.
 */
package syrovan.reactnative.mediastore;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeReactNativeMediaStoreSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * JavaScript looks this module up by this key, which getName returns.
   */
  public static final String NAME = "ReactNativeMediaStore";

  public NativeReactNativeMediaStoreSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void getMediaStoreVideosAsync(Promise promise);

  @ReactMethod
  public abstract void getMediaStoreImagesAsync(Promise promise);

  @ReactMethod
  public abstract void saveMediaStoreVideoAsync(String filePath, String displayName, String mimeType, String relativePath, Promise promise);

  @ReactMethod
  public abstract void saveMediaStoreImageAsync(String filePath, String displayName, String mimeType, String relativePath, Promise promise);

  @ReactMethod
  public abstract void copyToPublicDirectoryAsync(String
                                                    fileUri, String destinationDirectory, String displayName, Promise promise);

  @ReactMethod
  public abstract void copyToLocalFromContentUriAsync(String contentUri, String
    destinationUri, String encoding, Promise promise);

  /**
   * Takes the URIs to include as a ReadableArray, the target URI, and a flag saying whether hidden
   * entries are left out.
   */
  @ReactMethod
  public abstract void zipAsync(String destinationUri, ReadableArray uris, boolean excludeHidden, Promise promise);
}
