/*
 * Tests for the page jobs that build PDFs whose pages read "Page 1", "Page 2" and so on, make one
 * call through ChannelTest, and read the output back. The order of page texts shows which source
 * pages landed where and in what order. Rotations, crop boxes and media boxes are read directly,
 * and find locates drawn text in points for the checks on position.
 */
package app.pdf

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/** The jobs that pick, move, turn and size pages. */
class PageJobsTest : ChannelTest() {
    @Test
    fun splitPdfsWritesAFilePerGroupNamedByItsPages() {
        val input = pdf("in.pdf", 4)
        val paths = ok("splitPdfs", "inputPath" to input, "pageGroups" to listOf(listOf(0, 1, 2), listOf(3)), "outputDir" to path("parts"))
        // Each file is named for its group's 1-based first and last pages. The group [0, 1, 2]
        // becomes 1-3.pdf, and the single page [3] becomes 4.pdf.
        assertEquals(listOf(path("parts") + "/1-3.pdf", path("parts") + "/4.pdf"), paths)
        assertEquals(listOf("Page 1", "Page 2", "Page 3"), texts(path("parts/1-3.pdf")))
        assertEquals(listOf("Page 4"), texts(path("parts/4.pdf")))
    }

    @Test
    fun extractPagesKeepsTheSelectedPagesInTheirOrder() {
        // The output follows the order of the list, not the source: index 2 first, then index 0.
        ok("extractPages", "inputPath" to pdf("in.pdf", 3), "selectedPages" to listOf(2, 0), "outputPath" to path("out.pdf"))
        assertEquals(listOf("Page 3", "Page 1"), texts(path("out.pdf")))
    }

    @Test
    fun insertPdfsPutsEachDocumentAtItsOutputPosition() {
        val base = pdf("base.pdf", 3, "A")
        val insertData = mapOf(1 to pdf("b.pdf", 2, "B"), 5 to pdf("c.pdf", 1, "C"))
        // Keys are positions in the output. b.pdf's two pages fill indexes 1 and 2, then the base
        // resumes, and c.pdf's page lands at index 5, the last of six pages.
        ok("insertPdfs", "basePDFPath" to base, "insertData" to insertData, "outputPath" to path("out.pdf"))
        assertEquals(listOf("A 1", "B 1", "B 2", "A 2", "A 3", "C 1"), texts(path("out.pdf")))
    }

    @Test
    fun deletePagesFromPdfRemovesThosePages() {
        ok("deletePagesFromPdf", "inputPath" to pdf("in.pdf", 4), "pagesToDelete" to listOf(0, 2), "outputPath" to path("out.pdf"))
        assertEquals(listOf("Page 2", "Page 4"), texts(path("out.pdf")))
    }

    @Test
    fun reorderPdfFollowsTheNewOrder() {
        ok("reorderPdf", "inputPath" to pdf("in.pdf", 3), "newOrder" to listOf(2, 0, 1), "outputPath" to path("out.pdf"))
        assertEquals(listOf("Page 3", "Page 1", "Page 2"), texts(path("out.pdf")))
    }

    @Test
    fun anOutOfRangePageFailsAndWritesNothing() {
        val input = pdf("in.pdf", 3)
        // Each pair holds a method and the name of its page-list argument.
        for ((method, pages) in listOf("deletePagesFromPdf" to "pagesToDelete", "reorderPdf" to "newOrder", "extractPages" to "selectedPages")) {
            // 3 is one past the last index of a three-page file, and -1 is below the first.
            for (index in listOf(3, -1)) {
                val reply = call(method, "inputPath" to input, pages to listOf(0, index), "outputPath" to path("out.pdf"))
                assertEquals("$method $index", "ERROR", reply.errorCode)
                // No call in this test succeeds, so out.pdf must still not exist after each
                // failure.
                assertFalse(File(path("out.pdf")).exists())
            }
        }
    }

    @Test
    fun rotatePdfSetsTheGivenPagesRotation() {
        // Keys are page indexes and values are degrees. Page 1 is left out, so it keeps 0.
        ok("rotatePdf", "inputPath" to pdf("in.pdf", 3), "rotateData" to mapOf(0 to 90, 2 to 180), "outputPath" to path("out.pdf"))
        assertEquals(listOf(90, 0, 180), open(path("out.pdf")) { document -> document.pages.map { it.rotation } })
    }

    @Test
    fun getPdfRotateListsTheRotatedPages() {
        val input = pdf("in.pdf", 3)
        open(input) { it.getPage(1).rotation = 270; it.save(input) }
        // Only pages with a nonzero rotation appear in the reply.
        assertEquals(mapOf(1 to 270), ok("getPdfRotate", "inputPath" to input))
    }

