/*
 * Builds the Flutter platform views: the engine calls create for each new view, and every view
 * receives the one messenger this factory was given, so all views share it.
 */
package com.hikvision.yunmou.hik_yunmou;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the "plugin:hik_player" views; each one talks over the engine's messenger.
 */
public class HikYunmouViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public HikYunmouViewFactory(BinaryMessenger messenger) {
        // StandardMessageCodec decodes the creation params that arrive as args in create.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return new HikYunmouView(context, viewId, args, messenger);
    }
}
