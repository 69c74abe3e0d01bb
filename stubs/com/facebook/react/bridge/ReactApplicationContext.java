/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.ReactPackage;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.module.annotations.ReactModule;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

/** The modules' context: creates each module once, on its first lookup, from the app's packages. */
public class ReactApplicationContext extends ContextWrapper {
  private final List<ReactPackage> packages;
  private final Map<String, NativeModule> modules = new HashMap<>();
  private @Nullable Activity currentActivity;

  /** What JavaScript would receive: each call to a JavaScript module, its method name and then its arguments. */
  public final List<List<Object>> jsCalls = new ArrayList<>();

  public ReactApplicationContext(Context base, List<ReactPackage> packages) {
    super(base);
    this.packages = packages;
  }

  /** The lookup that JavaScript makes by a module's name. */
  public @Nullable NativeModule getNativeModule(String name) {
    for (int i = 0; i < packages.size() && !modules.containsKey(name); i++) {
      if (packages.get(i) instanceof TurboReactPackage) {
        NativeModule module = ((TurboReactPackage) packages.get(i)).getModule(name, this);
        if (module != null) modules.put(name, module);
      }
    }
    return modules.get(name);
  }

  public <T extends NativeModule> @Nullable T getNativeModule(Class<T> moduleInterface) {
    return moduleInterface.cast(getNativeModule(moduleInterface.getAnnotation(ReactModule.class).name()));
  }

  /**
   * Calls are only recorded in jsCalls, unlike React Native, which sends them to JavaScript.
   */
  public <T> T getJSModule(Class<T> jsInterface) {
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          List<Object> call = new ArrayList<>(Arrays.asList(args));
          call.add(0, method.getName());
          jsCalls.add(call);
          return null;
        }));
  }

  public @Nullable Activity getCurrentActivity() {
    return currentActivity;
  }

  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }
}
