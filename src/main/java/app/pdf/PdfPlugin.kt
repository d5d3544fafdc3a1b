/*
 * Receives PDF requests from Flutter over the method channel named "pdflib" and carries them out
 * on files on the device. onAttachedToEngine registers the channel and prepares PDFBox.
 * onMethodCall turns the method name into a PdfOperation and hands it, with the call and its
 * result, to handlePdfCall inside a coroutine. The companion object's functions forward to the
 * private methods that do the work. Most of those methods load the input with PDFBox, change the
 * document in memory, save it to the output path and close it, while the rendering operations draw
 * pages with Android's PdfRenderer and write through PdfDocument or bitmap compression. Apart from
 * the channel, no state is kept between calls, so each call reads its input file afresh.
 */
package app.pdf

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.annotation.NonNull
import com.tom_roush.fontbox.util.autodetect.FontFileFinder
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.cos.COSDictionary
import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.io.MemoryUsageSetting
import com.tom_roush.pdfbox.multipdf.LayerUtility
import com.tom_roush.pdfbox.multipdf.Overlay
import com.tom_roush.pdfbox.multipdf.PDFMergerUtility
import com.tom_roush.pdfbox.multipdf.Splitter
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.PDResources
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionJavaScript
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionLaunch
import com.tom_roush.pdfbox.pdmodel.interactive.action.PDActionURI
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget
import com.tom_roush.pdfbox.text.PDFTextStripper
import com.tom_roush.pdfbox.util.Matrix
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.Date

class PdfPlugin: FlutterPlugin, MethodCallHandler {
    /**
     * Assigned in onAttachedToEngine and read in onDetachedFromEngine; reading a lateinit property
     * before it is set throws, so attaching must come first.
     */
    private lateinit var channel : MethodChannel

    /**
     * Each function here passes its arguments unchanged to the private method of the same name on
     * the plugin it is given and returns that method's result, so code holding a plugin instance
     * can reach the private operations. Exceptions from the operations are not caught here and
     * reach the caller.
     */
    companion object {
        fun redactText(plugin: PdfPlugin, inputPath: String, patterns: List<String>, hexColor: String, outputPath: String) {
            plugin.redactText(inputPath, patterns, hexColor, outputPath)
        }

        fun removeAnnotations(plugin: PdfPlugin, inputPath: String, outputPath: String) {
            plugin.removeAnnotations(inputPath, outputPath)
        }

        fun removeBlankPages(plugin: PdfPlugin, inputPath: String, outputPath: String) {
            plugin.removeBlankPages(inputPath, outputPath)
        }

        fun selectPages(plugin: PdfPlugin, inputPath: String, pageSeq: Array<Int>, outputPath: String) {
            plugin.selectPages(inputPath, pageSeq, outputPath)
        }

        fun resizePages(plugin: PdfPlugin, inputPath: String, password: String, width: Float, height: Float, isPreview: Boolean, outputPath: String) {
            plugin.resizePages(inputPath, password, width, height, isPreview, outputPath)
        }

        fun rotatePages(plugin: PdfPlugin, inputPath: String, pagesRotationMap: Map<Int, Int>, outputPath: String) {
            plugin.rotatePages(inputPath, pagesRotationMap, outputPath)
        }

        fun sanitizeDocument(plugin: PdfPlugin, inputPath: String, removeJS: Boolean, removeMetadata: Boolean, removeEmbeddedFiles: Boolean, removeLinks: Boolean, removeFonts: Boolean, outputPath: String) {
            plugin.sanitizeDocument(inputPath, removeJS, removeMetadata, removeEmbeddedFiles, removeLinks, removeFonts, outputPath)
        }

        fun splitPdf(plugin: PdfPlugin, inputPath: String, pagesRanges: List<List<Int>>, outputDir: String): List<String> {
            return plugin.splitPdf(inputPath, pagesRanges, outputDir)
        }

        fun applyFontToAll(plugin: PdfPlugin, inputPath: String, hexColor: String, outputPath: String) {
           plugin.applyFontToAll(inputPath, hexColor, outputPath)
        }

        fun addImageStamp(
            plugin: PdfPlugin,
            inputPath: String,
            imagePath: String,
            width: Float,
            height: Float,
            positionStr: String,
            opacity: Float,
            angle: Double,
            foreground: Boolean,
            outputPath: String
        ) {
            plugin.addImageStamp(inputPath, imagePath, width, height, positionStr, opacity, angle, foreground, outputPath)
        }

        fun addImageBoxes(plugin: PdfPlugin, inputPath: String, map: Map<Int, List<Map<String, Any>>>, outputPath: String) {
            plugin.addImageBoxes(inputPath, map, outputPath)
        }

        fun addPageNumbers(plugin: PdfPlugin, inputPath: String, start: Int, end: Int, position: String, marginType: String, textSize: Int, outputPath: String) {
            plugin.addPageNumbers(inputPath, start, end, position, marginType, textSize, outputPath)
        }

        fun addHeaderText(plugin: PdfPlugin, inputPath: String, text: String, textSize: Int, hexColor: String, position: String, opacity: Float, angle: Double, outputPath: String) {
            plugin.addHeaderText(inputPath, text, textSize, hexColor, position, opacity, angle, outputPath)
        }

        fun convertToGrayscale(plugin: PdfPlugin, inputPath: String, contrast: Float, brightness: Float, saturation: Float, outputPath: String) {
            plugin.convertToGrayscale(inputPath, contrast, brightness, saturation, outputPath)
        }

        fun isPasswordProtected(plugin: PdfPlugin, inputPath: String): Boolean {
            return plugin.isPasswordProtected(inputPath)
        }

        fun cropPages(plugin: PdfPlugin, inputPath: String, password: String, x: Float, y: Float, width: Float, height: Float, outputPath: String) {
            plugin.cropPages(inputPath, password, x, y, width, height, outputPath)
        }

        fun removePassword(plugin: PdfPlugin, inputPath: String, password: String, outputPath: String) {
            plugin.removePassword(inputPath, password, outputPath)
        }

        fun removePages(plugin: PdfPlugin, inputPath: String, pageIndexes: Array<Int>, outputPath: String) {
            plugin.removePages(inputPath, pageIndexes, outputPath)
        }

        fun setMetadata(plugin: PdfPlugin, inputPath: String, password: String, metadata: Map<String, String>, outputPath: String) {
            plugin.setMetadata(inputPath, password, metadata, outputPath)
        }

        fun encryptDocument(
            plugin: PdfPlugin,
            inputPath: String,
            oldPassword: String,
            newPassword: String,
            outputPath: String
        ) {
            plugin.encryptDocument(inputPath, oldPassword, newPassword, outputPath)
        }

        fun extractImages(plugin: PdfPlugin, inputPath: String, pages: List<Int>, saveDir: String): List<String> {
            return plugin.extractImages(inputPath, pages, saveDir)
        }

        fun extractPages(plugin: PdfPlugin, inputPath: String, pages: List<Int>, outputPath: String) {
            plugin.extractPages(inputPath, pages, outputPath)
        }

        fun extractTextPages(plugin: PdfPlugin, inputPath: String, pages: List<Int>): Map<Int, String> {
            return plugin.extractTextPages(inputPath, pages)
        }

        fun getMetadata(plugin: PdfPlugin, inputPath: String): Map<String, String> {
            return plugin.getMetadata(inputPath)
        }

        fun getPageRotations(plugin: PdfPlugin, inputPath: String): Map<Int, Int> {
            return plugin.getPageRotations(inputPath)
        }

        fun imagesToPdf(plugin: PdfPlugin, images: List<ByteArray>, outputPath: String) {
            plugin.imagesToPdf(images, outputPath)
        }

        fun imagesToPdfSized(
            plugin: PdfPlugin,
            images: List<String>,
            pageWidth: Float,
            pageHeight: Float,
            padding: Float,
            outputPath: String
        ) {
            plugin.imagesToPdfSized(images, pageWidth, pageHeight, padding, outputPath)
        }

        fun insertPages(plugin: PdfPlugin, inputPath: String, indexesToPath: Map<Int, String>, outputPath: String) {
            plugin.insertPages(inputPath, indexesToPath, outputPath)
        }

        fun mergePdfs(plugin: PdfPlugin, inputPaths: List<String>, outputPath: String) {
            plugin.mergePdfs(inputPaths, outputPath)
        }

        fun layoutPagesGrid(
            plugin: PdfPlugin,
            inputPdf: String,
            rows: Int,
            columns: Int,
            border: Boolean,
            pageWidth: Float,
            pageHeight: Float,
            outputPath: String
        ) {
            plugin.layoutPagesGrid(inputPdf, rows, columns, border, pageWidth, pageHeight, outputPath)
        }

        fun overlayPdf(
            plugin: PdfPlugin,
            inputPdf: String,
            overlayPdf: String,
            position: String,
            applyToAllPages: Boolean,
            outputPath: String
        ) {
            plugin.overlayPdf(inputPdf, overlayPdf, position, applyToAllPages, outputPath)
        }

        fun rasterizePages(plugin: PdfPlugin, inputPath: String, pages: List<Int>, outputPath: String) {
            plugin.rasterizePages(inputPath, pages, outputPath)
        }

        fun renderPagesToJpg(plugin: PdfPlugin, inputPath: String, pages: List<Int>, outputDir: String): List<String> {
            return plugin.renderPagesToJpg(inputPath, pages, outputDir)
        }

        fun stitchPagesVertically(plugin: PdfPlugin, inputPath: String, pages: List<Int>, outputPath: String) {
            plugin.stitchPagesVertically(inputPath, pages, outputPath)
        }
    }

