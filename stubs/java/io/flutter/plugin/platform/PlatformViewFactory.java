package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

/**
 * Stand-in for the Flutter embedding's factory of one platform view type; the engine calls create
 * when Dart shows a view of that type.
 */
public abstract class PlatformViewFactory {
    /** The creation arguments come as objects (see {@link MessageCodec}): the codec is only named. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
