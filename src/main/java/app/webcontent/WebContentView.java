/*
 * Shows HTML text or a URL in a WebView that Flutter embeds as a platform view. The constructor
 * reads width, height, content and url from the creation map and lays the view out at width by
 * height. It loads the url if one is given, or else the content, then turns on script and
 * wide-viewport settings. dispose destroys the WebView.
 */
package app.webcontent;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebContentView implements PlatformView {
  @NotNull public final WebView webView;
  @Nullable public Map<String, ?> params;

  public WebContentView(@NotNull Context context, int id, @Nullable Map<String, ?> params) {
    Intrinsics.checkNotNullParameter(context, "context");
    webView = new WebView(context);
    this.params = params;

    // params, width and height must be present or checkNotNull throws. intValue drops fractions,
    // so a width of 320.9 lays out at 320.
    Intrinsics.checkNotNull(this.params);
    var width = (Number) this.params.get("width");
    Intrinsics.checkNotNull(width);
    var finalWidth = width.intValue();
    var height = (Number) this.params.get("height");
    Intrinsics.checkNotNull(height);
    var finalHeight = height.intValue();
    var content = (String) this.params.get("content");
    var url = (String) this.params.get("url");
    webView.layout(0, 0, finalWidth, finalHeight);

    System.out.print("\nurl : " + url);
    if (url != null) {
      webView.loadUrl(url);
    } else {
      // If both url and content are absent, String.valueOf turns the null content into the text
      // "null".
      webView.loadDataWithBaseURL(null, String.valueOf(content), "text/HTML", "UTF-8", null);
    }
    webView.setInitialScale(1);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLoadWithOverviewMode(true);
  }

  @NotNull
  @Override
  public View getView() {
    return webView;
  }

  @Override
  public void dispose() {
    webView.destroy();
  }
}
