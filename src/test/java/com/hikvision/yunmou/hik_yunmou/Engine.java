/*
 * Gives a plugin, under test, the engine side it talks to. The constructor attaches the plugin
 * with this object as both messenger and view registry, so the plugin's channel handlers and view
 * factories land in the two maps. call() plays a Dart method call into a stored handler and lets
 * the main thread run until a reply comes. send() records the plugin's calls toward Dart as event
 * lines, which await() looks for. log holds both kinds of line in the order they came.
 */
package com.hikvision.yunmou.hik_yunmou;

import com.valvivia.aioy.aiot_valvivia.AppRun;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * The Flutter engine's part, and no more (the engine is a host program): attaches a plugin, makes
 * views through the registered factories, carries Dart's calls on a channel (only what the
 * standard codec can carry) and waits for their replies on the main thread, and logs (and prints)
 * each reply and each call to Dart.
 */
public class Engine implements BinaryMessenger, PlatformViewRegistry {
    public final List<String> log = new ArrayList<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public Engine(FlutterPlugin plugin) {
        // The plugin registers here, so handlers and factories exist only after this call.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(this, this));
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // The first factory for a view type stays, and a later one is refused with false.
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        // A later handler for the same channel replaces the earlier one.
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        // Only the method name is logged; the arguments are not kept.
        add("event " + call.method);
    }

    public PlatformView createView(String viewType, int viewId) {
        // Throws NullPointerException for a view type with no registered factory; the creation
        // arguments are null.
        return factories.get(viewType).create(RuntimeEnvironment.getApplication(), viewId, null);
    }

    /** Dart's call on the channel, arguments given as key, value, ...; the reply once it came. */
    public Object call(String channel, String method, Object... keyValues) throws InterruptedException {
        Map<String, Object> arguments = new HashMap<>();
        // Keys and values alternate, so an odd count fails on the last key and a key that is not a
        // String fails its cast.
        for (int i = 0; i < keyValues.length; i += 2) {
            arguments.put((String) keyValues[i], encodable(keyValues[i + 1]));
        }
        // A one-slot array lets the Result callbacks write the reply back.
        Object[] reply = new Object[1];
        handlers.get(channel).onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
                add("reply " + method + ": " + result);
            }

            @Override
            public void notImplemented() {
                reply[0] = "not implemented";
                add("reply " + method + ": not implemented");
            }
        });
        // A handler that answers success(null) leaves the slot empty, so this waits the full 5000
        // limit and returns null.
        AppRun.idleUntil(() -> reply[0] != null, 5000);
        return reply[0];
    }

    /** What Dart's standard codec can carry: null, booleans, numbers, strings, lists and maps of them. */
    private static Object encodable(Object value) {
        // Lists and maps are checked element by element at any depth, and the value passed in is
        // returned unchanged.
        if (value instanceof List) {
            ((List<?>) value).forEach(Engine::encodable);
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> encodable(v));
        } else if (value != null && !(value instanceof Boolean || value instanceof Number || value instanceof String)) {
            // A Calendar argument, for example, fails here, while its times as Long values pass.
            throw new IllegalArgumentException("Unsupported value: " + value);
        }
        return value;
    }

    /** Lets the main thread run until Dart was called with this method. */
    public boolean await(String method) throws InterruptedException {
        // Matches an exact event line anywhere in the log, so a call made before await is found
        // too.
        return AppRun.idleUntil(() -> log.contains("event " + method), 5000);
    }

    private void add(String line) {
        log.add(line);
        // Printed lines go to System.out, which HikYunmouPluginTest captures.
        System.out.println(line);
    }
}
