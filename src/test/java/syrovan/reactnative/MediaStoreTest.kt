/*
 * Drives the media store module against the content provider registered for the "media" authority,
 * which keeps rows in memory and each item's bytes in a cache file. Each test writes source files
 * under the app's files directory, calls a module method with a TestPromise, and then checks the
 * promise's value or error, the listings, or the written files. Listings and contents are read
 * back through the same resolver, so an item shows up with the right size only if the module both
 * inserted its row and wrote its bytes.
 */
package syrovan.reactnative

import android.net.Uri
import android.util.Base64
import com.android.providers.media.MediaProvider
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import d.v.c.wnacg.TestHost
import d.v.c.wnacg.TestPromise
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import syrovan.reactnative.mediastore.NativeReactNativeMediaStoreSpec
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class MediaStoreTest {
  private lateinit var media: NativeReactNativeMediaStoreSpec
  private lateinit var docs: File

  @Before
  fun launch() {
    // Registers the provider so the module's insert, query and open calls on "media" URIs reach
    // it.
    Robolectric.setupContentProvider(MediaProvider::class.java, "media")
    TestHost.launch()
    media = TestHost.module("ReactNativeMediaStore")
    docs = TestHost.reactContext().filesDir
  }

  /**
   * Creates parent folders too, for nested names such as "dir/sub/b.txt", and returns the path
   * that the module is given.
   */
  private fun file(name: String, text: String) = File(docs, name).apply { parentFile!!.mkdirs(); writeText(text) }.path

  /**
   * Passes a fresh promise to the listing call and turns its resolved array into one plain map per
   * item.
   */
  private fun listed(list: (TestPromise) -> Unit) =
    (TestPromise().also(list).value as ReadableArray).toArrayList().map { (it as ReadableMap).toHashMap() }

  /**
   * The provider opens the file named by the URI's trailing id, so this reads exactly the bytes
   * the module wrote.
   */
  private fun contentOf(uri: Any?) = TestHost.reactContext().contentResolver.openInputStream(Uri.parse(uri as String))!!.readBytes()

  @Test
  fun savedMediaAreListed() {
    media.saveMediaStoreImageAsync(file("a.png", "aaa"), "a.png", "image/png", "Pictures/App", TestPromise())
    media.saveMediaStoreImageAsync(file("b.jpg", "bb"), "b.jpg", "image/jpeg", "Pictures/App", TestPromise())
    val video = TestPromise().also { media.saveMediaStoreVideoAsync(file("c.mp4", "c"), "c.mp4", "video/mp4", "Movies", it) }

    val images = listed { media.getMediaStoreImagesAsync(it) }
    // Sizes come from the stored bytes, so "aaa" gives 3.0 and "bb" gives 2.0; they arrive as
    // doubles, and items keep their insert order.
    assertEquals(listOf("a.png" to 3.0, "b.jpg" to 2.0), images.map { it["displayName"] to it["size"] })
    assertEquals("image/jpeg", images[1]["mimeType"])
    val videos = listed { media.getMediaStoreVideosAsync(it) }
    // Only the video is listed, under the URI its save resolved with, since each collection
    // filters rows by its URI path.
    assertEquals(listOf(video.value), videos.map { it["uri"] })
    assertEquals("c", String(contentOf(video.value)))
  }

  @Test
  fun copiesBetweenFilesAndContent() {
    val uri = TestPromise().also { media.copyToPublicDirectoryAsync(file("d.bin", "data"), "Download/App", "d.bin", it) }.value
    assertTrue((uri as String).startsWith("content://media/external/downloads/"))
    assertEquals("data", String(contentOf(uri)))

    // The "utf8" encoding writes the bytes as text, while "base64" writes their Base64 text, which
    // is decoded back to check it.
    media.copyToLocalFromContentUriAsync(uri, "$docs/copy", "utf8", TestPromise())
    assertEquals("data", File(docs, "copy").readText())
    media.copyToLocalFromContentUriAsync(uri, "$docs/copy64", "base64", TestPromise())
    assertEquals("data", String(Base64.decode(File(docs, "copy64").readText(), Base64.DEFAULT)))
  }

  @Test
  fun zipsFoldersLeavingHiddenOnesOutOnRequest() {
    file("dir/a.txt", "a")
    file("dir/.hidden", "h")
    file("dir/sub/b.txt", "b")
    val single = file("c.txt", "c")
    val uris = Arguments.createArray().apply { pushString("$docs/dir"); pushString(single) }

    // Rewrites out.zip on each call and maps each entry name to its content; folder entries end in
    // "/" and have no content.
    fun entries(excludeHidden: Boolean): Map<String, String> {
      media.zipAsync("$docs/out.zip", uris, excludeHidden, TestPromise())
      return ZipFile("$docs/out.zip").use { zip -> zip.entries().toList().associate { it.name to String(zip.getInputStream(it).readBytes()) } }
    }
    val all = mapOf("dir/" to "", "dir/a.txt" to "a", "dir/.hidden" to "h", "dir/sub/" to "", "dir/sub/b.txt" to "b", "c.txt" to "c")
    assertEquals(all, entries(false))
    // Excluding hidden items drops only the dot-named file, not the folders around it.
    assertEquals(all - "dir/.hidden", entries(true))
  }

  @Test
  fun savingAMissingFileRejects() {
    val promise = TestPromise().also { media.saveMediaStoreImageAsync("$docs/none.png", "none.png", "image/png", "Pictures", it) }
    // A missing source rejects with an "Error: " message and leaves no image listed.
    assertTrue(promise.error!!.startsWith("Error: "))
    assertEquals(emptyList<Any>(), listed { media.getMediaStoreImagesAsync(it) })
  }
}
