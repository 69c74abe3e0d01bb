/*
 * Wraps an in-memory byte array as an OkHttp request body with a caller-chosen media type and a
 * length equal to the array size, so 5 bytes report 5. It is marked one-shot and not duplex.
 */
package syrovan.reactnative.http

import java.io.IOException

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

internal class ByteRequestBody(private val mediaType: MediaType?, private val body: ByteArray) :
        RequestBody() {

    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return body.size.toLong()
    }

    override fun writeTo(sink: BufferedSink) {
        try {
            // An IOException from the sink is caught and printed here rather than passed on, so
            // writeTo never throws it to OkHttp.
            sink.write(body)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun isDuplex(): Boolean {
        return false
    }

    override fun isOneShot(): Boolean {
        return true
    }
}
