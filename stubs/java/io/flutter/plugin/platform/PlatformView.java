package io.flutter.plugin.platform;

import android.view.View;

/**
 * Stand-in for the Flutter embedding's platform view: an Android view that the engine shows in
 * the Flutter UI, disposed of when Dart drops it.
 */
public interface PlatformView {
    View getView();

    void dispose();
}
