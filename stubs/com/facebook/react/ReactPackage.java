/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react;

public interface ReactPackage {}
