/* Stand-in for React Native, whose runtime cannot load on the JVM: only what this app calls. */
package com.facebook.react.bridge

object Arguments {
  fun createMap() = WritableMap()

  fun createArray() = WritableArray()
}

/** The maps and arrays that cross to JavaScript, kept as plain Java values. */
open class ReadableMap {
  protected val values = HashMap<String, Any?>()

  fun getString(name: String) = values[name] as String?

  fun getInt(name: String) = (values[name] as Number).toInt()

  fun toHashMap() = HashMap(values)
}

class WritableMap : ReadableMap() {
  fun putString(key: String, value: String?) = values.set(key, value)

  fun putInt(key: String, value: Int) = values.set(key, value)

  fun putDouble(key: String, value: Double) = values.set(key, value)

  fun putBoolean(key: String, value: Boolean) = values.set(key, value)

  fun putMap(key: String, value: ReadableMap?) = values.set(key, value)

  fun putArray(key: String, value: ReadableArray?) = values.set(key, value)
}

open class ReadableArray {
  protected val values = ArrayList<Any?>()

  fun size() = values.size

  fun getInt(index: Int) = (values[index] as Number).toInt()

  fun getString(index: Int) = values[index] as String?

  fun toArrayList() = ArrayList(values)
}

class WritableArray : ReadableArray() {
  fun pushInt(value: Int) = values.add(value)

  fun pushString(value: String?) = values.add(value)

  fun pushMap(value: ReadableMap?) = values.add(value)

  fun pushArray(value: ReadableArray?) = values.add(value)
}
