/*
 * Sends method calls over the PDF plug-in's channel through ChannelTest's helpers and checks each
 * reply: a success value, an error code with details, or notImplemented. Outputs are checked by
 * the text read back from each page.
 */
package app.pdf

import android.os.Build
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

class PdfPluginTest : ChannelTest() {
    @Test
    fun getPlatformVersionAnswersTheAndroidRelease() {
        assertEquals("Android ${Build.VERSION.RELEASE}", ok("getPlatformVersion"))
    }

    @Test
    fun anUnknownMethodIsNotImplemented() {
        // mergePdf, without the s, is not a method the plug-in answers, so the reply is
        // notImplemented rather than an error.
        assertTrue(call("mergePdf").notImplemented)
    }

    @Test
    fun mergePdfsKeepsEveryPageInOrder() {
        val first = pdf("a.pdf", 2, "A")
        val second = pdf("b.pdf", 3, "B")
        assertEquals(null, ok("mergePdfs", "inputPaths" to listOf(first, second), "outputPath" to path("out.pdf")))
        assertEquals(listOf("A 1", "A 2", "B 1", "B 2", "B 3"), texts(path("out.pdf")))
    }

    @Test
    fun aWrongPasswordGetsItsOwnErrorAndAnyOtherFailureTheGenericOne() {
        val input = pdf("in.pdf", 1)
        open(input) {
            it.protect(StandardProtectionPolicy("owner", "user", AccessPermission()))
            it.save(path("locked.pdf"))
        }
        // The locked file opens with the user password "user" or the owner password "owner", so
        // "nope" must be refused as a wrong password.
        val wrong = call("decryptPdf", "inputPath" to path("locked.pdf"), "password" to "nope", "outputPath" to path("out.pdf"))
        assertEquals("INVALID_PASSWORD", wrong.errorCode)
        assertEquals("decryptPdf", wrong.errorDetails)

        // A missing input is not a password problem, so it gets the generic code, while the
        // details still carry the method name.
        val missing = call("decryptPdf", "inputPath" to path("missing.pdf"), "password" to "user", "outputPath" to path("out.pdf"))
        assertEquals("ERROR", missing.errorCode)
        assertEquals("decryptPdf", missing.errorDetails)
        assertFalse(File(path("out.pdf")).exists())
    }

    @Test
    fun aMissingArgumentGetsAnErrorReply() {
        // Without outputPath the call still answers, with the generic error code.
        val reply = call("mergePdfs", "inputPaths" to listOf(pdf("a.pdf", 1)))
        assertEquals("ERROR", reply.errorCode)
    }
}