    /**
     * Runs the patterns in list order against the same loaded document, so matches for a later
     * pattern are searched after PdfRedactor has redacted the earlier ones. An empty list saves an
     * unchanged copy.
     */
    private fun redactText(inputPath: String, patterns: List<String>, hexColor: String, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        for (pattern in patterns) {
            val pdfRedactor = PdfRedactor(pattern, false, false)
            val rectangles = pdfRedactor.findMatches(document)
            val color = PdfUtils.parseColor(hexColor)
            pdfRedactor.redact(document, rectangles, 0.1f, color)
        }
        document.save(outputPath)
        document.close()
    }

    private fun removeAnnotations(inputPath: String, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        for (page in document.pages) {
            // The list returned for a page writes through to the page's annotation array, so
            // clearing it drops links, form widgets and every other annotation from that page.
            page.annotations.clear()
        }
        document.save(outputPath)
        document.close()
    }

    /**
     * A page is removed only when both tests agree: PDFTextStripper finds no text on it, and a
     * half-size rendering of it is a single color. The rendering runs only for pages that pass the
     * text test.
     */
    private fun removeBlankPages(inputPath: String, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        val textStripper = PDFTextStripper()
        // PdfRenderer reads the original file, not the PDFBox document, so its page numbers never
        // see the removals. Walking backwards keeps index i naming the same page in both, because
        // only pages after i have been removed so far.
        val pfd = ParcelFileDescriptor.open(File(inputPath), ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = PdfRenderer(pfd)
        // Walk backwards so removing a page does not shift the pages still to be checked
        for (i in document.numberOfPages-1 downTo 0) {
            textStripper.startPage = i+1
            textStripper.endPage = i+1
            val text = textStripper.getText(document)
            // Whitespace-only text, such as the line breaks the stripper writes for an empty page,
            // counts as no text.
            if (text.trim().replace("\n", "").isEmpty()) {
                val page = pdfRenderer.openPage(i)
                // PdfRenderer reports sizes in points, so a 612x792 page gives a 306x396 bitmap.
                // The 0.5 scale makes the whole page fit that bitmap instead of only its top-left
                // quarter.
                val bitmap = Bitmap.createBitmap(page.width / 2, page.height / 2, Bitmap.Config.ARGB_8888)
                val matrix = android.graphics.Matrix()
                matrix.setScale(0.5f, 0.5f)
                page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                page.close()
                // Blank here means every pixel matches the top-left one, so a page filled with any
                // single color is removed as well, while a page with a mark that survives the
                // half-size render is kept.
                if (isBlankBitmap(bitmap)) {
                    document.removePage(i)
                }
            }
        }
        pdfRenderer.close()
        document.save(outputPath)
        document.close()
    }


    /**
     * Runs once per engine attachment. The handler is registered under the channel name the
     * Flutter side must call. PDFBoxResourceLoader.init gives PDFBox the application context it
     * loads its bundled resources from.
     */
    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "pdflib")
        channel.setMethodCallHandler(this)
        PDFBoxResourceLoader.init(flutterPluginBinding.applicationContext)
    }

    /**
     * Unknown method names answer notImplemented at once. Known ones start a coroutine on the main
     * dispatcher that calls handlePdfCall with the call and its result, so the reply is sent from
     * there, and this method returns before the operation finishes.
     */
    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        val operation = PdfOperation.fromMethod(call.method)

        if(operation == null){
            result.notImplemented()
        }

        else {
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                handlePdfCall(operation, call, result)
            }
        }
    }

    /**
     * Builds a new document from the 0-based indexes in pageSeq, in that order; an index may
     * repeat, adding the same page object again. The first invalid index throws IOException before
     * anything is saved. The source is closed only after the new document is saved, because the
     * added pages are the source's own page objects.
     */
    private fun selectPages(inputPath: String, pageSeq: Array<Int>, outputPath: String) {
        val basePDFDocument = PDDocument.load(File(inputPath))
        val newDocument = PDDocument()
        for (pageIndex in pageSeq) {
            if (pageIndex < 0 || pageIndex >= basePDFDocument.numberOfPages) {
                throw IOException("Invalid page index.")
            }
            val page = basePDFDocument.getPage(pageIndex)
            newDocument.addPage(page)
        }
        newDocument.save(outputPath)
        newDocument.close()
        basePDFDocument.close()
    }

    /**
     * Opens the file with password and clears its security, so the saved copy is unencrypted. Each
     * page is scaled by prepending a transform to its content and is then given a new media box.
     * Ratios are compared as rounded whole percentages, so a page counts as the target shape when
     * its value is within 1 of the target's.
     */
    private fun resizePages(inputPath: String, password: String, width: Float, height: Float, isPreview: Boolean, outputPath: String) {
        val document = PDDocument.load(File(inputPath), password)
        document.setAllSecurityToBeRemoved(true)
        // Example: a 595x842 target gives 595/842*100 = 70.7, rounded to 71. A 612x792 page gives
        // 77, a difference of 6, so that page takes the fit-and-center branch.
        val targetRatio = Math.round(width / height * 100)
        val pages = document.pages
        val count = pages.count
        for (i in 0 until count) {
            val page = pages.get(i)
            val mediaBox = page.mediaBox
            val pageWidth = mediaBox.width
            val pageHeight = mediaBox.height
            // Pages with a different aspect ratio are scaled to fit and centered on the target size
            if (Math.abs(targetRatio - Math.round(pageWidth / pageHeight * 100)) > 1) {
                // Continuing the example, scale = min(595/612, 842/792) = min(0.972, 1.063) =
                // 0.972, so the page becomes about 595x770 and is moved up by (842-770)/2 = 36 to
                // center it. The translation comes first in the stream, so content is scaled and
                // then shifted.
                val scale = minOf(width / pageWidth, height / pageHeight)
                // PREPEND puts the transform before the existing content, so the page's own
                // drawing is what gets scaled; appending would affect only content added after it.
                // The last argument compresses the new stream.
                val contentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.PREPEND, true)
                contentStream.transform(Matrix.getTranslateInstance((width - pageWidth * scale) / 2, (height - pageHeight * scale) / 2))
                contentStream.transform(Matrix.getScaleInstance(scale, scale))
                contentStream.close()
                page.mediaBox = PDRectangle(width, height)
            } else {
                // A page already close to the target shape is only scaled, and its media box
                // becomes the scaled page size, which can differ slightly from width x height.
                // Example: 612x792 to 306x396 gives scale 0.5 and a 306x396 box.
                val scale = minOf(width / pageWidth, height / pageHeight)
                val contentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.PREPEND, true)
                contentStream.transform(Matrix.getScaleInstance(scale, scale))
                contentStream.close()
                page.mediaBox = PDRectangle(pageWidth * scale, pageHeight * scale)
            }
            // In preview mode only the first page is changed; the remaining pages are saved as
            // they were.
            if (isPreview) {
                break
            }
        }
        document.save(outputPath)
        document.close()
    }

    /**
     * Keys are 0-based page indexes. Each value is written as the page's rotation, replacing the
     * old value instead of adding to it, and pages missing from the map keep theirs.
     * getPageRotations returns a map of the same shape.
     */
    private fun rotatePages(inputPath: String, pagesRotationMap: Map<Int, Int>, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        val pages = document.pages
        for ((pageIndex, rotation) in pagesRotationMap) {
            pages.get(pageIndex).rotation = rotation
        }
        document.save(outputPath)
        document.close()
    }

    private fun removePages(inputPath: String, pageIndexes: Array<Int>, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        // Remove from the highest index down so earlier removals do not shift later ones
        pageIndexes.sortDescending()
        // sortDescending reorders the caller's array in place. A repeated index removes its page
        // once. An invalid index throws before save, so no output file is written.
        for (pageIndex in pageIndexes.distinct()) {
            if (pageIndex < 0 || pageIndex >= document.numberOfPages) {
                throw IOException("Invalid page index.")
            }
            // Example: [1, 4, 4] on a five-page document sorts to [4, 4, 1] and dedupes to [4, 1].
            // Removing page 4 leaves four pages, and index 1 still passes the check against the
            // shrunk count.
            document.removePage(pageIndex)
        }
        document.save(outputPath)
        document.close()
    }

    /**
     * Clears JavaScript from three places: the catalog's JavaScript name tree, the actions of
     * widget annotations, and the calculate, format, keystroke and validate actions (C, F, K and
     * V) of form fields. An action is cleared only when it is a JavaScript action, so other action
     * types stay.
     */
    private fun removeJavaScript(document: PDDocument) {
        val documentCatalog = document.documentCatalog
        val names = documentCatalog.cosObject.getDictionaryObject(COSName.NAMES)
        if (names is COSDictionary) {
            if (names.getDictionaryObject(COSName.getPDFName("JavaScript")) is COSDictionary) {
                names.removeItem(COSName.getPDFName("JavaScript"))
            }
        }

        for (page in document.pages) {
            val annotations = page.annotations
            for (annotation in annotations) {
                // Only widget annotations are checked here; other annotation types keep their
                // actions.
                if (annotation is PDAnnotationWidget) {
                    val action = annotation.action
                    if (action is PDActionJavaScript) {
                        annotation.action = null
                    }
                }
            }
            // The form fields belong to the catalog, not to the page being visited. acroForm is
            // null when the document has no interactive form, which skips this block.
            val acroForm = document.documentCatalog.acroForm
            if (acroForm != null) {
                val fields = acroForm.fields
                for (field in fields) {
                    val actions = field.actions
                    if (actions != null) {
                        if (actions.c is PDActionJavaScript) {
                            actions.c = null
                        }
                        if (actions.f is PDActionJavaScript) {
                            actions.f = null
                        }
                        if (actions.k is PDActionJavaScript) {
                            actions.k = null
                        }
                        if (actions.v is PDActionJavaScript) {
                            actions.v = null
                        }
                    }
                }
            }
        }
    }

    /**
     * Each flag acts independently, and they run in a fixed order: JavaScript, metadata, embedded
     * files, link actions, page fonts. With every flag false the document is loaded and saved
     * without changes.
     */
    private fun sanitizeDocument(
        inputPath: String,
        removeJS: Boolean,
        removeMetadata: Boolean,
        removeEmbeddedFiles: Boolean,
        removeLinks: Boolean,
        removeFonts: Boolean,
        outputPath: String
    ) {
        val document = PDDocument.load(File(inputPath))
        if (removeJS) {
            removeJavaScript(document)
        }
        // Only the XMP metadata stream on the catalog is dropped; the document information
        // dictionary that getMetadata reads is left in place.
        if (removeMetadata) {
            if (document.documentCatalog != null) {
                if (document.documentCatalog.metadata != null) {
                    document.documentCatalog.metadata = null
                }
            }

        }
        // Removes any EmbeddedFiles key from each page's resource dictionary, then clears the
        // catalog entry below.
        if (removeEmbeddedFiles) {
            for (page in document.pages) {
                val resources = page.resources
                if (resources != null && resources.cosObject != null) {
                    resources.cosObject.removeItem(COSName.getPDFName("EmbeddedFiles"))
                }
            }
            // The attachments themselves live in the catalog's name tree.
            document.documentCatalog.names?.embeddedFiles = null
        }

        // A link keeps its rectangle and any destination. Only Launch and URI actions are cleared,
        // and GoTo and other action types stay.
        if (removeLinks) {
            for (page in document.pages) {
                val annotations = page.annotations
                for (annotation in annotations) {
                    if (annotation is PDAnnotationLink) {
                        val action = annotation.action
                        if (action != null && (action is PDActionLaunch || action is PDActionURI)) {
                            annotation.action = null
                        }
                    }
                }
            }
        }
        // Drops the whole Font dictionary from each page's resources, so text operators on those
        // pages no longer find their fonts there. Fonts in the resources of form XObjects are
        // kept, since only the page-level dictionary is edited.
        if (removeFonts) {
            for (page in document.pages) {
                val resources = page.resources
                if (resources != null && resources.cosObject != null) {
                    resources.cosObject.removeItem(COSName.getPDFName("Font"))
                }
            }
        }
        document.save(outputPath)
        document.close()
    }

    /**
     * Writes one file per inner list of 0-based indexes, in the order listed, into saveDir,
     * creating it and any missing parents. Returns the written paths in the same order. The source
     * stays open until every part is saved, because each part's pages are the source's own page
     * objects.
     */
    private fun splitPdf(inputPath: String, pageIndices: List<List<Int>>, saveDir: String) : List<String>{
        val document = PDDocument.load(File(inputPath))
        val outputPaths = mutableListOf<String>()
        val saveDirFile = File(saveDir)
        if(!saveDirFile.exists()){
            saveDirFile.mkdirs()
        }
        for (pageIndexList in pageIndices) {
            val newDocument = PDDocument()
            for (pageIndex in pageIndexList) {
                if (pageIndex <= document.numberOfPages) {
                    newDocument.addPage(document.getPage(pageIndex))
                } else {
                    throw IllegalArgumentException("Page number $pageIndex is out of range.")
                }
            }
            // The name uses the first and last entries plus one, not the smallest and largest: [0,
            // 1, 2] gives "1-3.pdf", [4] gives "5.pdf", and [3, 0] gives "4-1.pdf". Two lists with
            // the same first and last entries share a name, so the later save replaces the earlier
            // file and the path is returned twice.
            var startPage = pageIndexList[0]+1

            var label = startPage.toString()

            if(pageIndexList.size > 1){
                label += "-" + (pageIndexList[pageIndexList.size-1]+1).toString()
            }

            val outputPath = "$saveDir/$label.pdf"
            newDocument.save(File(outputPath))
            newDocument.close()
            outputPaths.add(outputPath)
        }
        document.close()
        return outputPaths
    }

    /**
     * Only pages with a non-zero rotation are listed, keyed by 0-based index, so an empty map
     * means no page is rotated. The values are the stored rotations as they are.
     */
    private fun getPageRotations(inputPath: String): Map<Int, Int>{
        val document = PDDocument.load(File(inputPath))
        val rotMap = mutableMapOf<Int, Int>()
        for((index, page) in document.pages.withIndex()){
            val rotation = page.rotation
            if(rotation != 0){
                rotMap[index] = rotation
            }
        }
        document.close()
        return rotMap

    }

    /**
     * Paints the whole media box of each page with the parsed color before the page's existing
     * content, so the color shows as a background behind it. The rectangle starts at (0, 0) and
     * spans the box's width and height.
     */
    private fun applyFontToAll(inputPath: String, hexColor: String, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        val color = PdfUtils.parseColor(hexColor)
        for (pageIndex in 0 until document.numberOfPages) {
            val page = document.pages.get(pageIndex)
            // PREPEND places the fill under the page content; APPEND would cover the content with
            // it. The false argument leaves the new stream uncompressed.
            val contentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.PREPEND, false)
            contentStream.setNonStrokingColor(color)

            val mediaBox: PDRectangle = page.mediaBox

            contentStream.addRect(0f, 0f, mediaBox.width, mediaBox.height)
            contentStream.fill()
            contentStream.close()
        }
        document.save(outputPath)
        document.close()
    }

    /**
     * Decodes the image once and shares that one image object across all pages. Each page gets a
     * content stream, appended for a foreground stamp or prepended for a background one.
     * PdfUtils.computePosition places the stamp from the page's media box, and the stamp is
     * rotated about its own center.
     */
    private fun addImageStamp(
        inputPath: String,
        imagePath: String,
        width: Float,
        height: Float,
        positionStr: String,
        opacity: Float,
        angle: Double,
        foreground: Boolean = true,
        outputPath: String
    ) {
        val document = PDDocument.load(File(inputPath))

        val image = LosslessFactory.createFromImage(document, BitmapFactory.decodeFile(imagePath))

        for (page in document.pages) {
            val appendMode = if (foreground) PDPageContentStream.AppendMode.APPEND else PDPageContentStream.AppendMode.PREPEND
            val contentStream = PDPageContentStream(document, page, appendMode, true)

            val mediaBox = page.mediaBox

            // The returned pair serves as the stamp's unrotated lower-left corner, as the
            // transforms below use it.
            val point = PdfUtils.computePosition(mediaBox.lowerLeftX, mediaBox.lowerLeftY, mediaBox.upperRightX, mediaBox.upperRightY, positionStr, "small", width, height)

            val x = point.first
            val y = point.second

            val graphicsState = PDExtendedGraphicsState()
            graphicsState.nonStrokingAlphaConstant = opacity  // Images are painted with the fill alpha (0.0 - 1.0)
            contentStream.setGraphicsStateParameters(graphicsState)

            contentStream.saveGraphicsState()

            // The three transforms rotate the image about its center: move the origin to the
            // center, rotate by angle degrees counter-clockwise, then move back by half the size.
            // Example: x 100, y 200, width 50 and height 40 rotate about (125, 220), and an angle
            // of 0 leaves the image at (100, 200).
            contentStream.transform(Matrix.getTranslateInstance(x + width / 2, y + height / 2))
            contentStream.transform(Matrix.getRotateInstance(Math.toRadians(angle), 0f, 0f))
            contentStream.transform(Matrix.getTranslateInstance(-width / 2, -height / 2))
            contentStream.drawImage(image, 0f, 0f, width, height)

            contentStream.restoreGraphicsState()
            contentStream.close()
        }
        // Sets the producer field of the document information to a fixed string, as addImageBoxes,
        // addPageNumbers, addHeaderText and imagesToPdf also do.
        document.documentInformation.producer = "PDFinity App"
        document.save(outputPath)
        document.close()
    }

    /**
     * Keys are 0-based page indexes. Each box map must carry x, y, width, height and angle as
     * Double and imagePath as String, or the casts throw. All boxes for a page share one appended
     * content stream, and each box is drawn in its own saved graphics state so its transforms do
     * not carry over to the next box.
     */
    private fun addImageBoxes(inputPath: String, boxes: Map<Int, List<Map<String, Any>>>, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        for((index, boxList) in boxes){
            val page = document.getPage(index)

            val contentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true)

            for(box in boxList) {
                val x = (box["x"] as Double).toFloat()
                val y = (box["y"] as Double).toFloat()
                val width = (box["width"] as Double).toFloat()
                val height = (box["height"] as Double).toFloat()
                val imagePath = box["imagePath"] as String
                val angle = box["angle"] as Double

                val image = PDImageXObject.createFromFile(imagePath, document)

                contentStream.saveGraphicsState()

                contentStream.transform(Matrix.getTranslateInstance(x + (width / 2), y + (height / 2)))
                // Unlike addImageStamp, angle is taken as radians without conversion and is
                // negated, so a positive angle turns the image clockwise about its center.
                contentStream.transform(Matrix.getRotateInstance(-angle, 0f, 0f))
                contentStream.transform(Matrix.getTranslateInstance(-(width / 2), -(height / 2)))
                contentStream.drawImage(image, 0f, 0f, width, height)

                contentStream.restoreGraphicsState()
            }

            contentStream.close()
        }
        document.documentInformation.producer = "PDFinity App"
        document.save(outputPath)
        document.close()
    }

    /**
     * Numbers the 0-based pages start through end inclusive and skips indexes outside the
     * document. If start is greater than end, nothing is drawn and the copy is still saved. Text
     * is Times Roman at fontSize, placed by PdfUtils.computePosition from its measured size.
     */
    private fun addPageNumbers(
        inputPath: String,
        start: Int,
        end: Int,
        position: String,
        marginType: String,
        fontSize: Int,
        outputPath: String
    ) {
        val document = PDDocument.load(File(inputPath))
        val pages = document.pages

        for (i in start..end) {
            if (i in 0 until pages.count) {
                val page = pages[i]

                val pageSize = page.mediaBox
                val fontSizeF = fontSize.toFloat()

                // The label counts from start, not from the page's position in the file: start 2
                // and end 4 number the third, fourth and fifth pages as 1, 2 and 3.
                val pageIndexString = (i + 1 - start).toString()

                val font = PDType1Font.TIMES_ROMAN

                // Font metrics are in thousandths of the text size, so dividing by 1000 and
                // multiplying by the size gives points: a width of 500 at size 12 is 6 points. The
                // height is the font bounding box height scaled the same way and then by the fixed
                // factor 0.865.
                val pageNumberWidth = font.getStringWidth(pageIndexString) / 1000 * fontSize
                val pageNumberHeight = font.fontDescriptor.fontBoundingBox.height / 1000 * fontSize * 0.865f

                val point = PdfUtils.computePosition(
                    pageSize.lowerLeftX,
                    pageSize.lowerLeftY,
                    pageSize.upperRightX,
                    pageSize.upperRightY,
                    position,
                    marginType,
                    pageNumberWidth,
                    pageNumberHeight
                )

                val pageContentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true)

                pageContentStream.beginText()
                pageContentStream.setFont(font, fontSizeF)

                // newLineAtOffset in a fresh text block sets where the text starts, so the
                // computed point is the start of the label's baseline.
                pageContentStream.newLineAtOffset(point.first, point.second)
                pageContentStream.showText(pageIndexString)

                pageContentStream.endText()
                pageContentStream.close()
            }
        }

        document.documentInformation.producer = "PDFinity App"
        document.save(outputPath)
        document.close()
    }

    private fun addHeaderText(
        inputPath: String,
        text: String,
        textSize: Int,
        hexColor: String,
        positionStr: String,
        opacity: Float,
        angle: Double,
        outputPath: String
    ) {
        // Draws the same Helvetica text on every page, placed by PdfUtils.computePosition with the
        // "large" margin type and filled with the parsed color at the given opacity. Helvetica is
        // a standard Type 1 font, so getStringWidth throws for characters its encoding cannot
        // represent, and then nothing is saved.
        val document = PDDocument.load(File(inputPath))
        val font = PDType1Font.HELVETICA

        for (i in 0 until document.numberOfPages) {
            val page = document.getPage(i)

            val pageSize = page.mediaBox

            val textWidth = font.getStringWidth(text) / 1000 * textSize
            // Cap height is used for the height, so descenders do not count when the text is
            // centered.
            val textHeight = font.fontDescriptor.capHeight / 1000 * textSize

            val point = PdfUtils.computePosition(pageSize.lowerLeftX, pageSize.lowerLeftY, pageSize.upperRightX, pageSize.upperRightY, positionStr, "large", textWidth, textHeight)

            val pageContentStream = PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true)

            val graphicsState = PDExtendedGraphicsState()
            graphicsState.nonStrokingAlphaConstant = opacity
            pageContentStream.setGraphicsStateParameters(graphicsState)
            // Turns the text by angle degrees about its center, as addImageStamp turns its image.
            pageContentStream.transform(Matrix.getRotateInstance(Math.toRadians(angle), point.first + textWidth / 2, point.second + textHeight / 2))

            pageContentStream.beginText()
            pageContentStream.setNonStrokingColor(PdfUtils.parseColor(hexColor))
            pageContentStream.setFont(font, textSize.toFloat())

            // The rotation matrix also moves the origin to the text's center, so offsetting by
            // half the width and height puts the middle of the text on that point. Example: text
            // 100 wide and 8 high at point (200, 700) turns about (250, 704) and starts at (200,
            // 700) when the angle is 0.
            pageContentStream.newLineAtOffset(-textWidth / 2, -textHeight / 2)
            pageContentStream.showText(text)

            pageContentStream.endText()
            pageContentStream.close()
        }

        document.documentInformation.producer = "PDFinity App"
        document.save(outputPath)
        document.close()

        // After saving, prints the default bold typeface and every font file FontFileFinder finds
        // on the device to standard output. Nothing here affects the saved document.
        val fontFinder = FontFileFinder()
        val fonts = fontFinder.find()
        println("Font: ${Typeface.defaultFromStyle(Typeface.BOLD)}")
        for(font in fonts){
            println("Font: ${font.path}")
        }
    }

    /**
     * Renders each page at twice its size in points and filters the bitmap through one color
     * matrix while drawing it. Each result becomes a page of a new PdfDocument the size of the
     * bitmap, so output pages measure twice the input in points. The output holds images only,
     * with no selectable text.
     */
    private fun convertToGrayscale(inputPath: String, contrast: Float, brightness: Float, saturation: Float, outputPath: String) {
        val pfd = ParcelFileDescriptor.open(File(inputPath), ParcelFileDescriptor.MODE_READ_ONLY)

        val pdfRenderer = PdfRenderer(pfd)

        val pdfDocument = PdfDocument()

        for (index in 0 until pdfRenderer.pageCount) {
            val page = pdfRenderer.openPage(index)
            // A 612x792 page becomes a 1224x1584 bitmap, about 7.8 MB at four bytes per pixel.
            val bitmap = Bitmap.createBitmap(page.width*2, page.height*2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            // Each input treats 0.5 as neutral. Contrast 0.5 gives a multiplier of 1, and 0.75
            // gives 1.5. Saturation 0.5 leaves colors as they are, and 0 gives full grayscale.
            // Brightness 0.5 adds nothing, and 0 or 1 shift the 0-255 channels by a full 255.
            val contrast = 1 + (contrast - 0.5f) * 2
            val brightness = (brightness - 0.5f) * 2 * 255
            val saturation = 1 + (saturation - 0.5f) * 2

            val contrastBrightnessMatrix = ColorMatrix(
                floatArrayOf(
                    contrast, 0f, 0f, 0f, brightness,
                    0f, contrast, 0f, 0f, brightness,
                    0f, 0f, contrast, 0f, brightness,
                    0f, 0f, 0f, 1f, 0f
                )
            )

            val saturationMatrix = ColorMatrix()
            saturationMatrix.setSaturation(saturation)
            // postConcat applies the saturation matrix after the contrast and brightness matrix.
            contrastBrightnessMatrix.postConcat(saturationMatrix)
            val paint = Paint().apply {
                colorFilter = ColorMatrixColorFilter(contrastBrightnessMatrix)
                color = Color.WHITE
            }

            // The white fill comes before rendering, so parts the page does not paint are white,
            // not transparent, when the filter runs.
            canvas.drawColor(Color.WHITE)

            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

            val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index).create()
            val pdfPage = pdfDocument.startPage(pageInfo)

            val pageCanvas = pdfPage.canvas

            pageCanvas.save()

            pageCanvas.drawBitmap(bitmap, 0f, 0f, paint)

            pdfDocument.finishPage(pdfPage)

            page.close()
        }

        val outputStream = FileOutputStream(outputPath)
        pdfDocument.writeTo(outputStream)
        outputStream.close()
        pdfDocument.close()

        pdfRenderer.close()
        pfd.close()
    }

    /**
     * Loads without a password. If that succeeds, the answer is isEncrypted, which is also true
     * for a file with only an owner password that opens with an empty user password. If PDFBox
     * rejects the empty password, the file counts as protected. Other load failures are not caught
     * and propagate.
     */
    private fun isPasswordProtected(inputPath: String): Boolean = try {
        val document = PDDocument.load(File(inputPath))

        val result = document.isEncrypted

        document.close()

        result
    } catch (e: InvalidPasswordException) {
        true
    }

    /**
     * PDRectangle takes lower-left x, lower-left y, width and height, the order in which the crop
     * box is given. Pages with any rotation other than 90, 180 or 270, including negative values,
     * use the unrotated case.
     */
    private fun cropPages(
        inputPath: String,
        password: String,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        outputPath: String
    ) {
        val document = PDDocument.load(File(inputPath), password)
        // Security is cleared so the cropped copy is saved without encryption. A password that
        // does not open the file makes the load throw before any page is touched.
        document.setAllSecurityToBeRemoved(true)
        for (page in document.pages) {
            val rotation = page.rotation
            val mediaBox = page.mediaBox
            // The crop rectangle is given for the displayed page, so it is mapped back for rotated pages
            val cropBox: PDRectangle = when(rotation){
                // For quarter turns the displayed width and height swap, so height is used as the
                // width and width as the height.
                90 -> PDRectangle(mediaBox.width-y-height, x, height, width)
                // Example for a 612x792 page turned 180 degrees, with x 50, y 50, width 500 and
                // height 700: the origin becomes (612-50-500, 792-50-700) = (62, 42), and the
                // size stays 500x700.
                180 -> PDRectangle(mediaBox.width-x-width, mediaBox.height-y-height, width, height)
                // Example for a 612x792 page turned 270 degrees, with x 50, y 100, width 300 and
                // height 200: the origin becomes (100, 792-50-300) = (100, 442) and the size
                // 200x300.
                270 -> PDRectangle(y, mediaBox.height-x-width, height, width)
                else -> PDRectangle(x, y, width, height)
            }

            // For the 90 case, the same page and box give (612-100-200, 50) = (312, 50) with size
            // 200x300. The crop box replaces any existing one and is not clipped to the media box.
            page.cropBox = cropBox
        }
        document.save(outputPath)
        document.close()
    }


    /**
     * Loading with the password decrypts the document in memory, and setAllSecurityToBeRemoved
     * makes save write it without encryption. A wrong password makes the load throw, so no output
     * is written.
     */
    private fun removePassword(inputPath: String, password: String, outputPath: String) {
        val document = PDDocument.load(File(inputPath), password)
        document.setAllSecurityToBeRemoved(true)
        document.save(outputPath)
        document.close()
    }

    /**
     * Every field is assigned from the map, so a missing key sets that field to null and clears
     * it. The two dates are milliseconds since the epoch as decimal strings, the form getMetadata
     * produces. A null or empty string clears the date, and non-numeric text throws from toLong
     * before save.
     */
    private fun setMetadata(inputPath: String, password: String, metadata: Map<String, String>, outputPath: String) {
        val document = PDDocument.load(File(inputPath), password)
        document.setAllSecurityToBeRemoved(true)

        val documentInformation = document.documentInformation

        documentInformation.title = metadata["title"]
        documentInformation.author = metadata["author"]
        documentInformation.subject = metadata["subject"]
        documentInformation.keywords = metadata["keywords"]
        documentInformation.creator = metadata["creator"]
        documentInformation.producer = metadata["producer"]

        val creationDate = metadata["creationDate"]
        documentInformation.creationDate = if(creationDate.isNullOrEmpty()){
            null
        } else{
            val calendar = Calendar.getInstance()
            calendar.time = Date(creationDate.toLong())
            calendar
        }

        val modificationDate = metadata["modificationDate"]
        documentInformation.modificationDate = if(modificationDate.isNullOrEmpty()){
            null
        } else{
            val calendar = Calendar.getInstance()
            calendar.time = Date(modificationDate.toLong())
            calendar
        }

        document.save(outputPath)
        document.close()
    }

    /**
     * oldPassword only opens the input. newPassword becomes both the owner and the user password of
     * the output, so the file opens only with it. Printing and content extraction are disallowed,
     * with a 128-bit key.
     */
    private fun encryptDocument(inputPath: String, oldPassword: String, newPassword: String, outputPath: String) {
        val document = PDDocument.load(File(inputPath), oldPassword)
        val accessPermission = AccessPermission()
        accessPermission.setCanPrint(false)
        accessPermission.setCanExtractContent(false)

        val protectionPolicy = StandardProtectionPolicy(newPassword, newPassword, accessPermission)
        protectionPolicy.encryptionKeyLength = 128
        protectionPolicy.permissions = accessPermission

        // protect records the policy on the document; the encryption itself is applied when save
        // writes the file.
        document.protect(protectionPolicy)

        document.save(outputPath)
        document.close()
    }

    /**
     * Walks the requested 0-based pages in order and saves each image found in their resources,
     * including images nested in form XObjects, as a PNG in saveDir. Returns each written path
     * once.
     */
    private fun extractImages(inputPath: String, pageIndexes: List<Int>, saveDir: String) : List<String>{
        val document = PDDocument.load(File(inputPath))
        val outputPaths = mutableListOf<String>()
        val dir = File(saveDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        // The size limit comes from the first requested page only and is reused for every later
        // page, whatever that page's size.
        var maxWidth = 0f
        var maxHeight = 0f

        for (pageIndex in pageIndexes) {
            val page = document.getPage(pageIndex)
            if (maxWidth == 0f) {
                maxWidth = page.mediaBox.width
                maxHeight = page.mediaBox.height
            }
            val resources = page.resources

            saveImages(resources, dir, maxWidth, maxHeight, outputPaths)
        }
        document.close()
        return outputPaths
    }

    /**
     * Files are named after the resource name, so a name already saved from an earlier page is
     * skipped, even when it points at a different image on this page.
     */
    private fun saveImages(resources: PDResources, dir: File, maxWidth: Float, maxHeight: Float, pathsList: MutableList<String>) {
        for (name in resources.xObjectNames) {
            val xobject = resources.getXObject(name)

            if (xobject is PDImageXObject) {
                val imagePath = "${dir.absolutePath}/$name.png"
                if(imagePath in pathsList) {
                    continue
                }
                // Resource names come from the PDF, so the path built from one is resolved, and
                // the image is skipped when that path would land outside dir.
                if (!isInsideDir(dir, File(imagePath))) {
                    continue
                }
                val image = xobject.image
                if (image != null) {
                    var bitmap : Bitmap = image
                    // Images larger than twice the larger page side are shrunk, keeping their
                    // shape. With a 612x792 page, maxSize is 1584. A 4000x3000 image has ratio
                    // 1.333, so newWidth = min(4000, 1584, 2112) = 1584 and newHeight = min(3000,
                    // 1188) = 1188. A 1000x3000 image gives 528 wide and 1584 high.
                    val maxSize = maxOf(maxWidth, maxHeight) * 2
                    if (bitmap.width > maxSize || bitmap.height > maxSize) {
                        val aspectRatio = bitmap.width.toFloat() / bitmap.height.toFloat()

                        val newWidth = minOf(bitmap.width.toFloat(), maxSize, maxSize * aspectRatio).toInt()
                        val newHeight = minOf(bitmap.height, (newWidth / aspectRatio).toInt())

                        bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
                    }
                    val outputStream = FileOutputStream(imagePath)
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    outputStream.close()
                    pathsList.add(imagePath)
                }
            } else if (xobject is PDFormXObject) {
                saveImages(xobject.resources, dir, maxWidth, maxHeight, pathsList)
            }
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        // The trailing separator stops a sibling with a longer name from matching: with dir
        // /data/out, a file under /data/out2 fails the check. Canonical paths resolve .. segments
        // and symbolic links before the comparison.
        val basePath = dir.canonicalPath.trimEnd(File.separatorChar) + File.separator
        return file.canonicalPath.startsWith(basePath)
    }

    /**
     * Copies the pages at the given 0-based indexes, in list order, into a new document. The
     * source stays open until the new document is saved, because the copied pages are the source's
     * own page objects.
     */
    private fun extractPages(inputPath: String, pages: List<Int>, outputPath: String) {
        val sourceDoc = PDDocument.load(File(inputPath))
        val newDoc = PDDocument()
        pages.forEach { pageNumber ->
            if (pageNumber > sourceDoc.numberOfPages) {
                throw IllegalArgumentException("Page number $pageNumber is out of range.")
            }
            val page = sourceDoc.getPage(pageNumber)
            newDoc.addPage(page)
        }
        newDoc.save(File(outputPath))
        newDoc.close()
        sourceDoc.close()
    }

    /**
     * Returns a map from each requested 0-based page index to its text. With sortByPosition false,
     * text comes out in content stream order, not in reading order on the page. If a page fails,
     * the error is printed and the pages read before it are still returned. A failure to load the
     * file is outside the try and propagates.
     */
    private fun extractTextPages(inputPath: String, pageRange: List<Int>): Map<Int, String>{
        val result = hashMapOf<Int, String>()
        val document = PDDocument.load(File(inputPath))
        val textStripper = PDFTextStripper()
        textStripper.sortByPosition = false

        try {
            pageRange.forEach { pageToExtract ->
                textStripper.startPage = pageToExtract + 1
                textStripper.endPage = pageToExtract + 1
                val text = textStripper.getText(document)
                if (text != null) {
                    result[pageToExtract] = text
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            document.close()
        }
        return result
    }


    /**
     * Every field comes back as a string, with an empty string for a missing value, so no value in
     * the map is null. Dates are milliseconds since the epoch, the format setMetadata parses, and
     * numberOfPages is added as a decimal string.
     */
    private fun getMetadata(inputPath: String): Map<String, String>{
        val document = PDDocument.load(File(inputPath))
        val docInfo = document.documentInformation

        val metadata = mutableMapOf<String, String>()

        metadata["title"] = docInfo.title ?: ""

        metadata["author"] = docInfo.author ?: ""

        metadata["subject"] = docInfo.subject ?: ""

        metadata["keywords"] = docInfo.keywords ?: ""

        metadata["creator"] = docInfo.creator ?: ""

        metadata["producer"] = docInfo.producer ?: ""

        metadata["creationDate"] = docInfo.creationDate?.timeInMillis?.toString() ?: ""

        metadata["modificationDate"] = docInfo.modificationDate?.timeInMillis?.toString() ?: ""

        metadata["numberOfPages"] = document.numberOfPages.toString()

        document.close()
        return metadata
    }

    /**
     * Each image gets its own page of PDFBox's default size, 612x792 points, and is drawn at its
     * pixel size in points, centered on the crop box. An image larger than the page overflows it:
     * an 800x600 image gets offsets (612-800)/2 = -94 and (792-600)/2 = 96, so its left and right
     * edges fall off the page.
     */
    private fun imagesToPdf(images: List<ByteArray>, outputPath: String) {

        val document = PDDocument()

        for (image in images) {
            val page = PDPage()
            document.addPage(page)

            val contentStream = PDPageContentStream(document, page)

            val pdImage = PDImageXObject.createFromByteArray(document, image, "frames-${document.numberOfPages}")

            val pageWidth = page.cropBox.width
            val pageHeight = page.cropBox.height
            val xOffset = (pageWidth - pdImage.width) / 2
            val yOffset = (pageHeight - pdImage.height) / 2

            contentStream.drawImage(pdImage, xOffset, yOffset, pdImage.width.toFloat(), pdImage.height.toFloat())
            contentStream.close()
        }
        document.documentInformation.producer = "PDFinity App"
        document.save(outputPath)
        document.close()
    }

    /**
     * Returns true as soon as an image is found. It searches form XObjects recursively the same
     * way saveImages does, and returns false when no image appears at any depth.
     */
    fun hasImages(res: PDResources): Boolean {
        for (name in res.xObjectNames) {
            val xobject = res.getXObject(name)

            if (xobject is PDImageXObject) {
                return true
            } else if (xobject is PDFormXObject) {
                if (hasImages(xobject.resources)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Uses Android's PdfDocument. Each image file gets a page of pageWidth x pageHeight points,
     * both truncated to whole numbers. The image is scaled up or down to fit inside the padding,
     * keeping its shape, then centered on the whole page.
     */
    private fun imagesToPdfSized(
        images: List<String>,
        pageWidth: Float,
        pageHeight: Float,
        padding: Float,
        outputPath: String
    ) {
        val pdfDocument = PdfDocument()

        for (imagePath in images) {
            val bitmap = BitmapFactory.decodeFile(imagePath)

            val pageInfo = PdfDocument.PageInfo.Builder(pageWidth.toInt(), pageHeight.toInt(), images.indexOf(imagePath)).create()
            val page = pdfDocument.startPage(pageInfo)
            val canvas = page.canvas

            val targetWidth = pageWidth - 2 * padding
            val targetHeight = pageHeight - 2 * padding

            val scaleX = targetWidth / bitmap.width
            val scaleY = targetHeight / bitmap.height
            // Example: a 595x842 page with padding 20 leaves 555x802. A 1000x500 image gets scale
            // min(0.555, 1.604) = 0.555, so it is drawn 555x277.5 at x 20 and y (842-277.5)/2 =
            // 282.25 from the top.
            val scale = minOf(scaleX, scaleY)

            val scaledWidth = bitmap.width * scale
            val scaledHeight = bitmap.height * scale

            val x = (pageWidth - scaledWidth) / 2
            val y = (pageHeight - scaledHeight) / 2

            val targetRect = RectF(x, y, x + scaledWidth, y + scaledHeight)

            canvas.drawBitmap(bitmap, Rect(0, 0, bitmap.width, bitmap.height), targetRect, null)

            pdfDocument.finishPage(page)
        }

        val outputStream = FileOutputStream(outputPath)
        pdfDocument.writeTo(outputStream)
        outputStream.close()
        pdfDocument.close()
    }

    /**
     * Keys in indexesToPath are 0-based positions in the output document where an inserted file's
     * first page should land. inc counts the pages inserted so far, so position i + inc is checked
     * before original page i is copied. Repeating the check lets several files follow one another.
     */
    private fun insertPages(inputPath: String, indexesToPath: Map<Int, String>, outputPath: String) {
        val document = PDDocument.load(File(inputPath))
        // Splitter with its default settings gives one single-page document per page, so each
        // original page can be appended on its own between insertions.
        val inputDocuments = Splitter().split(document)

        val newDocument = PDDocument()
        var inc = 0
        for(i in inputDocuments.indices){
            val pdfMergerUtility = PDFMergerUtility()
            // Example: three pages with {0: two-page A, 3: one-page B}. Before page 0, key 0
            // inserts A and inc becomes 2, so page 0 lands at 2. Before page 1, key 3 inserts B
            // and inc becomes 3; page 1 lands at 4 and page 2 at 5. A key pointing inside an
            // inserted document, such as 1 here, is never reached and is ignored.
            while (indexesToPath.containsKey(i+inc)) {
                val path = indexesToPath[i+inc]
                val insertPdfFile = File(path)
                if(!insertPdfFile.exists()) {
                    throw IOException("Insert PDF file does not exist.")
                }
                val insertDoc = PDDocument.load(insertPdfFile)
                pdfMergerUtility.appendDocument(newDocument, insertDoc)
                inc += insertDoc.numberOfPages
                insertDoc.close()
            }

            pdfMergerUtility.appendDocument(newDocument, inputDocuments[i])
        }
        // Handles insertions after the last original page: in the example above, a key of 6 would
        // append its file at the end.
        while (indexesToPath.containsKey(inputDocuments.size + inc)) {
            val path = indexesToPath[inputDocuments.size + inc]
            val insertPdfFile = File(path)
            if(!insertPdfFile.exists()) {
                throw IOException("Insert PDF file does not exist.")
            }
            val insertDoc = PDDocument.load(insertPdfFile)
            val pdfMergerUtility = PDFMergerUtility()
            pdfMergerUtility.appendDocument(newDocument, insertDoc)
            inc += insertDoc.numberOfPages
            insertDoc.close()
        }
        newDocument.save(outputPath)
        newDocument.close()
        inputDocuments.forEach { it.close() }
        document.close()
    }

    /**
     * Compares every pixel with the top-left one and stops at the first difference, so a bitmap of
     * any single color counts as blank. The loop reads column by column, which gives the same
     * result as row by row.
     */
    private fun isBlankBitmap(bitmap: Bitmap): Boolean {
        val width = bitmap.width
        val height = bitmap.height
        val firstPixelColor = bitmap.getPixel(0, 0)
        for (x in 0 until width) {
            for (y in 0 until height) {
                if (bitmap.getPixel(x, y) != firstPixelColor) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Sources are merged in list order into outputPath, which mergeDocuments writes itself.
     * Main-memory-only buffering keeps temporary data off the disk, so memory use grows with the
     * size of the inputs.
     */
    private fun mergePdfs(pdfPaths: List<String>, outputPath: String){
        val pdfMergerUtility = PDFMergerUtility()
        for (path in pdfPaths) {
            pdfMergerUtility.addSource(File(path))
        }
        pdfMergerUtility.destinationFileName = outputPath
        pdfMergerUtility.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly())
    }

    /**
     * Lays the input pages row by row from the top into a rows x columns grid on new pages of
     * pageWidth x pageHeight. A new sheet starts every rows*columns input pages. Each source page
     * is imported as a form, scaled to fit its cell and centered in it. An input with no pages
     * still yields one blank output page.
     */
    private fun layoutPagesGrid(inputPdf: String, rows: Int, columns: Int, border: Boolean, pageWidth: Float, pageHeight: Float, outputPath: String){
        val document = PDDocument.load(File(inputPdf))
        val outputDocument = PDDocument()

        var newPageSize = PDRectangle(pageWidth, pageHeight)

        var newPage = PDPage(newPageSize)

        outputDocument.addPage(newPage)

        val numberOfPages = document.numberOfPages
        var newPageContentStream = PDPageContentStream(outputDocument, newPage, PDPageContentStream.AppendMode.APPEND, true, true)
        val layerUtility = LayerUtility(outputDocument)

        val cellWidth = newPage.mediaBox.width/columns
        val cellHeight = newPage.mediaBox.height/rows

        for(i in 0 until numberOfPages){
            // The first sheet is created before the loop, so a new one starts only when i reaches
            // a non-zero multiple of the cell count: with 2x2, input pages 4 and 8 start the
            // second and third sheets.
            if((i != 0) && (i % (rows * columns) == 0)){
                newPageContentStream.close()
                newPage = PDPage(newPageSize)
                outputDocument.addPage(newPage)

                newPageContentStream = PDPageContentStream(outputDocument, newPage, PDPageContentStream.AppendMode.APPEND, true, true)
            }
            val page = document.getPage(i)
            val mediaBox = page.mediaBox
            val scale = minOf(cellWidth / mediaBox.width, cellHeight / mediaBox.height)

            // index is the cell on the current sheet, j its row counted from the top and k its
            // column. y is the bottom edge of that row measured down from the top, and is
            // converted to PDF's bottom-up coordinates below.
            val index = i % (rows * columns)
            val j = index / columns
            val k = index % columns

            val x = k * cellWidth
            val y = (j + 1) * cellHeight

            val dx = ((cellWidth  - mediaBox.width * scale )/ 2)
            val dy = ((cellHeight  - mediaBox.height * scale) / 2)

            newPageContentStream.saveGraphicsState()

            // Example: 2x2 on 612x792 gives 306x396 cells, and a 612x792 source scales by 0.5 with
            // no offset. Input page 0 moves to (0, 792-396) = (0, 396), the top-left cell, and
            // page 3 (j 1, k 1) to (306, 0), the bottom-right one. dx and dy center sources whose
            // shape differs from the cell.
            newPageContentStream.transform(Matrix.getTranslateInstance(x + dx, newPage.mediaBox.height - (y - dy)))

            newPageContentStream.transform(Matrix.getScaleInstance(scale, scale))

            val form = layerUtility.importPageAsForm(document , i)
            newPageContentStream.drawForm(form)

            newPageContentStream.restoreGraphicsState()

            // The border is drawn after the graphics state is restored, so it is in sheet
            // coordinates with the default line width and color, and it outlines the cell, not the
            // scaled page.
            if(border){
                newPageContentStream.addRect(x, newPage.mediaBox.height - y, cellWidth, cellHeight)
                newPageContentStream.stroke()
            }
        }
        newPageContentStream.close()
        document.close()
        outputDocument.save(outputPath)
        outputDocument.close()
    }

    /**
     * Places the overlay above the input pages when position is exactly "foreground", and below
     * them for any other value. With applyToAllPages, the first page of the overlay file goes on
     * every page. Otherwise the overlay is matched page by page.
     */
    private fun overlayPdf(inputPath: String, overlayPdfPath: String, position: String, applyToAllPages: Boolean, outputPath: String) {
        val document = PDDocument.load(File(inputPath))

        val overlay = Overlay()
        overlay.setInputPDF(document)

        if(position == "foreground"){
            overlay.setOverlayPosition(Overlay.Position.FOREGROUND)
        }

        else{
            overlay.setOverlayPosition(Overlay.Position.BACKGROUND)
        }

        val specificPageFiles = hashMapOf<Int, String>()

        if(applyToAllPages){
            overlay.setDefaultOverlayFile(overlayPdfPath)
        }

        else{
            // Page-by-page mode resizes the overlay to the size of the input's first page and
            // writes that copy to outputPath as an intermediate file, which the final save
            // overwrites. Input page n (1-based) gets overlay page n, and input pages beyond the
            // overlay's page count get none.
            val mediaBox = document.getPage(0).mediaBox

            resizePages(overlayPdfPath, "", mediaBox.width, mediaBox.height, false, outputPath)

            val mediaBoxDocument = PDDocument.load(File(outputPath))

            val numPagesToExtract = minOf(document.numberOfPages, mediaBoxDocument.numberOfPages)
            for(i in 0 until numPagesToExtract){
                val singlePageDoc = PDDocument()

                val page = mediaBoxDocument.getPage(i)
                singlePageDoc.addPage(page)

                val tempFile = File.createTempFile("overlay-page-", ".pdf")
                singlePageDoc.save(tempFile)
                singlePageDoc.close()

                // Keys are 1-based page numbers, the numbering the overlay map uses. Each page was
                // saved before mediaBoxDocument is closed, because it is that document's page
                // object.
                specificPageFiles[i+1] = tempFile.absolutePath
            }

            mediaBoxDocument.close()
        }

        // overlay(Map) of pdfbox-android 2.0.27 sets no layout for a file it loads, so no page
        // would get its overlay: the page files go in as loaded documents instead.
        val pageDocuments = specificPageFiles.mapValues { PDDocument.load(File(it.value)) }
        val resultDocument = overlay.overlayDocuments(pageDocuments)
        resultDocument.save(outputPath)
        resultDocument.close()
        pageDocuments.values.forEach { it.close() }

        overlay.close()
        document.close()

        // Temporary files are deleted only after the result is saved and every document that
        // loaded them is closed.
        for(tempFilePath in specificPageFiles.values){
            val tempFile = File(tempFilePath)
            tempFile.delete()
        }
    }

    /**
     * Flattens pages into images. Each chosen page is rendered at twice its size in points and
     * drawn back at half scale onto a page of the original size, about two pixels per point, so
     * the output has no selectable text. An empty list means every page. Indexes outside the
     * document are skipped, and pages come out in the listed order.
     */
    private fun rasterizePages(inputPdf: String, pageNumbers: List<Int>, outputPath: String){
        val pfd = ParcelFileDescriptor.open(
            File(inputPdf),
            ParcelFileDescriptor.MODE_READ_ONLY
        )

        val pdfRenderer = PdfRenderer(pfd)
        val pdfDocument = PdfDocument()
        val pagesToRasterize = if(pageNumbers.isEmpty()){
            (0 until pdfRenderer.pageCount).toList()
        } else {
            pageNumbers
        }

        for(index in pagesToRasterize){
            if(index >= 0 && index < pdfRenderer.pageCount){
                val page = pdfRenderer.openPage(index)
                val bitmap = Bitmap.createBitmap(
                    page.width * 2,
                    page.height * 2,
                    Bitmap.Config.ARGB_8888
                )
                page.render(
                    bitmap,
                    null,
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY
                )
                val pageInfo = PdfDocument.PageInfo.Builder (
                    page.width,
                    page.height,
                    index
                ).create()

                val pdfPage = pdfDocument.startPage(pageInfo)

                val pageCanvas = pdfPage.canvas
                pageCanvas.save()
                // Halving the canvas scale undoes the doubled render, so the 2x bitmap exactly
                // covers the page's width and height.
                val scale = 1 / 2.0f
                pageCanvas.scale(scale, scale)
                pageCanvas.drawBitmap(
                    bitmap,
                    0f,
                    0f,
                    null
                )
                pageCanvas.restore()
                pdfDocument.finishPage(pdfPage)

                page.close()
            }
        }
        pdfRenderer.close()

        val outputStream = FileOutputStream(outputPath)
        pdfDocument.writeTo(outputStream)
        outputStream.close()
        pdfDocument.close()
    }

    /**
     * Renders each valid 0-based page at twice its size in points and saves it in outputDir as
     * page_N.jpg, N being that index; the directory is created if missing. Invalid indexes are
     * skipped, so the returned list can be shorter than the request. An existing file with the
     * same name is overwritten.
     */
    private fun renderPagesToJpg(inputPdf: String, pageNumbers: List<Int>, outputDir: String): List<String>{
        val pfd = ParcelFileDescriptor.open(
            File(inputPdf),
            ParcelFileDescriptor.MODE_READ_ONLY
        )

        val pdfRenderer = PdfRenderer(pfd)
        val outputPaths = mutableListOf<String>()

        val outputDir = File(outputDir)

        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }

        for(pageNumber in pageNumbers){
            if(pageNumber >= 0 && pageNumber < pdfRenderer.pageCount){
                val page = pdfRenderer.openPage(pageNumber)
                val scaleFactor = 2
                val bitmap = Bitmap.createBitmap(page.width * scaleFactor, page.height * scaleFactor, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)
                // JPEG has no alpha channel, so the bitmap is filled white before rendering and
                // unpainted parts of the page come out white.
                canvas.drawColor(Color.WHITE)

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)

                val outputFile = File(outputDir, "page_$pageNumber.jpg")
                val fileOutputStream = FileOutputStream(outputFile)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                fileOutputStream.close()

                outputPaths.add(outputFile.absolutePath)
                page.close()
            }
        }
        pdfRenderer.close()
        return outputPaths
    }

    /**
     * Renders the chosen pages at twice their size and stacks them top to bottom, in list order,
     * into one JPEG at outputPath; indexes outside the document are skipped. The output takes its
     * width from the first rendered page, so wider later pages are cut at the right edge. Example:
     * two 612x792 pages give a 1224x3168 bitmap, about 15.5 MB at four bytes per pixel, and the
     * page bitmaps are held in memory alongside it.
     */
    private fun stitchPagesVertically(inputPdf: String, pageNumbers: List<Int>, outputPath: String){
        val pfd = ParcelFileDescriptor.open(
            File(inputPdf),
            ParcelFileDescriptor.MODE_READ_ONLY
        )

        val pdfRenderer = PdfRenderer(pfd)
        val bitmaps = mutableListOf<Bitmap>()
        var totalHeight = 0

        for(pageNumber in pageNumbers){
            if(pageNumber >= 0 && pageNumber < pdfRenderer.pageCount){
                val page = pdfRenderer.openPage(pageNumber)
                val scaleFactor = 2
                val bitmap = Bitmap.createBitmap(page.width * scaleFactor, page.height * scaleFactor, Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.WHITE)

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmaps.add(bitmap)
                totalHeight += bitmap.height
                page.close()
            }
        }
        pdfRenderer.close()

        val outputBitmap = Bitmap.createBitmap(bitmaps[0].width, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)

        var yOffset = 0
        for(bitmap in bitmaps){
            canvas.drawBitmap(bitmap, 0f, yOffset.toFloat(), null)
            yOffset += bitmap.height
        }

        val outputFile = File(outputPath)

        val fileOutputStream = FileOutputStream(outputFile)
        outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
        fileOutputStream.close()
    }

    /**
     * Clearing the handler stops the channel from delivering further calls to this instance.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

}
