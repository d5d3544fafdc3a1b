/*
 * Lists the operations that the "pdflib" channel accepts and gives each one its method string.
 * fromMethod turns an incoming method name back into its operation, and gives null for any name
 * that matches no constant.
 */
package app.pdf

/** The operations of the "pdflib" channel. A call's method is its constant in lowerCamelCase. */
enum class PdfOperation {
    GET_PLATFORM_VERSION,
    MERGE_PDFS,
    SPLIT_PDFS,
    EXTRACT_PAGES,
    INSERT_PDFS,
    DELETE_PAGES_FROM_PDF,
    REORDER_PDF,
    ROTATE_PDF,
    PDF_TO_IMAGE_PDF,
    PDF_TO_IMAGES,
    PDF_TO_LONG_IMAGE,
    IMAGES_TO_PDF,
    EXTRACT_IMAGES,
    EXTRACT_TEXTS,
    ENCRYPT_PDF,
    DECRYPT_PDF,
    GET_METADATA,
    EDIT_METADATA,
    GET_PDF_ROTATE,
    CROP_PDF,
    RESIZE_PDF,
    CHECK_PASSWORD_PROTECTED_PDF,
    ADD_NUMBER_PAGE,
    ADD_BACKGROUND_COLOR,
    REMOVE_BLANK_PAGES,
    ADJUST_CONTRAST,
    REMOVE_ANNOTATIONS,
    SANITIZE_PDF,
    OVERLAY_PDF,
    REDACT_PDF,
    MULTI_PAGE_PDF,
    ADD_TEXT_WATERMARK,
    ADD_IMAGE_WATERMARK,
    ADD_IMAGES_TO_PDF,
    GIF_TO_PDF;

    /** MERGE_PDFS gives "mergePdfs". */
    val method: String = name.lowercase().split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
        .replaceFirstChar(Char::lowercase)

    companion object {
        // Searches all entries in order and compares case-sensitively. "getPdfRotate" gives
        // GET_PDF_ROTATE, while "GetPdfRotate" gives null.
        fun fromMethod(method: String): PdfOperation? = entries.firstOrNull { it.method == method }
    }
}
