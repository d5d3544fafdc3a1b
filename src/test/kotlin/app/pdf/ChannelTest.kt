package app.pdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.rendering.PDFRenderer
import com.tom_roush.pdfbox.text.PDFTextStripper
import example.Engine
import example.Reply
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileOutputStream

/** Attaches the plug-ins as the example host does, and makes the PDFs and images that tests use. */
@RunWith(RobolectricTestRunner::class)
abstract class ChannelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    lateinit var engine: Engine

    @Before
    fun attach() {
        engine = Engine()
    }

    fun call(method: String, vararg arguments: Pair<String, Any?>): Reply {
        val reply = engine.call(method, mapOf(*arguments))
        assertEquals("replies to $method", 1, reply.count)
        return reply
    }

    /** Calls method and checks that it succeeded; gives the reply's value. */
    fun ok(method: String, vararg arguments: Pair<String, Any?>): Any? {
        val reply = call(method, *arguments)
        assertEquals("$method: $reply", null, reply.errorCode)
        assertEquals(false, reply.notImplemented)
        return reply.value
    }

    fun path(name: String) = File(tmp.root, name).path

    /**
     * A PDF whose page i is width(i) x 792 points (US Letter by default) and shows "<prefix> <i+1>"
     * near its top left, or nothing where text gives null.
     */
    fun pdf(
        name: String,
        pages: Int,
        prefix: String = "Page",
        width: (Int) -> Float = { 612f },
        text: (Int) -> String? = { "$prefix ${it + 1}" }
    ): String {
        PDDocument().use { document ->
            for (i in 0 until pages) {
                val page = PDPage(PDRectangle(width(i), 792f))
                document.addPage(page)
                val line = text(i) ?: continue
                PDPageContentStream(document, page).use {
                    it.beginText()
                    it.setFont(PDType1Font.HELVETICA, 24f)
                    it.newLineAtOffset(72f, 700f)
                    it.showText(line)
                    it.endText()
                }
            }
            document.save(path(name))
        }
        return path(name)
    }

    /**
     * A PNG of width x height: green, with its top-left quarter black. pdfbox-android reads images
     * back as RGBA bytes, which Robolectric's bitmaps hold as BGRA, so only colours whose red and
     * blue are alike read back as they are.
     */
    fun png(name: String, width: Int = 40, height: Int = 20): String {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.GREEN)
            clipRect(0, 0, width / 2, height / 2)
            drawColor(Color.BLACK)
        }
        FileOutputStream(path(name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return path(name)
    }

    fun <T> open(path: String, password: String = "", block: (PDDocument) -> T): T =
        PDDocument.load(File(path), password).use(block)

    fun texts(path: String): List<String> = open(path) { document ->
        (1..document.numberOfPages).map { page ->
            PDFTextStripper().apply { startPage = page; endPage = page }.getText(document).trim()
        }
    }

    /** Whether each page holds an image and no text. */
    fun imagesOnly(path: String): Boolean = open(path) { document ->
        document.pages.all { page -> page.resources.xObjectNames.any { page.resources.getXObject(it) is PDImageXObject } }
    } && texts(path).all { it.isEmpty() }

    /** The page drawn at one pixel a point. */
    fun render(path: String, page: Int): Bitmap = open(path) { PDFRenderer(it).renderImage(page) }

    /** Where term stands in the document, through the redactor that redactPdf uses. */
    fun find(path: String, term: String): List<PdfRedactor.Match> = open(path) { PdfRedactor(term, false, true).findMatches(it) }
}
