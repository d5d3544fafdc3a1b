// Stand-in for Android's PdfRenderer, which does not run under Robolectric (a renderer is not
// rebuilt here): a Robolectric shadow, registered in robolectric.properties, that hands the work
// on to pdfbox-android. Only the members that PdfPlugin calls.
package stubs;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
  @RealObject private PdfRenderer realRenderer;
  private ParcelFileDescriptor input;
  PDDocument document;
  PDFRenderer renderer;

  /** As Android's renderer does, this one owns input and closes it when it is closed. */
  @Implementation
  protected void __constructor__(ParcelFileDescriptor input) throws IOException {
    this.input = input;
    document = PDDocument.load(new FileInputStream(input.getFileDescriptor()));
    renderer = new PDFRenderer(document);
  }

  @Implementation
  protected int getPageCount() {
    return document.getNumberOfPages();
  }

  @Implementation
  protected PdfRenderer.Page openPage(int index) {
    return ReflectionHelpers.callConstructor(
        PdfRenderer.Page.class,
        ClassParameter.from(PdfRenderer.class, realRenderer),
        ClassParameter.from(int.class, index));
  }

  @Implementation
  protected void close() throws IOException {
    document.close();
    input.close();
  }
}
