/*
 * Performs HTTP requests for JavaScript with OkHttp and settles a promise with the response.
 * Headers come from a JavaScript map, a request body comes from blob data through DataFormat, and
 * the response body goes back as new blob data. The call is enqueued, so requestAsync returns at
 * once and the promise is settled later from OkHttp's callback thread. Errors raised while the
 * request is being built reject straight away.
 */
package syrovan.reactnative.http

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.turbomodule.core.interfaces.TurboModule

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import syrovan.reactnative.blobdata.DataFormat

import java.io.IOException

@ReactModule(name = ReactNativeHttpModule.NAME)
class ReactNativeHttpModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), TurboModule {

  /**
   * A single client is shared by every request this module instance makes.
   */
  private val client = OkHttpClient()

  override fun getName(): String {
    return NAME
  }

  /**
   * Resolves the status, the final URL, the headers and the body as blob data; a request that
   * fails rejects. A non-null body is blob data, sent with the type of the Content-Type header.
   */
  @ReactMethod
  fun requestAsync(url: String, method: String, headers: ReadableMap, body: ReadableMap?, promise: Promise) {
    try {
      val dataFormat = DataFormat(reactApplicationContext)
      val requestHeaders = Headers.Builder().apply {
        // Each value is stringified, so a JavaScript number arrives as a Double and is sent as,
        // for example, "1.0".
        headers.toHashMap().forEach { (name, value) -> add(name, value.toString()) }
      }.build()
      val requestBody = body?.let {
        val bytes = dataFormat.convertBlobDataToBytes(it) ?: throw IOException("Blob data gone")
        // The Content-Type lookup ignores case; with no such header, or with one that OkHttp
        // cannot parse, the body has no media type.
        ByteRequestBody(requestHeaders["Content-Type"]?.toMediaTypeOrNull(), bytes)
      }
      // OkHttp checks the method against the body here (a GET with a body throws, for example),
      // and the outer catch turns that into a rejection.
      val request = Request.Builder().url(url).headers(requestHeaders).method(method, requestBody).build()
      client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
          e.printStackTrace()
          promise.reject("Error", e.message)
        }

        override fun onResponse(call: Call, response: Response) {
          try {
            val resMap = Arguments.createMap()
            resMap.putInt("status", response.code)
            resMap.putString("url", response.request.url.toString())
            resMap.putMap("headers", Arguments.createMap().apply {
              response.headers.names().forEach { putString(it, response.headers.values(it).joinToString(", ")) }
            })
            val responseBody = response.body
            resMap.putMap("body", dataFormat.convertBytesToBlobData(
              responseBody?.bytes() ?: ByteArray(0),
              responseBody?.contentType()?.toString() ?: "application/octet-stream"
            ))
            promise.resolve(resMap)
          } catch (e: IOException) {
            e.printStackTrace()
            promise.reject("Error", e.message)
          } finally {
            response.close()
          }
        }
      })
    } catch (e: Exception) {
      e.printStackTrace()
      promise.reject("Error", e.message)
    }
  }

  companion object {
    const val NAME = "ReactNativeHttp"
  }
}
