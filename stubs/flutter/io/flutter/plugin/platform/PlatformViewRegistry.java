// Stand-in for the Flutter engine's platform view registry (the engine is not rebuilt here): it
// keeps each factory under its view type, where the host looks it up to create a view.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public final class PlatformViewRegistry {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();

  /** False where the view type already has a factory. */
  public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
    return factories.putIfAbsent(viewTypeId, factory) == null;
  }

  public PlatformViewFactory getFactory(String viewTypeId) {
    return factories.get(viewTypeId);
  }
}
