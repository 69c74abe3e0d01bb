package d.v.c.wnacg

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Launches the app as Android does, and takes its modules by name as JavaScript does. */
object TestHost {
  fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

  /**
   * Only usable after launch has set up the React host.
   */
  fun reactContext(): ReactApplicationContext =
    (RuntimeEnvironment.getApplication() as MainApplication).reactHost.currentReactContext

  @Suppress("UNCHECKED_CAST")
  fun <T> module(name: String): T = reactContext().getNativeModule(name) as T
}

/** Stands in for JavaScript's side of a promise: what it settled with. */
class TestPromise : Promise {
  private val settled = CountDownLatch(1)
  var value: Any? = null
  var error: String? = null

  override fun resolve(value: Any?) {
    this.value = value
    settled.countDown()
  }

  override fun reject(code: String, message: String?) {
    error = "$code: $message"
    settled.countDown()
  }

  /**
   * Waits up to 10 seconds and then fails with "promise not settled"; the latch also makes value
   * and error visible to the waiting thread.
   */
  fun await(): TestPromise = apply { check(settled.await(10, TimeUnit.SECONDS)) { "promise not settled" } }
}
