/*
 * Tests for the content jobs that send whole calls through the Engine that ChannelTest attaches.
 * Each test builds input PDFs or PNGs in the temporary folder and makes one call with ok. It then
 * reopens the output with pdfbox-android and checks text, metadata, COS dictionaries or rendered
 * pixels. The private helpers lock a file, read a rendered pixel in PDF coordinates and list a
 * page's fill alphas. This lets the assertions be written in points, counted up from the
 * bottom-left corner.
 */
package app.pdf

import android.graphics.BitmapFactory
import android.graphics.Color
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDMetadata
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar

/** The jobs that read or change what pages hold, and the document's password and metadata. */
class ContentJobsTest : ChannelTest() {
    /**
     * Always writes locked.pdf, so a second call replaces the first file. The owner password is
     * fixed and only the user password varies.
     */
    private fun locked(input: String, user: String): String {
        open(input) { it.protect(StandardProtectionPolicy("owner", user, AccessPermission())); it.save(path("locked.pdf")) }
        return path("locked.pdf")
    }

    /** Red, green and blue of the pixel at point (x, y) of the page, y counted up from the bottom. */
    private fun rgb(path: String, page: Int, x: Float, y: Float): List<Int> {
        // Pages render at one pixel a point and bitmap rows count down from the top, so y is
        // flipped. On a 792-point page, y = 5 reads row 792 - 1 - 5 = 786.
        val color = render(path, page).let { it.getPixel(x.toInt(), it.height - 1 - y.toInt()) }
        return listOf(Color.red(color), Color.green(color), Color.blue(color))
    }

    /**
     * The fill alphas that the page's graphics states set: text and images are painted with it.
     * pdfbox-android's renderer under Robolectric paints them opaque whatever it is.
     */
    private fun fillAlphas(path: String, page: Int): List<Float?> = open(path) { document ->
        val resources = document.getPage(page).resources
        // Gives one entry per named graphics state, so listOf(0.5f) means exactly one state with
        // that alpha.
        resources.extGStateNames.map { resources.getExtGState(it).nonStrokingAlphaConstant }
    }

    @Test
    fun extractImagesWritesEachImageAsAPngCappedAtTwiceThePage() {
        val input = pdf("in.pdf", 1)
        open(input) { document ->
            PDPageContentStream(document, document.getPage(0), PDPageContentStream.AppendMode.APPEND, true).use {
                it.drawImage(PDImageXObject.createFromFile(png("small.png"), document), 100f, 100f)
                // The 2000 x 100 image is drawn at only 600 x 30 points on the page.
                it.drawImage(PDImageXObject.createFromFile(png("wide.png", 2000, 100), document), 0f, 300f, 600f, 30f)
            }
            document.save(input)
        }
        val paths = ok("extractImages", "inputPath" to input, "pages" to listOf(0), "outputDir" to path("images")) as List<*>
        val sizes = paths.map { BitmapFactory.decodeFile(it as String).let { image -> image.width to image.height } }
        // The wide image comes back sized from its own pixels, not from its drawn size, and
        // capped. 1584 is 2 x 792, and 100 x 1584 / 2000 = 79.2 gives 79 rows. The 40 x 20 image
        // is under the cap and keeps its size. The comparison uses sets, so the order of the
        // returned paths does not matter.
        assertEquals(setOf(40 to 20, 1584 to 79), sizes.toSet())
    }

    @Test
    fun extractTextsGivesTheTextOfEachListedPage() {
        // Only pages 0 and 2 are asked for, so the map has no key 1. The values are trimmed before
        // they are compared.
        val texts = ok("extractTexts", "inputPath" to pdf("in.pdf", 3), "pages" to listOf(0, 2)) as Map<*, *>
        assertEquals(mapOf(0 to "Page 1", 2 to "Page 3"), texts.mapValues { (it.value as String).trim() })
    }

    @Test
    fun encryptPdfLocksTheOutputWithTheNewPassword() {
        ok("encryptPdf", "inputPath" to pdf("in.pdf", 2), "oldPassword" to "", "password" to "secret", "outputPath" to path("out.pdf"))
        // Opening the output without a password must fail with InvalidPasswordException.
        // runCatching captures the outcome, so any other outcome, including success, fails the
        // assertion.
        assertTrue(runCatching { open(path("out.pdf")) {} }.exceptionOrNull() is InvalidPasswordException)
        assertEquals(2, open(path("out.pdf"), "secret") { it.numberOfPages })
    }

