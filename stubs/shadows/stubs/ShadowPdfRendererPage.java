// Stand-in for a page of Android's PdfRenderer, which does not run under Robolectric (a renderer
// is not rebuilt here): a Robolectric shadow, registered in robolectric.properties, that draws the
// page with pdfbox-android. Only the members that PdfPlugin calls.
package stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import com.tom_roush.pdfbox.pdmodel.PDPage;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
  private ShadowPdfRenderer document;
  private int index;

  @Implementation
  protected void __constructor__(PdfRenderer renderer, int index) {
    this.document = Shadow.extract(renderer);
    this.index = index;
  }

  /** Width in points, as the page is shown (its rotation applied). */
  @Implementation
  protected int getWidth() {
    PDPage page = document.document.getPage(index);
    return (int) (page.getRotation() % 180 == 0 ? page.getCropBox().getWidth() : page.getCropBox().getHeight());
  }

  /** Height in points, as the page is shown (its rotation applied). */
  @Implementation
  protected int getHeight() {
    PDPage page = document.document.getPage(index);
    return (int) (page.getRotation() % 180 == 0 ? page.getCropBox().getHeight() : page.getCropBox().getWidth());
  }

  /**
   * Draws the page over what the bitmap holds, leaving its background as it is. transform maps
   * page points to bitmap pixels; without one, the page fills the bitmap.
   */
  @Implementation
  protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode)
      throws IOException {
    Canvas canvas = new Canvas(destination);
    if (destClip != null) {
      canvas.clipRect(destClip);
    }
    if (transform == null) {
      canvas.scale(
          destination.getWidth() / (float) getWidth(), destination.getHeight() / (float) getHeight());
    } else {
      canvas.concat(transform);
    }
    Paint background = new Paint();
    background.setColor(Color.TRANSPARENT);
    document.renderer.renderPageToGraphics(index, background, canvas);
  }

  @Implementation
  protected void close() {}
}
