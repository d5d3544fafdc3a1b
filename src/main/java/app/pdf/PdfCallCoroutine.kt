/*
 * Sends one Flutter method-channel call for PDF work to a matching PdfPlugin routine and returns
 * the outcome. For the chosen operation it reads the typed arguments out of the MethodCall and
 * runs the routine in the coroutine context it was launched in. It then switches to
 * Dispatchers.Main to call the matching reply helper with the Result and any value the routine
 * returned. Every argument is required, and a missing or mistyped one throws inside the try and
 * ends in replyError. An InvalidPasswordException from any routine goes to replyPasswordError
 * instead, which keeps password failures apart from all other errors.
 */
package app.pdf

import android.os.Build
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Extension on PdfPlugin, so each branch can pass the plugin itself (this) as the first argument
 * of a PdfPlugin routine and can call its reply helpers directly. As a suspend function it must be
 * called from a coroutine. The PDF work runs on whatever dispatcher the caller chose, because only
 * the replies switch threads.
 */
suspend  fun PdfPlugin.handlePdfCall(
    operation: PdfOperation,
    call: MethodCall,
    result: MethodChannel.Result
) {
    // One try covers argument reading, the routine and the reply, so a failure at any of these
    // stages reaches the catch blocks below with the same operation and result.
    try {
        // when is used as a statement over the operation. Each branch reads its own keys, so the
        // key names must match exactly what the Dart caller puts in the arguments map.
        when (operation) {
            PdfOperation.GET_PLATFORM_VERSION -> {
                val platformVersion = "Android ${Build.VERSION.RELEASE}"
                // Flutter expects Result methods to be invoked on the platform's main thread, so
                // every reply here is wrapped in withContext(Dispatchers.Main). The suspend call
                // also waits for the reply before handlePdfCall returns.
                withContext(Dispatchers.Main) { replyPlatformVersion(result, platformVersion) }
            }

            PdfOperation.MERGE_PDFS -> {
                // call.argument returns null both for an absent key and for an explicit null, and
                // !! then throws NullPointerException, which the generic catch turns into
                // replyError. The List<String> type is an unchecked cast, so a wrong element type
                // only fails where the routine uses it.
                val mergeInputPaths = call.argument<List<String>>("inputPaths")!!
                val mergeOutputPath = call.argument<String>("outputPath")!!
                // The routine's return value is not used, and replyMergePdfs gets no payload, so
                // Dart learns of success only by this reply arriving.
                PdfPlugin.mergePdfs(this, mergeInputPaths, mergeOutputPath)
                withContext(Dispatchers.Main) { replyMergePdfs(result) }
            }

            PdfOperation.SPLIT_PDFS -> {
                val splitInputPath = call.argument<String>("inputPath")!!
                // Decoded as a list of integer lists, for example [[1, 2], [3]] sent from Dart.
                // What the numbers mean and where numbering starts is settled inside splitPdf.
                val pageGroups = call.argument<List<List<Int>>>("pageGroups")!!
                val outputDir = call.argument<String>("outputDir")!!
                // The value splitPdf returns is forwarded unchanged to replySplitPdfs. It is not
                // checked here, so an empty list would be sent as is.
                val splitOutputPaths = PdfPlugin.splitPdf(this, splitInputPath, pageGroups, outputDir)
                withContext(Dispatchers.Main) { replySplitPdfs(result, splitOutputPaths) }
            }

            PdfOperation.EXTRACT_PAGES -> {
                val extractInputPath = call.argument<String>("inputPath")!!
                val outputPath = call.argument<String>("outputPath")!!
                // Read after outputPath, though extractPages takes it before outputPath. The order
                // of the reads doesn't matter, but the argument order in the call below does.
                val selectedPages = call.argument<List<Int>>("selectedPages")!!
                PdfPlugin.extractPages(this, extractInputPath, selectedPages, outputPath)
                withContext(Dispatchers.Main) { replyExtractPages(result) }
            }

            PdfOperation.INSERT_PDFS -> {
                val basePDFPath = call.argument<String>("basePDFPath")!!
                // With Flutter's standard codec, Dart int keys arrive as Integer, or as Long when
                // too large for 32 bits. The Map<Int, String> type isn't checked here, so a Long
                // key would only fail inside insertPages.
                val insertData = call.argument<Map<Int, String>>("insertData")!!
                val insertOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.insertPages(this, basePDFPath, insertData, insertOutputPath)
                withContext(Dispatchers.Main) { replyInsertPdfs(result) }
            }

            PdfOperation.DELETE_PAGES_FROM_PDF -> {
                val deleteInputPath = call.argument<String>("inputPath")!!
                val pagesToDelete = call.argument<List<Int>>("pagesToDelete")!!
                val deleteOutputPath = call.argument<String>("outputPath")!!
                // removePages takes an Array, so the list is copied with toTypedArray into a boxed
                // Array<Int>, not an IntArray.
                PdfPlugin.removePages(this, deleteInputPath, pagesToDelete.toTypedArray(), deleteOutputPath)
                withContext(Dispatchers.Main) { replyDeletePages(result) }
            }

            PdfOperation.REORDER_PDF -> {
                val reorderInputPath = call.argument<String>("inputPath")!!
                val reorderOutputPath = call.argument<String>("outputPath")!!
                val newOrder = call.argument<List<Int>>("newOrder")!!
                // Same List-to-Array conversion as the delete branch, here feeding selectPages
                // with the newOrder values in the order Dart sent them.
                PdfPlugin.selectPages(this, reorderInputPath, newOrder.toTypedArray(), reorderOutputPath)
                withContext(Dispatchers.Main) { replyReorderPdf(result) }
            }

            PdfOperation.ROTATE_PDF -> {
                val rotateInputPath = call.argument<String>("inputPath")!!
                // Both the keys and the values must decode as Int. A Dart double value would
                // arrive as Double and fail only where rotatePages reads it.
                val rotateData = call.argument<Map<Int, Int>>("rotateData")!!
                val rotateOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.rotatePages(this, rotateInputPath, rotateData, rotateOutputPath)
                withContext(Dispatchers.Main) { replyRotatePdf(result) }
            }

            PdfOperation.PDF_TO_IMAGE_PDF -> {
                val pdfToImageInputPath = call.argument<String>("inputPath")!!
                // The three page-to-image branches all read their page list under the same "pages"
                // key. They differ in the output they take: a file path here and for the long
                // image, a directory for PDF_TO_IMAGES.
                val pdfToImagePages = call.argument<List<Int>>("pages")!!
                val pdfToImageOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.rasterizePages(this, pdfToImageInputPath, pdfToImagePages, pdfToImageOutputPath)
                withContext(Dispatchers.Main) { replyPdfToImagePdf(result) }
            }

            PdfOperation.PDF_TO_IMAGES -> {
                val pdfToImagesInputPath = call.argument<String>("inputPath")!!
                val pdfToImagesPages = call.argument<List<Int>>("pages")!!
                val pdfToImagesOutputDir = call.argument<String>("outputDir")!!

                // The list of paths returned by renderPagesToJpg becomes the payload of
                // replyPdfToImages.
                val outputPaths = PdfPlugin.renderPagesToJpg(
                    this,
                    pdfToImagesInputPath, pdfToImagesPages, pdfToImagesOutputDir
                )
                withContext(Dispatchers.Main) { replyPdfToImages(result, outputPaths) }
            }

            PdfOperation.PDF_TO_LONG_IMAGE -> {
                val longImageInputPath = call.argument<String>("inputPath")!!
                val longImagePages = call.argument<List<Int>>("pages")!!
                val longImageOutputPath = call.argument<String>("outputPath")!!
                // Only a single output path is read here, unlike PDF_TO_IMAGES, which takes a
                // directory.
                PdfPlugin.stitchPagesVertically(this, longImageInputPath, longImagePages, longImageOutputPath)
                withContext(Dispatchers.Main) { replyPdfToLongImage(result) }
            }

            PdfOperation.IMAGES_TO_PDF -> {
                val imagesInputPaths = call.argument<List<String>>("imagePaths")!!
                // The standard codec sends Dart doubles as Double, so this cast throws
                // ClassCastException if Dart sends an int such as 595 instead of 595.0, and the
                // call ends in replyError. The value is then narrowed to Float for
                // imagesToPdfSized.
                val customWidth = call.argument<Double>("pageWidth")!!.toFloat()
                val customHeight = call.argument<Double>("pageHeight")!!.toFloat()
                // Margin is read as a Double as well, so the same cast rule applies before it is
                // narrowed to Float.
                val margin = call.argument<Double>("margin")!!.toFloat()
                val imagesOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.imagesToPdfSized(
                    this,
                    imagesInputPaths, customWidth, customHeight, margin, imagesOutputPath
                )
                withContext(Dispatchers.Main) { replyImagesToPdf(result) }
            }

            PdfOperation.EXTRACT_IMAGES -> {
                val extractImagesInputPath = call.argument<String>("inputPath")!!
                val extractImagesPages = call.argument<List<Int>>("pages")!!
                val extractImagesOutputDir = call.argument<String>("outputDir")!!

                // The value returned by extractImages becomes the payload of replyExtractImages.
                val outputPaths = PdfPlugin.extractImages(
                    this,
                    extractImagesInputPath, extractImagesPages, extractImagesOutputDir
                )
                withContext(Dispatchers.Main) { replyExtractImages(result, outputPaths) }
            }

            PdfOperation.EXTRACT_TEXTS -> {
                val extractTextsInputPath = call.argument<String>("inputPath")!!
                val extractTextsPages = call.argument<List<Int>>("pages")!!
                // extractTextPages takes no output path. Its return value goes back to Dart as the
                // reply payload instead of being written to a file here.
                val perPageTexts = PdfPlugin.extractTextPages(this, extractTextsInputPath, extractTextsPages)
                withContext(Dispatchers.Main) { replyExtractTexts(result, perPageTexts) }
            }

            PdfOperation.ENCRYPT_PDF -> {
                val encryptPdfInputPath = call.argument<String>("inputPath")!!
                // Both passwords are required keys. A caller without an existing password must
                // still send a non-null oldPassword, or the !! fails and the call ends in
                // replyError before encryptDocument runs.
                val oldPassword = call.argument<String>("oldPassword")!!
                val newPassword = call.argument<String>("password")!!
                val encryptPdfOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.encryptDocument(
                    this,
                    encryptPdfInputPath, oldPassword, newPassword, encryptPdfOutputPath
                )
                withContext(Dispatchers.Main) { replyEncryptPdf(result) }
            }

            PdfOperation.DECRYPT_PDF -> {
                val decryptPdfInputPath = call.argument<String>("inputPath")!!
                val decryptPdfPassword = call.argument<String>("password")!!
                val decryptPdfOutputPath = call.argument<String>("outputPath")!!
                // If removePassword throws InvalidPasswordException for the given password, the
                // first catch below answers instead of replyDecryptPdf.
                PdfPlugin.removePassword(this, decryptPdfInputPath, decryptPdfPassword, decryptPdfOutputPath)
                withContext(Dispatchers.Main) { replyDecryptPdf(result) }
            }

            PdfOperation.GET_METADATA -> {
                // A read-only branch: there is no output path, and the result of getMetadata is
                // forwarded to replyGetMetadata.
                val inputPath = call.argument<String>("inputPath")!!
                val metadata = PdfPlugin.getMetadata(this, inputPath)
                withContext(Dispatchers.Main) { replyGetMetadata(result, metadata) }
            }

            PdfOperation.EDIT_METADATA -> {
                val editMetadataInputPath = call.argument<String>("inputPath")!!
                // The entries are not checked against Map<String, String>, so setMetadata gets the
                // map exactly as decoded. The call below passes the password before the metadata,
                // although the keys are read in the opposite order.
                val metadata = call.argument<Map<String, String>>("metadata")!!
                val editMetadataPassword = call.argument<String>("password")!!
                val editMetadataOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.setMetadata(
                    this,
                    editMetadataInputPath,editMetadataPassword,metadata, editMetadataOutputPath)
                withContext(Dispatchers.Main) { replyEditMetadata(result) }
            }

            PdfOperation.GET_PDF_ROTATE -> {
                val getPdfRotateInputPath = call.argument<String>("inputPath")!!
                // Like GET_METADATA, this is a query whose result is the reply payload, with no
                // output file.
                val getPdfRotateData = PdfPlugin.getPageRotations(this, getPdfRotateInputPath)
                withContext(Dispatchers.Main) { replyGetPdfRotate(result, getPdfRotateData) }
            }

            PdfOperation.CROP_PDF -> {
                val cropPdfInputPath = call.argument<String>("inputPath")!!
                val cropPassword = call.argument<String>("password")!!
                // The four crop values come in as Doubles and are narrowed to Float; a Double
                // beyond Float range becomes Infinity. All four are Float, so swapping them in the
                // cropPages call would still compile.
                val cropX = call.argument<Double>("x")!!.toFloat()
                val cropY = call.argument<Double>("y")!!.toFloat()
                val cropWidth = call.argument<Double>("width")!!.toFloat()
                val cropHeight = call.argument<Double>("height")!!.toFloat()
                val cropPdfOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.cropPages(
                    this,
                    cropPdfInputPath,
                    cropPassword,
                    cropX,
                    cropY,
                    cropWidth,
                    cropHeight,
                    cropPdfOutputPath
                )
                withContext(Dispatchers.Main) { replyCropPdf(result) }
            }

            PdfOperation.RESIZE_PDF -> {
                val resizePdfInputPath = call.argument<String>("inputPath")!!
                val resizePdfPassword = call.argument<String>("password")!!
                // The target sizes are narrowed to Float in the same way as the crop values.
                val resizeScaleWidth = call.argument<Double>("targetWidth")!!.toFloat()
                val resizeScaleHeight = call.argument<Double>("targetHeight")!!.toFloat()
                // With isPreview, resizePages resizes only the first page.
                val resizeIsPreview = call.argument<Boolean>("isPreview")!!
                val resizePdfOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.resizePages(
                    this,
                    resizePdfInputPath,
                    resizePdfPassword,
                    resizeScaleWidth,
                    resizeScaleHeight,
                    resizeIsPreview,
                    resizePdfOutputPath
                )
                withContext(Dispatchers.Main) { replyResizePdf(result) }
            }

            PdfOperation.CHECK_PASSWORD_PROTECTED_PDF -> {
                val passwordProtectedInputPath = call.argument<String>("inputPath")!!
                // The Boolean from isPasswordProtected is the reply payload. This branch reads no
                // password key.
                val isPasswordProtected = PdfPlugin.isPasswordProtected(this, passwordProtectedInputPath)
                withContext(Dispatchers.Main) { replyCheckPasswordProtected(result, isPasswordProtected) }
            }

            PdfOperation.ADD_NUMBER_PAGE -> {
                val addNumberPageInputPath = call.argument<String>("inputPath")!!
                // start and end must arrive as 32-bit values. A larger Dart int decodes as Long
                // and fails this Int cast.
                val startPage = call.argument<Int>("start")!!
                val endPage = call.argument<Int>("end")!!
                // positionType and marginType are passed on as raw strings, so any check of their
                // values happens inside addPageNumbers.
                val position = call.argument<String>("positionType")!!
                val margin = call.argument<String>("marginType")!!
                val addNumberPageOutputPath = call.argument<String>("outputPath")!!

                // fontSize is read last but passed before the output path. If it is absent, the
                // call fails after the other keys were read but still before any PDF work starts.
                val fontSize = call.argument<Int>("fontSize")!!
                PdfPlugin.addPageNumbers(
                    this,
                    addNumberPageInputPath,
                    startPage,
                    endPage,
                    position,
                    margin,
                    fontSize,
                    addNumberPageOutputPath
                )
                withContext(Dispatchers.Main) { replyAddNumberPage(result) }
            }

            PdfOperation.ADD_BACKGROUND_COLOR -> {
                val addBackgroundColorInputPath = call.argument<String>("inputPath")!!
                // hexColor is forwarded untouched, so any parsing or validation of the color
                // string happens in applyFontToAll.
                val addBackgroundColorHexColor = call.argument<String>("hexColor")!!
                val addBackgroundColorOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.applyFontToAll(
                    this,
                    addBackgroundColorInputPath,
                    addBackgroundColorHexColor,
                    addBackgroundColorOutputPath
                )
                withContext(Dispatchers.Main) { replyAddBackgroundColor(result) }
            }

            PdfOperation.REMOVE_BLANK_PAGES -> {
                val removeBlankInputPath = call.argument<String>("inputPath")!!
                val removeBlankPdfOutputPath = call.argument<String>("outputPath")!!
                // Only input and output paths are taken, and the reply carries no payload.
                PdfPlugin.removeBlankPages(this, removeBlankInputPath, removeBlankPdfOutputPath)
                withContext(Dispatchers.Main) { replyRemoveBlankPages(result) }
            }

            PdfOperation.ADJUST_CONTRAST -> {
                val adjustContrastInputPath = call.argument<String>("inputPath")!!
                // The three factors are narrowed from Double to Float and passed to
                // convertToGrayscale in the order contrast, brightness, saturation. All three are
                // Float, so a mix-up in that order would still compile.
                val adjustContrast = call.argument<Double>("contrast")!!.toFloat()
                val adjustBrightness = call.argument<Double>("brightness")!!.toFloat()
                val adjustSaturation = call.argument<Double>("saturation")!!.toFloat()
                val adjustContrastOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.convertToGrayscale(
                    this,
                    adjustContrastInputPath,
                    adjustContrast,
                    adjustBrightness,
                    adjustSaturation,
                    adjustContrastOutputPath
                )
                withContext(Dispatchers.Main) { replyAdjustContrast(result) }
            }

            PdfOperation.REMOVE_ANNOTATIONS -> {
                val removeAnnotationsPdfInputPath = call.argument<String>("inputPath")!!
                val removeAnnotationsPdfOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.removeAnnotations(this, removeAnnotationsPdfInputPath, removeAnnotationsPdfOutputPath)
                withContext(Dispatchers.Main) { replyRemoveAnnotations(result) }
            }

            PdfOperation.SANITIZE_PDF -> {
                val sanitizePdfInputPath = call.argument<String>("inputPath")!!
                val sanitizePdfOutputPath = call.argument<String>("outputPath")!!
                // Each of the five flags is a required key, so Dart must send all five even when
                // only one is true. The first missing flag throws, and sanitizeDocument is never
                // called.
                val removeJavaScript = call.argument<Boolean>("removeJavaScript")!!
                val removeMetadata = call.argument<Boolean>("removeMetadata")!!
                val removeEmbeddedFiles = call.argument<Boolean>("removeEmbeddedFiles")!!
                val removeLinks = call.argument<Boolean>("removeLinks")!!
                val removeFonts = call.argument<Boolean>("removeFonts")!!
                // The flags are positional Booleans, so their order here must match
                // sanitizeDocument's parameters; the compiler cannot tell them apart.
                PdfPlugin.sanitizeDocument(
                    this,
                    sanitizePdfInputPath,
                    removeJavaScript,
                    removeMetadata,
                    removeEmbeddedFiles,
                    removeLinks,
                    removeFonts,
                    sanitizePdfOutputPath
                )
                withContext(Dispatchers.Main) { replySanitizePdf(result) }
            }

            PdfOperation.OVERLAY_PDF -> {
                val overlayPdfInputPath = call.argument<String>("inputPath")!!
                val overlayOverlayPath = call.argument<String>("overlayPath")!!
                val overlayPosition = call.argument<String>("position")!!
                // position and isRepeat are passed to overlayPdf as decoded, with no check here.
                val overlayIsRepeat = call.argument<Boolean>("isRepeat")!!
                val overlayPdfOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.overlayPdf(
                    this,
                    overlayPdfInputPath,
                    overlayOverlayPath,
                    overlayPosition,
                    overlayIsRepeat,
                    overlayPdfOutputPath
                )
                withContext(Dispatchers.Main) { replyOverlayPdf(result) }
            }

            PdfOperation.REDACT_PDF -> {
                val redactInputPath = call.argument<String>("inputPath")!!
                // The terms list goes to redactText as is; an empty list is not rejected at this
                // point.
                val terms = call.argument<List<String>>("terms")!!
                val hexColor = call.argument<String>("hexColor")!!
                val redactOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.redactText(this, redactInputPath, terms, hexColor, redactOutputPath)
                withContext(Dispatchers.Main) { replyRedactPdf(result) }
            }

            PdfOperation.MULTI_PAGE_PDF -> {
                val multiPageInputPath = call.argument<String>("inputPath")!!
                // row and column are read as Ints, and a zero or negative value reaches
                // layoutPagesGrid unchecked.
                val multiPageRow = call.argument<Int>("row")!!
                val multiPageColumn = call.argument<Int>("column")!!
                val multiPageShouldAddBorder = call.argument<Boolean>("addBorder")!!
                val multiPageWidth = call.argument<Double>("pageWidth")!!.toFloat()
                val multiPageHeight = call.argument<Double>("pageHeight")!!.toFloat()
                val multiPageOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.layoutPagesGrid(
                    this,
                    multiPageInputPath,
                    multiPageRow,
                    multiPageColumn,
                    multiPageShouldAddBorder,
                    multiPageWidth,
                    multiPageHeight,
                    multiPageOutputPath
                )
                withContext(Dispatchers.Main) { replyMultiPagePdf(result) }
            }

            PdfOperation.ADD_TEXT_WATERMARK -> {
                val addTextWatermarkInputPath = call.argument<String>("inputPath")!!
                val text = call.argument<String>("text")!!
                val fontSize = call.argument<Int>("fontSize")!!
                val hexColor = call.argument<String>("fontHexColor")!!
                val position = call.argument<String>("position")!!
                // alpha becomes a Float opacity, for example 0.35 becomes 0.35f. angle stays a
                // Double, matching the types this call passes to addHeaderText.
                val opacity = call.argument<Double>("alpha")!!.toFloat()
                val angle = call.argument<Double>("angle")!!
                val addTextWatermarkOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.addHeaderText(
                    this,
                    addTextWatermarkInputPath,
                    text,
                    fontSize,
                    hexColor,
                    position,
                    opacity,
                    angle,
                    addTextWatermarkOutputPath
                )
                withContext(Dispatchers.Main) { replyAddTextWatermark(result) }
            }

            PdfOperation.ADD_IMAGE_WATERMARK -> {
                val addImageWatermarkInputPath = call.argument<String>("inputPath")!!
                val watermarkPath = call.argument<String>("watermarkPath")!!
                val width = call.argument<Double>("width")!!.toFloat()
                val height = call.argument<Double>("height")!!.toFloat()
                val position = call.argument<String>("position")!!
                val opacity = call.argument<Double>("alpha")!!.toFloat()
                val angle = call.argument<Double>("angle")!!
                // overlayContent is passed on to addImageStamp as is. width and height are
                // narrowed to Float in the same way as the other sizes.
                val overlayContent = call.argument<Boolean>("overlayContent")!!
                val addImageWatermarkOutputPath = call.argument<String>("outputPath")!!
                PdfPlugin.addImageStamp(
                    this,
                    addImageWatermarkInputPath,
                    watermarkPath,
                    width,
                    height,
                    position,
                    opacity,
                    angle,
                    overlayContent,
                    addImageWatermarkOutputPath
                )
                withContext(Dispatchers.Main) { replyAddImageWatermark(result) }
            }

            PdfOperation.ADD_IMAGES_TO_PDF -> {
                val addImagesToPdfInputPath = call.argument<String>("inputPath")!!
                // Keys are page indexes. The value types of each box are read inside
                // addImageBoxes.
                val imagesData = call.argument<Map<Int, List<Map<String, Any>>>>("data")!!
                val addImagesToPdfOutputPath = call.argument<String>("outputPath")!!
                // imagesData goes to addImageBoxes as decoded, with each box map's values still
                // typed as Any.
                PdfPlugin.addImageBoxes(this, addImagesToPdfInputPath, imagesData, addImagesToPdfOutputPath)
                withContext(Dispatchers.Main) { replyAddImagesToPdf(result) }
            }

            PdfOperation.GIF_TO_PDF -> {
                val imagesFilePath = call.argument<List<String>>("images")!!
                val gifToPdfOutputPath = call.argument<String>("outputPath")!!
                // Every image file is read fully into memory before imagesToPdf is called. A
                // missing or unreadable path throws an IOException here, so imagesToPdf never runs
                // and replyError answers.
                PdfPlugin.imagesToPdf(this, imagesFilePath.map { File(it).readBytes() }, gifToPdfOutputPath)
                withContext(Dispatchers.Main) { replyGifToPdf(result) }
            }
        }
    } catch (e: InvalidPasswordException) {
        // PDFBox's InvalidPasswordException is an IOException subclass, so this clause must stay
        // before the generic one or it would never be reached. It answers through
        // replyPasswordError with the operation and the exception.
        withContext(Dispatchers.Main) { replyPasswordError(operation, e, result) }
    } catch (e: Exception) {
        // Any other Exception ends here, including a NullPointerException from a missing argument
        // and a ClassCastException from a mistyped one. Errors that are not Exceptions, such as
        // OutOfMemoryError, are not caught by this clause.
        withContext(Dispatchers.Main) { replyError(operation, e, result) }
    }
}
