// Stand-in for Android's PdfDocument, which does not run under Robolectric (a PDF writer is not
// rebuilt here): a Robolectric shadow, registered in robolectric.properties, that writes with
// pdfbox-android. Each finished page becomes a page of the size given, holding as one image what
// was drawn on its canvas. Only the members that PdfPlugin calls.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;

import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {
  private PDDocument document;
  private Bitmap pageBitmap;

  @Implementation
  protected void __constructor__() {
    document = new PDDocument();
  }

  /** The page's canvas draws on a bitmap of the page's size, one pixel a point. */
  @Implementation
  protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
    pageBitmap =
        Bitmap.createBitmap(
            pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
    return ReflectionHelpers.callConstructor(
        PdfDocument.Page.class,
        ClassParameter.from(Canvas.class, new Canvas(pageBitmap)),
        ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
  }

  @Implementation
  protected void finishPage(PdfDocument.Page page) throws IOException {
    float width = page.getInfo().getPageWidth();
    float height = page.getInfo().getPageHeight();
    PDPage pdPage = new PDPage(new PDRectangle(width, height));
    document.addPage(pdPage);
    try (PDPageContentStream content = new PDPageContentStream(document, pdPage)) {
      content.drawImage(LosslessFactory.createFromImage(document, pageBitmap), 0, 0, width, height);
    }
  }

  @Implementation
  protected void writeTo(OutputStream out) throws IOException {
    document.save(out);
  }

  @Implementation
  protected void close() throws IOException {
    document.close();
  }
}
