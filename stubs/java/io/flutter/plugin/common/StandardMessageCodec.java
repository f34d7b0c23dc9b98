package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter embedding's standard codec (see {@link MessageCodec}).
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
