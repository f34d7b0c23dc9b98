/*
 * When attached to a Flutter engine, registers a HikYunmouViewFactory, given the engine's binary
 * messenger, under the platform view type "plugin:hik_player"; detaching from the engine releases
 * nothing.
 */
package com.hikvision.yunmou.hik_yunmou;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class HikYunmouPlugin implements FlutterPlugin {

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(
                "plugin:hik_player", new HikYunmouViewFactory(flutterPluginBinding.getBinaryMessenger())
        );
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
