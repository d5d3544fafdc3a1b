/*
 * Top-level helpers that each answer one pdflib call through a MethodChannel.Result, calling it
 * once per reply. A success reply carries either null or a gathered value: lists of written paths,
 * per-page maps, metadata strings or a flag. Both error helpers use the operation's method string
 * as the error details, so a failed reply names the call it belongs to.
 */
package app.pdf

import io.flutter.plugin.common.MethodChannel.Result

// The replies that PdfPlugin.handlePdfCall sends, one each call. Operations that write files
// answer null; the others answer their value.

fun replyPlatformVersion(result: Result, platformVersion: String) = result.success(platformVersion)
fun replyMergePdfs(result: Result) = result.success(null)
/**
 * The list of paths written for the groups, in the order the paths are given.
 */
fun replySplitPdfs(result: Result, outputPaths: List<String>) = result.success(outputPaths)
fun replyExtractPages(result: Result) = result.success(null)
fun replyInsertPdfs(result: Result) = result.success(null)
fun replyDeletePages(result: Result) = result.success(null)
fun replyReorderPdf(result: Result) = result.success(null)
fun replyRotatePdf(result: Result) = result.success(null)
fun replyPdfToImagePdf(result: Result) = result.success(null)
fun replyPdfToImages(result: Result, outputPaths: List<String>) = result.success(outputPaths)
fun replyPdfToLongImage(result: Result) = result.success(null)
fun replyImagesToPdf(result: Result) = result.success(null)
fun replyExtractImages(result: Result, outputPaths: List<String>) = result.success(outputPaths)
/**
 * Keys are 0-based page indexes, and only the pages asked for appear.
 */
fun replyExtractTexts(result: Result, perPageTexts: Map<Int, String>) = result.success(perPageTexts)
fun replyEncryptPdf(result: Result) = result.success(null)
fun replyDecryptPdf(result: Result) = result.success(null)
fun replyGetMetadata(result: Result, metadata: Map<String, String>) = result.success(metadata)
fun replyEditMetadata(result: Result) = result.success(null)
/**
 * Keys are page indexes and values are degrees. The getPdfRotate test expects a map that holds
 * only the rotated page, as in {1: 270}.
 */
fun replyGetPdfRotate(result: Result, rotations: Map<Int, Int>) = result.success(rotations)
fun replyCropPdf(result: Result) = result.success(null)
fun replyResizePdf(result: Result) = result.success(null)
fun replyCheckPasswordProtected(result: Result, isPasswordProtected: Boolean) = result.success(isPasswordProtected)
fun replyAddNumberPage(result: Result) = result.success(null)
fun replyAddBackgroundColor(result: Result) = result.success(null)
fun replyRemoveBlankPages(result: Result) = result.success(null)
fun replyAdjustContrast(result: Result) = result.success(null)
fun replyRemoveAnnotations(result: Result) = result.success(null)
fun replySanitizePdf(result: Result) = result.success(null)
fun replyOverlayPdf(result: Result) = result.success(null)
fun replyRedactPdf(result: Result) = result.success(null)
fun replyMultiPagePdf(result: Result) = result.success(null)
fun replyAddTextWatermark(result: Result) = result.success(null)
fun replyAddImageWatermark(result: Result) = result.success(null)
fun replyAddImagesToPdf(result: Result) = result.success(null)
fun replyGifToPdf(result: Result) = result.success(null)

/**
 * Password failures get the code INVALID_PASSWORD, apart from the general ERROR. The message is
 * passed on as it is and may be null. The details are the method string, such as "decryptPdf".
 */
fun replyPasswordError(operation: PdfOperation, e: Exception, result: Result) =
    result.error("INVALID_PASSWORD", e.message, operation.method)

/**
 * The message is never null here: if the exception has no message, it falls back to e.toString(),
 * which includes the exception's class name.
 */
fun replyError(operation: PdfOperation, e: Exception, result: Result) =
    result.error("ERROR", e.message ?: e.toString(), operation.method)
