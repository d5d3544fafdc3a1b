/*
 * Calls the rendering and image jobs over the plug-in channel and checks their outputs: which
 * pages survive and in what order, whether pages hold only images, sizes in points and pixels, and
 * one sampled pixel. Each test first writes its own input PDF or PNG files.
 */
package app.pdf

import android.graphics.BitmapFactory
import android.graphics.Color
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The jobs that go through Android's PdfRenderer and PdfDocument (stand-ins in stubs/). */
class RenderJobsTest : ChannelTest() {
    @Test
    fun removeBlankPagesKeepsPagesWithTextOrDrawing() {
        // Only pages 1 and 3 get text; pages 2 and 4 start empty.
        val input = pdf("in.pdf", 4) { if (it == 0 || it == 2) "Page ${it + 1}" else null }
        // A filled rectangle drawn on page 4 and saved over the input makes it a page with drawing
        // but no text.
        open(input) { document ->
            PDPageContentStream(document, document.getPage(3)).use { it.addRect(100f, 100f, 50f, 50f); it.fill() }
            document.save(input)
        }
        ok("removeBlankPages", "inputPath" to input, "outputPath" to path("out.pdf"))
        // Page 2 is dropped; page 4 stays and reads as empty text, so drawing alone keeps a page.
        assertEquals(listOf("Page 1", "Page 3", ""), texts(path("out.pdf")))
    }

    @Test
    fun adjustContrastGivesEveryPageAsAnImageAtTwiceItsSize() {
        val input = pdf("in.pdf", 2)
        ok("adjustContrast", "inputPath" to input, "contrast" to 0.6, "brightness" to 0.5, "saturation" to 0.0, "outputPath" to path("out.pdf"))
        assertTrue(imagesOnly(path("out.pdf")))
        open(path("out.pdf")) { document ->
            assertEquals(2, document.numberOfPages)
            // 1224 is twice a page width of 612 points.
            assertEquals(1224f, document.getPage(1).mediaBox.width)
        }
        // Contrast 0.25 halves the white page once, not twice.
        ok("adjustContrast", "inputPath" to input, "contrast" to 0.25, "brightness" to 0.5, "saturation" to 0.5, "outputPath" to path("low.pdf"))
        // White 255 halved is 127.5, so a red value within 2 of 128 shows a single halving.
        assertEquals(128f, Color.red(render(path("low.pdf"), 0).getPixel(600, 700)).toFloat(), 2f)
    }

    @Test
    fun pdfToImagePdfGivesOnlyTheListedPagesInListOrder() {
        val input = pdf("in.pdf", 3, width = { 300f + 100 * it })
        // Pages are 300, 400 and 500 wide; listing 2 then 0 gives widths 500 then 300, kept at
        // page size rather than doubled.
        ok("pdfToImagePdf", "inputPath" to input, "pages" to listOf(2, 0), "outputPath" to path("out.pdf"))
        assertTrue(imagesOnly(path("out.pdf")))
        open(path("out.pdf")) { document ->
            assertEquals(listOf(500f, 300f), document.pages.map { it.mediaBox.width })
        }
    }

    @Test
    fun pdfToImagesWritesEachPageAsAJpegAtTwiceItsSize() {
        val input = pdf("in.pdf", 3)
        val paths = ok("pdfToImages", "inputPath" to input, "pages" to listOf(0, 2), "outputDir" to path("images"))
        assertEquals(listOf("page_0.jpg", "page_2.jpg"), (paths as List<*>).map { File(it as String).name })
        val image = BitmapFactory.decodeFile(paths[1] as String)
        assertEquals(1224, image.width)
        assertEquals(1584, image.height)
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        // At least one pixel differs from the first, so the page was not written as one flat
        // colour.
        assertTrue(pixels.any { it != pixels[0] })
    }

    @Test
    fun pdfToLongImageStacksThePagesInOneJpeg() {
        val input = pdf("in.pdf", 3)
        ok("pdfToLongImage", "inputPath" to input, "pages" to listOf(0, 1, 2), "outputPath" to path("long.jpg"))
        val image = BitmapFactory.decodeFile(path("long.jpg"))
        assertEquals(1224, image.width)
        // Three pages of 1584 pixels each stack to 4752 in height, at a single page's width.
        assertEquals(3 * 1584, image.height)
    }

    @Test
    fun imagesToPdfGivesAPagePerImageAtThePageSize() {
        val images = listOf(png("a.png"), png("b.png", 20, 40))
        // Each image gets its own page at the given 300 by 400, whatever its pixel size.
        ok("imagesToPdf", "imagePaths" to images, "pageWidth" to 300.0, "pageHeight" to 400.0, "margin" to 10.0, "outputPath" to path("out.pdf"))
        assertTrue(imagesOnly(path("out.pdf")))
        open(path("out.pdf")) { document ->
            assertEquals(listOf(300f to 400f, 300f to 400f), document.pages.map { it.mediaBox.width to it.mediaBox.height })
        }
    }
}
