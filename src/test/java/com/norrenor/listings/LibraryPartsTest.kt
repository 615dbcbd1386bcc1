/*
 * Exercises the threadcontext, contract and pointer helpers and Glide's ImageHeaderParsers without
 * any screen. Thread-context elements are counted, entered and then restored, and the permission
 * contract builds a request intent, answers from permissions already granted, and parses result
 * intents. The header scan asks a list of parsers in turn over a stream or buffer. Two small
 * fakes, Recorder and Parser, log what the code under test asks of them.
 */
package com.norrenor.listings

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.ImageHeaderParsers
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import contract.RequestMultiplePermissions
import contract.StartActivityForResult
import java.io.ByteArrayInputStream
import java.io.FilterInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.asContextElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import threadcontext.countThreadElements
import threadcontext.enterThreadContext
import threadcontext.restoreThreadContext

@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    /** Logs each update and restore it is asked for, under its own key. */
    private class Recorder(val name: String, val log: MutableList<String>) : ThreadContextElement<String> {
        /**
         * A new anonymous key for each instance, so two Recorders can sit in one context without
         * the second replacing the first.
         */
        override val key = object : CoroutineContext.Key<Recorder> {}
        /**
         * Returns "<name>-old" as the saved state; restore logs it, which shows each restore got
         * the state from its own enter.
         */
        override fun updateThreadContext(context: CoroutineContext): String = "$name-old".also { log += "enter $name" }
        override fun restoreThreadContext(context: CoroutineContext, oldState: String) { log += "restore $name to $oldState" }
    }

    @Test
    fun threadContextEntersAndRestoresInReverseOrder() {
        assertEquals(0, countThreadElements(EmptyCoroutineContext))
        // With no elements, enter returns a marker object that prints NO_THREAD_ELEMENTS rather
        // than null, and restore must accept that marker.
        val none = enterThreadContext(EmptyCoroutineContext, null)
        assertEquals("NO_THREAD_ELEMENTS", none.toString())
        restoreThreadContext(EmptyCoroutineContext, none)

        val local = ThreadLocal<String>().apply { set("before") }
        val one = local.asContextElement("inside")
        // For exactly one element, countThreadElements returns the element itself rather than a
        // count; for three, below, it returns the Int 3.
        assertSame(one, countThreadElements(one))
        val state = enterThreadContext(one, null)
        assertEquals("inside", local.get())
        restoreThreadContext(one, state)
        assertEquals("before", local.get())

        val log = mutableListOf<String>()
        val several = Recorder("a", log) + Recorder("b", log) + local.asContextElement("x")
        assertEquals(3, countThreadElements(several))
        val entered = enterThreadContext(several, null)
        assertEquals("x", local.get())
        restoreThreadContext(several, entered)
        assertEquals("before", local.get())
        // Elements are entered in context order, a then b, and restored in reverse, b then a,
        // while the ThreadLocal goes back from "x" to "before".
        assertEquals(listOf("enter a", "enter b", "restore b to b-old", "restore a to a-old"), log)
    }

    @Test
    fun permissionsContractBuildsTheRequestAnswersAndParsesResults() {
        val contract = RequestMultiplePermissions()
        val names = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        val request = contract.createIntent(app, names)
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", request.action)
        assertEquals(names.toList(), request.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")!!.toList())

        // An empty request is answered at once with an empty map. A request with any permission
        // not yet granted gets null; once all are granted, every name maps to true.
        assertEquals(emptyMap<String, Boolean>(), contract.getSynchronousResult(app, arrayOf<String>())!!.value)
        assertNull(contract.getSynchronousResult(app, names))
        shadowOf(app).grantPermissions(*names)
        assertEquals(names.associateWith { true }, contract.getSynchronousResult(app, names)!!.value)

        // Null names are dropped first and the rest are paired with the grant results by position.
        // "a" gets 0 (granted), "b" gets -1 (denied), and "c", having no result left, is left out.
        val result = Intent().putExtra("androidx.activity.result.contract.extra.PERMISSIONS", arrayOf("a", null, "b", "c"))
            .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", intArrayOf(0, -1))
        assertEquals(mapOf("a" to true, "b" to false), contract.parseResult(result, Activity.RESULT_OK))
        // A cancelled result or a missing intent both give an empty map.
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(result, Activity.RESULT_CANCELED))
        assertEquals(emptyMap<String, Boolean>(), contract.parseResult(null, Activity.RESULT_OK))

        val forResult = StartActivityForResult()
        val intent = Intent("x")
        // StartActivityForResult passes the intent through unchanged and wraps the code and data
        // it is given.
        assertSame(intent, forResult.createIntent(app, intent))
        val wrapped = forResult.parseResult(intent, 7)
        assertEquals(7, wrapped.resultCode)
        assertSame(intent, wrapped.data)
    }

    /** Reads one byte, then answers [orientation] and [type]; records the byte it saw. */
    private class Parser(val orientation: Int, val type: ImageType, val seen: MutableList<Int>) : ImageHeaderParser {
        /**
         * Each override that records reads one byte, so a parser handed a stream or buffer that
         * was not rewound would record 8 instead of 9.
         */
        override fun getType(`is`: InputStream) = type.also { seen += `is`.read() }
        override fun getType(buffer: ByteBuffer) = type.also { seen += buffer.get().toInt() }
        override fun getOrientation(`is`: InputStream, pool: ArrayPool) = orientation.also { seen += `is`.read() }
        override fun getOrientation(buffer: ByteBuffer, pool: ArrayPool) = orientation
    }

    @Test
    fun imageHeaderScanTakesTheFirstKnownAnswerFromTheStart() {
        val seen = mutableListOf<Int>()
        // The first parser answers nothing useful (-1, UNKNOWN), so the scan must move to the
        // second, which answers 6 and PNG. The third is never asked.
        val parsers = listOf(Parser(-1, ImageType.UNKNOWN, seen), Parser(6, ImageType.PNG, seen), Parser(3, ImageType.JPEG, seen))
        val pool = LruArrayPool()
        // A stream without mark support is buffered first.
        fun stream() = object : FilterInputStream(ByteArrayInputStream(byteArrayOf(9, 8, 7))) { override fun markSupported() = false }
        assertEquals(6, ImageHeaderParsers.getOrientation(pool, stream(), parsers))
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(pool, stream(), parsers))
        assertEquals(ImageType.PNG, ImageHeaderParsers.getType(parsers, ByteBuffer.wrap(byteArrayOf(9, 8, 7))))
        // Six reads, all 9: orientation by stream, type by stream and type by buffer each ask
        // parsers one and two once. That every read saw the first byte shows the input was reset
        // before each parser.
        assertEquals(listOf(9, 9, 9, 9, 9, 9), seen)
        // A null stream or buffer gives -1 or UNKNOWN.
        assertEquals(-1, ImageHeaderParsers.getOrientation(pool, null, parsers))
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(pool, null, parsers))
        assertEquals(ImageType.UNKNOWN, ImageHeaderParsers.getType(parsers, null))
        // When the only parser is inconclusive, the scan ends with -1.
        assertEquals(-1, ImageHeaderParsers.getOrientation(pool, stream(), parsers.take(1)))
    }

    @Test
    fun pointerIconsCompareHashAndPrintAsWritten() {
        // Two no-argument AndroidPointerIcon values are equal and hash alike, so a set keeps one.
        // The two classes are unequal whichever side the comparison starts from.
        assertEquals(pointer.AndroidPointerIcon(), pointer.AndroidPointerIcon())
        assertNotEquals(pointer.AndroidPointerIcon(), pointer.AndroidPointerIconType())
        assertEquals(1, hashSetOf(pointer.AndroidPointerIcon(), pointer.AndroidPointerIcon()).size)
        assertEquals("AndroidPointerIcon(pointerIcon=null)", pointer.AndroidPointerIcon().toString())
        assertEquals(pointer.AndroidPointerIconType(), pointer.AndroidPointerIconType())
        assertNotEquals(pointer.AndroidPointerIconType(), pointer.AndroidPointerIcon())
        // A no-argument AndroidPointerIconType has type 0 and hashes to 0.
        assertEquals(0, pointer.AndroidPointerIconType().hashCode())
        assertEquals("AndroidPointerIcon(type=0)", pointer.AndroidPointerIconType().toString())
    }
}
