package app.webcontent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import org.jetbrains.annotations.NotNull;

/** Registers WebContentViewFactory, so that an app can create a WebContentView as a "webview". */
public final class WebContentPlugin implements FlutterPlugin {
  public static final String VIEW_TYPE = "webview";

  @Override
  public void onAttachedToEngine(@NotNull FlutterPluginBinding binding) {
    binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new WebContentViewFactory());
  }

  @Override
  public void onDetachedFromEngine(@NotNull FlutterPluginBinding binding) {}
}
