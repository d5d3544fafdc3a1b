package app.pdf

import com.tom_roush.harmony.awt.AWTColor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.text.TextPosition
import java.io.StringWriter

/**
 * Finds where a term stands in a document's text and paints over it. With useRegex the term is a
 * regular expression, else plain text; without caseSensitive, case is ignored.
 */
class PdfRedactor(term: String, useRegex: Boolean, caseSensitive: Boolean) {
    /** Where one match stands: a 0-based page index and the box around its glyphs, in points. */
    data class Match(val pageIndex: Int, val box: PDRectangle)

    private val regex = Regex(
        if (useRegex) term else Regex.escape(term),
        if (caseSensitive) emptySet() else setOf(RegexOption.IGNORE_CASE)
    )

    fun findMatches(document: PDDocument): List<Match> {
        val matches = mutableListOf<Match>()
        val stripper = object : PDFTextStripper() {
            // The page's text, and for each of its characters the glyph it came from (null for
            // the spaces put between words and lines).
            val text = StringBuilder()
            val glyphs = mutableListOf<TextPosition?>()

            override fun writeString(string: String, textPositions: List<TextPosition>) {
                for (position in textPositions) {
                    text.append(position.unicode)
                    repeat(position.unicode.length) { glyphs.add(position) }
                }
                text.append(' ')
                glyphs.add(null)
            }

            override fun endPage(page: com.tom_roush.pdfbox.pdmodel.PDPage) {
                for (found in regex.findAll(text)) {
                    val hit = glyphs.subList(found.range.first, found.range.last + 1).filterNotNull()
                    if (hit.isEmpty()) continue
                    val left = hit.minOf { it.xDirAdj }
                    val right = hit.maxOf { it.xDirAdj + it.widthDirAdj }
                    val bottom = hit.minOf { it.pageHeight - it.yDirAdj }
                    val top = hit.maxOf { it.pageHeight - it.yDirAdj + it.heightDir }
                    matches.add(Match(currentPageNo - 1, PDRectangle(left, bottom, right - left, top - bottom)))
                }
                text.clear()
                glyphs.clear()
            }
        }
        stripper.writeText(document, StringWriter())
        return matches
    }

    /** Paints an opaque box of color over each match, grown on every side by padding x its height. */
    fun redact(document: PDDocument, matches: List<Match>, padding: Float, color: AWTColor) {
        for (match in matches) {
            val page = document.getPage(match.pageIndex)
            val pad = match.box.height * padding
            PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true).use {
                it.setNonStrokingColor(color)
                it.addRect(match.box.lowerLeftX - pad, match.box.lowerLeftY - pad, match.box.width + 2 * pad, match.box.height + 2 * pad)
                it.fill()
            }
        }
    }
}
