// Stand-in for the Flutter engine's message codec (the engine is not rebuilt here): the host
// hands values over already decoded, so only the shared instance is needed.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
  public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

  private StandardMessageCodec() {}
}
