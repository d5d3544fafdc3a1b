// Stand-in for the Flutter engine's platform view factory (the engine is not rebuilt here).
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
  protected PlatformViewFactory(StandardMessageCodec createArgsCodec) {}

  /** args are the creation arguments, already decoded. */
  public abstract PlatformView create(Context context, int viewId, Object args);
}
