package io.flutter.plugin.platform;

/**
 * Stand-in for the Flutter embedding's registry of platform view types, kept by the engine.
 */
public interface PlatformViewRegistry {
    /** false when the type is already registered. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
