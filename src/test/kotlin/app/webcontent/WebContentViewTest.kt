/*
 * Creates web views through Engine from creation-argument maps and checks what each view loaded, a
 * URL or inline HTML.
 */
package app.webcontent

import example.Engine
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The web view job, through the factory that WebContentPlugin registers. */
@RunWith(RobolectricTestRunner::class)
class WebContentViewTest {
    private val engine = Engine()

    @Test
    fun aUrlLoadsThatUrlOverAnyContent() {
        // width comes as a Double and height as an Int; content is ignored once a url is given.
        val view = engine.createView(mapOf("width" to 320.5, "height" to 200, "url" to "https://example.com/", "content" to "<p>unused</p>"))
        assertEquals("url: https://example.com/", Engine.loaded(view))
    }

    @Test
    fun htmlWithoutAUrlLoadsThatHtml() {
        assertEquals("html: <h1>Hi</h1>", Engine.loaded(engine.createView(mapOf("width" to 100, "height" to 100, "content" to "<h1>Hi</h1>"))))
    }

    @Test
    fun creationArgumentsWithoutWidthFail() {
        // A missing width throws NullPointerException from createView instead of yielding a view.
        assertThrows(NullPointerException::class.java) { engine.createView(mapOf("height" to 100, "url" to "https://example.com/")) }
    }
}
