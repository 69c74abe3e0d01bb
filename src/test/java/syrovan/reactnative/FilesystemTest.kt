/*
 * Exercises the filesystem module inside the launched app: directories, listing and stat, reading
 * in several encodings, writing and appending, moving, merging and deleting, content URIs and
 * rejections. Results are read straight off a TestPromise without awaiting it, so each tested call
 * must settle its promise before it returns.
 */
package syrovan.reactnative

import android.util.Base64
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import d.v.c.wnacg.TestHost
import d.v.c.wnacg.TestPromise
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import syrovan.reactnative.blobdata.ReactNativeBlobDataModule
import syrovan.reactnative.filesystem.NativeReactNativeFilesystemSpec
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FilesystemTest {
  private lateinit var fs: NativeReactNativeFilesystemSpec
  private lateinit var docs: String

  @Before
  fun launch() {
    TestHost.launch()
    fs = TestHost.module("ReactNativeFilesystem")
    docs = fs.documentDirectoryPath
  }

  private fun bytesOf(blobData: ReadableMap?): ByteArray {
    val array = TestHost.module<ReactNativeBlobDataModule>("ReactNativeBlobData").convertBlobDataToByteArray(blobData!!)
    // toByte maps both signed and unsigned ints, so 255 and -1 both become the byte -1 whichever
    // form the array uses.
    return ByteArray(array!!.size()) { array.getInt(it).toByte() }
  }

  private fun byteArray(vararg values: Int): ReadableArray = Arguments.createArray().apply { values.forEach { pushInt(it) } }

  @Test
  fun directories() {
    assertEquals(TestHost.reactContext().cacheDir.absolutePath, fs.cacheDirectoryPath)
    val tree = "$docs/a/b"
    fs.makeDirsAsync(tree, TestPromise())
    assertTrue(File(tree).isDirectory)
    File("$docs/a/f.txt").writeText("12345")

    val list = TestPromise().also { fs.readDirAsync("$docs/a", it) }.value as ReadableArray
    val entries = list.toArrayList().map { (it as ReadableMap).toHashMap() }.associateBy { it["name"] }
    assertEquals(setOf("b", "f.txt"), entries.keys)
    assertEquals(true, entries["b"]!!["isDirectory"])
    assertEquals(false, entries["b"]!!["isFile"])
    assertEquals(5.0, entries["f.txt"]!!["size"])
    assertEquals(true, fs.stat(tree)!!.toHashMap()["isDirectory"])
    assertNull(fs.stat("$docs/missing"))

    assertNull(TestPromise().also { fs.removeDirsAsync("$docs/a", it) }.error)
    assertFalse(File("$docs/a").exists())
  }

  @Test
  fun reading() {
    val path = "$docs/r.txt"
    // In ISO-8859-1, é is a single byte, so the file is five bytes long and is decoded here with
    // that same charset.
    File(path).writeBytes("héllo".toByteArray(Charsets.ISO_8859_1))
    assertEquals("héllo", fs.readFileAsString(path, "ISO-8859-1"))
    File(path).writeText("héllo")
    assertEquals("héllo", fs.readFileAsString(path, "UTF-8"))
    assertEquals("héllo", String(Base64.decode(fs.readFileAsBase64(path), Base64.DEFAULT)))
    // In UTF-8, é takes the two bytes 195 and 169, and the byte array reports them as unsigned
    // values rather than -61 and -87.
    assertEquals(listOf(104, 195, 169, 108, 108, 111), fs.readFileAsByteArray(path)!!.toArrayList())
    assertArrayEquals(File(path).readBytes(), bytesOf(fs.readFileAsBlobData(path)))
    assertEquals("asset bytes\n", String(bytesOf(fs.readAssetAsBlobData("sample.txt"))))
  }

  @Test
  fun writing() {
    val path = "$docs/w.txt"
    fs.writeFileFromStringAsync(path, "ab", "UTF-8", false, TestPromise())
    fs.writeFileFromStringAsync(path, "é", "UTF-16BE", true, TestPromise())
    // UTF-16BE encodes é as 0 followed by 0xE9, which reads back as -23 after the UTF-8 "ab"; the
    // first call's false flag had replaced any old content.
    assertArrayEquals(byteArrayOf(97, 98, 0, -23), File(path).readBytes())

    fs.writeFileFromByteArrayAsync(byteArray(1, 255), path, false, TestPromise())
    fs.writeFileFromByteArrayAsync(byteArray(3), path, true, TestPromise())
    // 255 is stored as the byte -1, and the second call appends rather than overwrites.
    assertArrayEquals(byteArrayOf(1, -1, 3), File(path).readBytes())

    val blob: WritableMap = TestHost.module<ReactNativeBlobDataModule>("ReactNativeBlobData").convertByteArrayToBlobData(byteArray(7, 8))!!
    fs.writeFileFromBlobDataAsync(blob, path, false, TestPromise())
    fs.writeFileFromBlobDataAsync(blob, path, true, TestPromise())
    assertArrayEquals(byteArrayOf(7, 8, 7, 8), File(path).readBytes())
  }

  @Test
  fun moveDeleteAndMerge() {
    File("$docs/1").writeText("one")
    File("$docs/2").writeText("two")
    assertNull(TestPromise().also { fs.moveFileAsync("$docs/1", "$docs/m", it) }.error)
    assertEquals("one", File("$docs/m").readText())
    assertFalse(File("$docs/1").exists())

    val sources = Arguments.createArray().apply { pushString("$docs/m"); pushString("$docs/2") }
    assertNull(TestPromise().also { fs.mergeFilesAsync(sources, "$docs/all", true, it) }.error)
    assertEquals("onetwo", File("$docs/all").readText())
    // With true, the sources are gone once the merge succeeds, and their content is joined in
    // array order.
    assertFalse(File("$docs/m").exists() || File("$docs/2").exists())

    assertNull(TestPromise().also { fs.deleteFileAsync("$docs/all", it) }.error)
    assertFalse(File("$docs/all").exists())
  }

  @Test
  fun contentUriThroughTheFileProvider() {
    File("$docs/shared.txt").writeText("x")
    // A file under the documents directory maps to a content URI under the app's file provider; a
    // file that does not exist gives null.
    assertEquals("content://d.v.c.wnacg.fileprovider/files/shared.txt", fs.getContentUriForFile("$docs/shared.txt"))
    assertNull(fs.getContentUriForFile("$docs/none.txt"))
  }

  @Test
  fun mistakesRejectWithoutHarm() {
    // TestPromise joins the code and the message, so each rejection reads "Error: " followed by
    // the module's message.
    assertEquals("Error: File not exists", TestPromise().also { fs.deleteFileAsync("$docs/none", it) }.error)
    File("$docs/s").writeText("s")
    File("$docs/d").writeText("d")
    assertEquals("Error: Destination file exists", TestPromise().also { fs.moveFileAsync("$docs/s", "$docs/d", it) }.error)
    // A move onto an existing file rejects and leaves both files unchanged; a move into a missing
    // folder rejects and keeps the source.
    assertTrue(File("$docs/s").readText() == "s" && File("$docs/d").readText() == "d")
    assertEquals("Error: Move failed", TestPromise().also { fs.moveFileAsync("$docs/s", "$docs/no/s", it) }.error)
    assertTrue(File("$docs/s").exists())
  }
}
