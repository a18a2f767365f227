/*
 * Provides rasterized icons for Python endpoints, each loaded from an SVG resource through this
 * class's class loader when its holder class is initialized. The framework icons are in the nested
 * class, so Java loads them only when that class is first used.
 */
package com.intellij.python.endpoints;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class PythonEndpointsIcons {
  /**
   * Hands the path, cache key and flags unchanged to the IconManager, and this class's loader
   * resolves the resource path.
   */
  private static @NotNull Icon load(@NotNull String path, int cacheKey, int flags) {
    return IconManager.getInstance().loadRasterizedIcon(path, PythonEndpointsIcons.class.getClassLoader(), cacheKey, flags);
  }

  public static final @NotNull Icon AppMisc = load("icons/com/intellij/python/endpoints/appMisc.svg", 1773689550, 2);
  public static final @NotNull Icon AppNeutral = load("icons/com/intellij/python/endpoints/appNeutral.svg", 38094612, 2);

  public static final class Frameworks {
    public static final @NotNull Icon AppDjango = load("icons/com/intellij/python/endpoints/frameworks/appDjango.svg", 1369997167, 2);
    public static final @NotNull Icon AppFastApi = load("icons/com/intellij/python/endpoints/frameworks/appFastApi.svg", 1455449641, 2);
    public static final @NotNull Icon AppFlask = load("icons/com/intellij/python/endpoints/frameworks/appFlask.svg", -85069302, 2);
  }
}