    @Test
    fun decryptPdfWritesAnUnlockedCopy() {
        // The input carries the user password "user", which is passed as password so that the copy
        // can be written unlocked.
        ok("decryptPdf", "inputPath" to locked(pdf("in.pdf", 2), "user"), "password" to "user", "outputPath" to path("out.pdf"))
        assertFalse(open(path("out.pdf")) { it.isEncrypted })
        assertEquals(listOf("Page 1", "Page 2"), texts(path("out.pdf")))
    }

    @Test
    fun checkPasswordProtectedPdfTellsLockedFromPlain() {
        val input = pdf("in.pdf", 1)
        assertEquals(false, ok("checkPasswordProtectedPdf", "inputPath" to input))
        assertEquals(true, ok("checkPasswordProtectedPdf", "inputPath" to locked(input, "user")))
        // A file locked with an empty user password must still be reported as protected.
        assertEquals(true, ok("checkPasswordProtectedPdf", "inputPath" to locked(input, "")))
    }

    @Test
    fun getMetadataGivesEveryFieldAsAString() {
        val input = pdf("in.pdf", 2)
        open(input) { document ->
            document.documentInformation.title = "Plan"
            // Set from epoch milliseconds, so that the reply can be compared against the same
            // number written as a string.
            document.documentInformation.creationDate = Calendar.getInstance().apply { timeInMillis = 1700000000000 }
            document.save(input)
        }
        val metadata = ok("getMetadata", "inputPath" to input) as Map<*, *>
        assertEquals("Plan", metadata["title"])
        // Unset fields come back as empty strings rather than as missing keys, and the page count
        // is a string as well.
        assertEquals("", metadata["author"])
        assertEquals("1700000000000", metadata["creationDate"])
        assertEquals("", metadata["modificationDate"])
        assertEquals("2", metadata["numberOfPages"])
    }

    @Test
    fun editMetadataOverwritesEveryField() {
        val input = pdf("in.pdf", 1)
        open(input) { it.documentInformation.subject = "Old"; it.save(input) }
        val metadata = mapOf("title" to "New", "author" to "Me", "creationDate" to "1700000000000", "modificationDate" to "")
        // The input is locked, and the map has no subject. After every field is overwritten, the
        // old subject "Old" must read null, and the empty modificationDate must clear that date.
        ok("editMetadata", "inputPath" to locked(input, "user"), "metadata" to metadata, "password" to "user", "outputPath" to path("out.pdf"))
        open(path("out.pdf")) { document ->
            val info = document.documentInformation
            assertEquals(listOf("New", "Me", null), listOf(info.title, info.author, info.subject))
            assertEquals(1700000000000, info.creationDate.timeInMillis)
            assertNull(info.modificationDate)
        }
    }

    @Test
    fun addNumberPageNumbersFromOneOnTheStartPageWhereThePositionSays() {
        // Numbering starts with 1 on page index 1, and an end of 5 runs past the last of the three
        // pages.
        ok("addNumberPage", "inputPath" to pdf("in.pdf", 3), "start" to 1, "end" to 5, "positionType" to "bottomRight",
            "marginType" to "small", "fontSize" to 12, "outputPath" to path("out.pdf"))
        // Page index 0 gets no number, and each numbered page's text gains its number on a new
        // line.
        assertEquals(listOf("Page 1", "Page 2\n1", "Page 3\n2"), texts(path("out.pdf")))
        // find matches plain, case-sensitive text, so "1" also stands in "Page 1" on index 0.
        // single keeps the one match on index 1, because that page reads "Page 2".
        val number = find(path("out.pdf"), "1").single { it.pageIndex == 1 }
        // The small margin is 10 points, so the number's right edge is 612 - 10 = 602 and its
        // bottom is 0 + 10 = 10, each within a point.
        assertEquals(602f, number.box.upperRightX, 1f)
        assertEquals(10f, number.box.lowerLeftY, 1f)
    }

    @Test
    fun addBackgroundColorFillsBehindTheContent() {
        ok("addBackgroundColor", "inputPath" to pdf("in.pdf", 2), "hexColor" to "#00FF00", "outputPath" to path("out.pdf"))
        // Pixel (5, 5) is far from the text drawn at (72, 700), so only the background fill can
        // make it green. The text check then shows that the content still stands in front of it.
        assertEquals(listOf(0, 255, 0), rgb(path("out.pdf"), 1, 5f, 5f))
        assertEquals(listOf("Page 1", "Page 2"), texts(path("out.pdf")))
    }

