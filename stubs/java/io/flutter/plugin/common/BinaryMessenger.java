package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's messenger between Dart and the platform, implemented by the
 * engine (the host). The stand-in channels carry the calls as Java objects, not encoded bytes.
 */
public interface BinaryMessenger {

    /** Platform → Dart: a call on the channel. */
    void send(String channel, MethodCall call);

    /** Dart → platform: the calls on the channel go to this handler (null: to none). */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
