// The example host: does the Flutter engine's part for the two plug-ins, and no more. Under
// Robolectric it attaches the real PdfPlugin and WebContentPlugin through the stand-in binding,
// then either sends one call on "pdflib" (-Dhost.method, JSON -Dhost.args) and prints the reply,
// or creates the registered web view from JSON creation arguments (-Dhost.view) and prints what
// its WebView loaded. README.md gives the commands.
package example

import android.content.Context
import android.os.Looper
import android.webkit.WebView
import app.pdf.PdfPlugin
import app.webcontent.WebContentPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewRegistry
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        val engine = Engine()
        val view = System.getProperty("host.view")
        if (view != null) {
            @Suppress("UNCHECKED_CAST")
            val webView = engine.createView(fromJson(view) as Map<String, Any?>)
            println("\n" + Engine.loaded(webView))
        } else {
            val method = System.getProperty("host.method") ?: error("give -Dhost.method or -Dhost.view")
            println(engine.call(method, fromJson(System.getProperty("host.args") ?: "{}")))
        }
    }
}

/** Attaches both plug-ins, as the Flutter engine does, and hands calls and view creation to them. */
class Engine {
    val context: Context = RuntimeEnvironment.getApplication()
    private val messenger = BinaryMessenger()
    private val registry = PlatformViewRegistry()

    init {
        val binding = FlutterPlugin.FlutterPluginBinding(context, messenger, registry)
        PdfPlugin().onAttachedToEngine(binding)
        WebContentPlugin().onAttachedToEngine(binding)
    }

    /** Sends one call on "pdflib" and runs the main looper until the reply has come. */
    fun call(method: String, arguments: Any?): Reply {
        val reply = Reply()
        messenger.send("pdflib", MethodCall(method, arguments), reply)
        val looper = shadowOf(Looper.getMainLooper())
        do looper.idle() while (reply.count == 0 && !looper.isIdle)
        return reply
    }

    fun createView(creationArgs: Map<String, Any?>): WebView =
        registry.getFactory(WebContentPlugin.VIEW_TYPE).create(context, 0, creationArgs).view as WebView

    companion object {
        /** What the WebView loaded: its URL, or else the HTML it was given. */
        fun loaded(webView: WebView): String {
            val shadow = shadowOf(webView)
            return shadow.lastLoadedUrl?.let { "url: $it" } ?: "html: ${shadow.lastLoadDataWithBaseURL.data}"
        }
    }
}

/** The reply to one call, and how many replies came. */
class Reply : MethodChannel.Result {
    var count = 0
    var value: Any? = null
    var errorCode: String? = null
    var errorMessage: String? = null
    var errorDetails: Any? = null
    var notImplemented = false

    override fun success(result: Any?) {
        count++
        value = result
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        count++
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.errorDetails = errorDetails
    }

    override fun notImplemented() {
        count++
        notImplemented = true
    }

    override fun toString() = when {
        notImplemented -> "not implemented"
        errorCode != null -> "error $errorCode: $errorMessage"
        else -> "success: $value"
    }
}

/**
 * JSON as StandardMessageCodec would deliver it: numbers with a point are Doubles, whole numbers
 * Integers, object keys made only of digits Integers.
 */
fun fromJson(json: String): Any? = toMessage(JSONTokener(json).nextValue())

private fun toMessage(value: Any?): Any? = when (value) {
    is JSONObject -> value.keys().asSequence().associate { key ->
        (if (key.isNotEmpty() && key.all(Char::isDigit)) key.toInt() else key) to toMessage(value.get(key))
    }
    is JSONArray -> (0 until value.length()).map { toMessage(value.get(it)) }
    JSONObject.NULL -> null
    else -> value
}