    @Test
    fun removeAnnotationsLeavesNoAnnotation() {
        val input = pdf("in.pdf", 2)
        open(input) { document ->
            document.pages.forEach { it.annotations = listOf(PDAnnotationLink().apply { rectangle = PDRectangle(10f, 10f, 50f, 20f) }) }
            document.save(input)
        }
        ok("removeAnnotations", "inputPath" to input, "outputPath" to path("out.pdf"))
        assertEquals(listOf(0, 0), open(path("out.pdf")) { document -> document.pages.map { it.annotations.size } })
    }

    @Test
    fun sanitizePdfRemovesWhatEachFlagNames() {
        val input = pdf("in.pdf", 1)
        open(input) { document ->
            document.documentCatalog.cosObject.setItem(COSName.NAMES, COSDictionary().apply {
                setItem("JavaScript", COSDictionary())
                setItem("EmbeddedFiles", COSDictionary())
            })
            document.documentCatalog.metadata = PDMetadata(document)
            document.getPage(0).annotations = listOf(PDAnnotationLink().apply { action = PDActionURI().apply { uri = "https://example.com" } })
            document.save(input)
        }
        val flags = listOf("removeJavaScript", "removeMetadata", "removeEmbeddedFiles", "removeLinks", "removeFonts")
        // Both calls read the same input: all flags on writes all.pdf, and all flags off writes
        // none.pdf.
        ok("sanitizePdf", "inputPath" to input, *flags.map { it to true }.toTypedArray(), "outputPath" to path("all.pdf"))
        ok("sanitizePdf", "inputPath" to input, *flags.map { it to false }.toTypedArray(), "outputPath" to path("none.pdf"))
        val kept = { file: String ->
            open(path(file)) { document ->
                val catalog = document.documentCatalog
                val page = document.getPage(0)
                val names = catalog.cosObject.getDictionaryObject(COSName.NAMES) as COSDictionary
                // The five checks follow the order of the flags. The link check calls
                // annotations.single(), so removeLinks has to leave the annotation in place and
                // clear only its action.
                listOf(
                    names.containsKey("JavaScript"),
                    names.containsKey("EmbeddedFiles"),
                    catalog.metadata != null,
                    (page.annotations.single() as PDAnnotationLink).action != null,
                    page.resources.cosObject.containsKey(COSName.FONT)
                )
            }
        }
        assertEquals(listOf(false, false, false, false, false), kept("all.pdf"))
        assertEquals(listOf(true, true, true, true, true), kept("none.pdf"))
    }

    @Test
    fun redactPdfPaintsOverEachTermInTheColour() {
        // The trailing lambda is pdf's text parameter, so page index 1 reads "Top Secret plan" and
        // page 0 reads "Nothing here".
        val input = pdf("in.pdf", 2) { if (it == 1) "Top Secret plan" else "Nothing here" }
        ok("redactPdf", "inputPath" to input, "terms" to listOf("Secret", "plan"), "hexColor" to "#FF0000", "outputPath" to path("out.pdf"))
        // The boxes are found in the input, where the terms still stand as text, and every match
        // must be on page index 1.
        val matches = find(input, "Secret") + find(input, "plan")
        assertEquals(listOf(1, 1), matches.map { it.pageIndex })
        for (match in matches) {
            val box = match.box
            // Samples one point inside the lower-left corner and one inside the upper-right corner
            // of each box.
            for ((x, y) in listOf(box.lowerLeftX + 1 to box.lowerLeftY + 1, box.upperRightX - 1 to box.upperRightY - 1)) {
                assertEquals(listOf(255, 0, 0), rgb(path("out.pdf"), 1, x, y))
            }
        }
        // A point five points left of the line's first word, just above its 700 baseline, must
        // stay white, because only the terms are painted.
        assertEquals(listOf(255, 255, 255), rgb(path("out.pdf"), 1, find(input, "Top").single().box.lowerLeftX - 5, 705f))
    }

