/*
 * Checks the hash, blob data, clipboard, crypto and HTTP modules, each fetched by its registered
 * name from the launched host. Blob data links them: strings and byte arrays become blob maps held
 * by the blob data module, which the hash module digests and the HTTP module sends as a request
 * body and hands back as the response body. Releasing a blob makes later reads of it give null.
 */
package syrovan.reactnative

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import d.v.c.wnacg.TestHost
import d.v.c.wnacg.TestPromise
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import syrovan.reactnative.blobdata.ReactNativeBlobDataModule
import syrovan.reactnative.clipboard.ReactNativeClipboardModule
import syrovan.reactnative.crypto.ReactNativeCryptoModule
import syrovan.reactnative.hash.ReactNativeHashModule
import syrovan.reactnative.http.ReactNativeHttpModule
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
  private lateinit var blobs: ReactNativeBlobDataModule

  @Before
  fun launch() {
    TestHost.launch()
    blobs = TestHost.module("ReactNativeBlobData")
  }

  @Test
  fun hashOfTextAndOfBlobData() {
    val hash = TestHost.module<ReactNativeHashModule>("ReactNativeHash")
    // Known digests of "abc"; an unknown algorithm name gives null rather than throwing.
    assertEquals("900150983cd24fb0d6963f7d28e17f72", hash.hashString("abc", "UTF-8", "MD5"))
    val blob = blobs.convertStringToBlobData("abc", "UTF-8")!!
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hash.hashBlobData(blob, "SHA-256"))
    assertNull(hash.hashString("abc", "UTF-8", "NO-SUCH-DIGEST"))
  }

  @Test
  fun blobDataConversionsAndRelease() {
    val text = blobs.convertStringToBlobData("héllo", "UTF-8")!!
    // "héllo" is 5 characters but 6 UTF-8 bytes, since "é" takes two, and the blob's size counts
    // bytes.
    assertEquals(6, text.getInt("size"))
    assertEquals("héllo", blobs.convertBlobDataToString(text, "UTF-8"))
    // 0, 127, 128 and 255 span both halves of the signed byte range, so 128 and 255 only survive
    // if bytes are read back as unsigned.
    val bytes = Arguments.createArray().apply { listOf(0, 127, 128, 255).forEach { pushInt(it) } }
    val blob = blobs.convertByteArrayToBlobData(bytes)!!
    assertEquals(bytes.toArrayList(), blobs.convertBlobDataToByteArray(blob)!!.toArrayList())
    blobs.releaseBlobData(blob)
    // Once released, the blob's bytes are gone, so the conversion gives null.
    assertNull(blobs.convertBlobDataToByteArray(blob))
  }

  @Test
  fun clipboardAndCrypto() {
    val clipboard = TestHost.module<ReactNativeClipboardModule>("ReactNativeClipboard")
    // An empty clipboard reads as null.
    assertNull(clipboard.getString())
    clipboard.setString("copied")
    assertEquals("copied", clipboard.getString())

    val crypto = TestHost.module<ReactNativeCryptoModule>("ReactNativeCrypto")
    val values = crypto.getRandomValues(64.0).toArrayList()
    assertEquals(64, values.size)
    // Each value must fit in a byte, and more than one distinct value rules out a constant fill.
    assertTrue(values.all { it as Int in 0..255 } && values.toSet().size > 1)
    assertNotEquals(crypto.randomUUID(), crypto.randomUUID())
  }

  @Test
  fun httpRequestThroughOkHttp() {
    val http = TestHost.module<ReactNativeHttpModule>("ReactNativeHttp")
    MockWebServer().use { server ->
      server.enqueue(MockResponse().setResponseCode(201).setHeader("X-Reply", "yes").setHeader("Content-Type", "text/plain").setBody("answer"))
      val headers = Arguments.createMap().apply { putString("Content-Type", "application/json"); putString("X-Token", "t1") }
      val body = blobs.convertStringToBlobData("{\"a\":1}", "UTF-8")
      val url = server.url("/post").toString()
      // The promise is awaited before its value is read; the resolved map carries status, url,
      // headers and body.
      val response = (TestPromise().also { http.requestAsync(url, "POST", headers, body, it) }.await().value as ReadableMap).toHashMap()

      val recorded = server.takeRequest()
      assertEquals("POST", recorded.method)
      assertEquals("t1", recorded.getHeader("X-Token"))
      assertEquals("application/json", recorded.getHeader("Content-Type"))
      // The server saw the method, both custom headers and the exact body bytes taken from the
      // blob.
      assertEquals("{\"a\":1}", recorded.body.readUtf8())
      assertEquals(201, response["status"])
      assertEquals(url, response["url"])
      assertEquals("yes", (response["headers"] as ReadableMap).getString("X-Reply"))
      val responseBody = response["body"] as ReadableMap
      // The response body comes back as blob data whose type is the response's Content-Type.
      assertEquals("text/plain", responseBody.getString("type"))
      assertEquals("answer", blobs.convertBlobDataToString(responseBody, "UTF-8"))
    }

    // Binding port 0 picks a free port, and closing it at once leaves nothing listening there, so
    // the request fails to connect and rejects with an "Error: " message.
    val closedPort = ServerSocket(0).use { it.localPort }
    val failed = TestPromise().also { http.requestAsync("http://127.0.0.1:$closedPort/", "GET", Arguments.createMap(), null, it) }.await()
    assertTrue(failed.error!!.startsWith("Error: "))
  }
}
