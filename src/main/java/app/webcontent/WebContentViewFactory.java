/*
 * Builds one WebContentView per Flutter platform-view request, decoding creation arguments with
 * StandardMessageCodec.
 */
package app.webcontent;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WebContentViewFactory extends PlatformViewFactory {

  public WebContentViewFactory() {
    super(StandardMessageCodec.INSTANCE);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public PlatformView create(@Nullable Context context, int viewId, @Nullable Object args) {
    // Non-Map args fail this cast. Null args pass it but fail in WebContentView, and a null
    // context throws here.
    var map = (Map<String, ?>) args;
    Intrinsics.checkNotNull(context);
    return new WebContentView(context, viewId, map);
  }
}
