package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's message codec. The stand-in channels carry Java objects as
 * they are, so no codec encodes anything; a plugin only names one.
 */
public interface MessageCodec<T> {
}