    @Test
    fun addTextWatermarkWritesTranslucentTextWhereThePositionSays() {
        ok("addTextWatermark", "inputPath" to pdf("in.pdf", 2), "text" to "DRAFT", "fontSize" to 40, "fontHexColor" to "#0000FF",
            "position" to "topCenter", "alpha" to 0.5, "angle" to 0.0, "outputPath" to path("out.pdf"))
        val marks = find(path("out.pdf"), "DRAFT")
        assertEquals(listOf(0, 1), marks.map { it.pageIndex })
        val box = marks[1].box
        // topCenter places the text's middle at 612 / 2 = 306, checked within 2 points.
        assertEquals(306f, (box.lowerLeftX + box.upperRightX) / 2, 2f)
        // The expected bottom works out to 792 - 40 - 0.718 x 40 = 723.28, checked within a point.
        assertEquals(792f - 40f - 0.718f * 40, box.lowerLeftY, 1f)
        // Translucency is read from the page resources: exactly one graphics state, with fill
        // alpha 0.5.
        assertEquals(listOf(0.5f), fillAlphas(path("out.pdf"), 1))

        // Turned a quarter about its center, the text stands upright there: its ink is taller than wide.
        ok("addTextWatermark", "inputPath" to pdf("blank.pdf", 1) { null }, "text" to "DRAFT", "fontSize" to 40, "fontHexColor" to "#0000FF",
            "position" to "center", "alpha" to 1.0, "angle" to 90.0, "outputPath" to path("turned.pdf"))
        // The page is blank, so every non-white pixel belongs to the watermark.
        val page = render(path("turned.pdf"), 0)
        // Scans every pixel by its flat index, where x is index % width and y is index / width,
        // counted down from the top.
        val ink = (0 until page.width * page.height).filter { page.getPixel(it % page.width, it / page.width) != Color.WHITE }
        val (xs, ys) = ink.map { it % page.width } to ink.map { it / page.width }
        assertTrue(ys.max() - ys.min() > 2 * (xs.max() - xs.min()))
        // The ink's vertical midpoint must match the page's, 792 / 2 = 396, within 3 pixels.
        assertEquals(396f, (ys.max() + ys.min()) / 2f, 3f)
    }

    @Test
    fun addImageWatermarkDrawsTheTranslucentImageOnEveryPage() {
        ok("addImageWatermark", "inputPath" to pdf("in.pdf", 2), "watermarkPath" to png("mark.png"), "width" to 100.0, "height" to 50.0,
            "position" to "bottomLeft", "alpha" to 0.5, "angle" to 0.0, "overlayContent" to true, "outputPath" to path("out.pdf"))
        // The image's green lower-right quarter, 10 points in from the corner.
        for (page in 0..1) {
            // Drawn at 100 x 50, the 40 x 20 image scales by 2.5. The point (85, 22) lies at (75,
            // 12) inside it, in the right and lower half, which is green, because the black
            // quarter sits at the image's top left.
            assertEquals(listOf(0, 255, 0), rgb(path("out.pdf"), page, 10f + 75, 10f + 12))
            assertEquals(listOf(0.5f), fillAlphas(path("out.pdf"), page))
        }
        // The point (120, 35) lies 110 points in from the margin, past the 100-point-wide image,
        // so it stays white.
        assertEquals(listOf(255, 255, 255), rgb(path("out.pdf"), 0, 10f + 110, 10f + 25))
    }

    @Test
    fun addImagesToPdfDrawsEachBoxOnItsPage() {
        val box = mapOf("x" to 100.0, "y" to 200.0, "width" to 80.0, "height" to 40.0, "angle" to 0.0, "imagePath" to png("a.png"))
        // The data key 1 puts the box on page index 1 only, with its origin at (100, 200) and a
        // size of 80 x 40.
        ok("addImagesToPdf", "inputPath" to pdf("in.pdf", 2), "data" to mapOf(1 to listOf(box)), "outputPath" to path("out.pdf"))
        // Page index 0 is untouched at the same point.
        assertEquals(listOf(255, 255, 255), rgb(path("out.pdf"), 0, 160f, 210f))
        // The point (160, 210) lies at (60, 10) inside the box, in the right and lower half, which
        // is green.
        assertEquals(listOf(0, 255, 0), rgb(path("out.pdf"), 1, 160f, 210f))
        // The point (120, 230) lies at (20, 30) inside the box, in the left and upper half, which
        // is the black quarter.
        assertEquals(listOf(0, 0, 0), rgb(path("out.pdf"), 1, 120f, 230f))
    }

    @Test
    fun gifToPdfGivesAPagePerImageCentredAtOnePointAPixel() {
        ok("gifToPdf", "images" to listOf(png("a.png"), png("b.png", 20, 40)), "outputPath" to path("out.pdf"))
        assertTrue(imagesOnly(path("out.pdf")))
        // Both pages are 612 points wide, whatever the size of the image.
        assertEquals(listOf(612f, 612f), open(path("out.pdf")) { document -> document.pages.map { it.mediaBox.width } })
        // The 20 x 40 image is centred at (306, 396), so it spans 296 to 316 across and 376 to 416
        // up. The point (311, 386) falls in its green lower-right quarter.
        assertEquals(listOf(0, 255, 0), rgb(path("out.pdf"), 1, 306f + 5, 396f - 10))
        // The point x = 321 is past the image's right edge at 316, so it stays white.
        assertEquals(listOf(255, 255, 255), rgb(path("out.pdf"), 1, 306f + 15, 396f))
    }
}
