package app.pdf

import com.tom_roush.harmony.awt.AWTColor

object PdfUtils {
    /** "#RRGGBB" or "#AARRGGBB", the "#" optional; the alpha digits are not used. */
    fun parseColor(hex: String): AWTColor = AWTColor(hex.removePrefix("#").takeLast(6).toInt(16))

    /**
     * The lower-left corner of a width x height box placed inside the rectangle (llx, lly)-(urx,
     * ury). position names the row (top, center, bottom) and column (left, center, right), as in
     * "topLeft" or "bottomCenter"; a part it leaves out is centered. marginType ("small",
     * "medium" or "large") keeps the box that far from the edges it sits at.
     */
    fun computePosition(
        llx: Float,
        lly: Float,
        urx: Float,
        ury: Float,
        position: String,
        marginType: String,
        width: Float,
        height: Float
    ): Pair<Float, Float> {
        val margin = when (marginType) {
            "small" -> 10f
            "large" -> 40f
            else -> 20f
        }
        val name = position.lowercase()
        val x = when {
            "left" in name -> llx + margin
            "right" in name -> urx - margin - width
            else -> (llx + urx - width) / 2
        }
        val y = when {
            "bottom" in name -> lly + margin
            "top" in name -> ury - margin - height
            else -> (lly + ury - height) / 2
        }
        return Pair(x, y)
    }
}