    @Test
    fun cropPdfSetsTheCropBoxFromOriginAndSize() {
        val crop = arrayOf("x" to 50.0, "y" to 60.0, "width" to 200.0, "height" to 300.0)
        ok("cropPdf", "inputPath" to pdf("in.pdf", 2), "password" to "", *crop, "outputPath" to path("out.pdf"))
        open(path("out.pdf")) { document ->
            for (page in document.pages) {
                val box = page.cropBox
                // The upper-right corner is the origin plus the size: 50 + 200 = 250 and 60 + 300
                // = 360.
                assertEquals(listOf(50f, 60f, 250f, 360f), listOf(box.lowerLeftX, box.lowerLeftY, box.upperRightX, box.upperRightY))
            }
        }
    }

    @Test
    fun resizePdfScalesEveryPageOrOnlyTheFirstForAPreview() {
        val input = pdf("in.pdf", 2)
        val size = arrayOf("password" to "", "targetWidth" to 306.0, "targetHeight" to 396.0)
        ok("resizePdf", "inputPath" to input, *size, "isPreview" to false, "outputPath" to path("all.pdf"))
        ok("resizePdf", "inputPath" to input, *size, "isPreview" to true, "outputPath" to path("first.pdf"))
        assertEquals(listOf(306f, 306f), open(path("all.pdf")) { document -> document.pages.map { it.mediaBox.width } })
        // With isPreview set, only the first page is resized, so the second page of first.pdf
        // stays 612 wide.
        assertEquals(listOf(306f, 612f), open(path("first.pdf")) { document -> document.pages.map { it.mediaBox.width } })
        assertEquals(listOf("Page 1", "Page 2"), texts(path("all.pdf")))
    }

    @Test
    fun resizePdfFitsAndCentresAPageOfAnotherShape() {
        ok("resizePdf", "inputPath" to pdf("in.pdf", 1), "password" to "", "targetWidth" to 792.0, "targetHeight" to 612.0,
            "isPreview" to false, "outputPath" to path("out.pdf"))
        assertEquals(792f, open(path("out.pdf")) { it.getPage(0).mediaBox.width })
        // A 612x792 page scaled by 612/792 into 792x612 is shifted right by (792 - 473) / 2.
        val box = find(path("out.pdf"), "Page 1").single().box
        // The text is drawn at x 72 and scaled to about 55.6, so its left edge should land near
        // 159.5 + 55.6 = 215.1.
        assertEquals(159.5f + 72f * 612 / 792, box.lowerLeftX, 1f)
    }

    @Test
    fun multiPagePdfLaysPagesOnSheetsOfRowsByColumns() {
        ok("multiPagePdf", "inputPath" to pdf("in.pdf", 5), "row" to 2, "column" to 2, "addBorder" to true,
            "pageWidth" to 612.0, "pageHeight" to 792.0, "outputPath" to path("out.pdf"))
        val sheets = texts(path("out.pdf"))
        // Five pages at four to a sheet need two sheets, and the second holds only page 5.
        assertEquals(2, sheets.size)
        // Cells fill row by row, so the text stripper reads each row's two pages on one line.
        assertEquals("Page 1 Page 2\nPage 3 Page 4", sheets[0])
        assertEquals("Page 5", sheets[1])
        // Page 2 sits in the top-right cell.
        val box = find(path("out.pdf"), "Page 2").single().box
        // The top-right cell of a 612 x 792 sheet lies right of 306 and above 396.
        assertTrue(box.lowerLeftX > 306 && box.lowerLeftY > 396)
    }

    @Test
    fun overlayPdfPutsTheOverlayOnEveryPageOrPageByPage() {
        val input = pdf("in.pdf", 2)
        val overlay = pdf("overlay.pdf", 1, "Stamp")
        ok("overlayPdf", "inputPath" to input, "overlayPath" to overlay, "position" to "foreground", "isRepeat" to true, "outputPath" to path("all.pdf"))
        ok("overlayPdf", "inputPath" to input, "overlayPath" to overlay, "position" to "background", "isRepeat" to false, "outputPath" to path("one.pdf"))
        // Foreground with repeat puts one stamp on each of the two pages.
        assertEquals(listOf(1, 1), texts(path("all.pdf")).map { Regex("Stamp 1").findAll(it).count() })
        // Background without repeat puts the stamp only under the first page.
        assertEquals(listOf(1, 0), texts(path("one.pdf")).map { Regex("Stamp 1").findAll(it).count() })
        // The original text must stay on every page, beneath or beside the overlay.
        assertEquals(listOf(true, true), texts(path("one.pdf")).mapIndexed { i, text -> "Page ${i + 1}" in text })
    }
}
