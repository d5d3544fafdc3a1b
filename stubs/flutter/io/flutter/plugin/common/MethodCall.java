// Stand-in for the Flutter engine's method call (the engine is not rebuilt here): a method name
// and its arguments as StandardMessageCodec delivers them, a map of argument names to values.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
  public final String method;
  public final Object arguments;

  public MethodCall(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  /** The argument under key, or null where the map has none. */
  @SuppressWarnings("unchecked")
  public <T> T argument(String key) {
    return (T) ((Map<?, ?>) arguments).get(key);
  }
}
