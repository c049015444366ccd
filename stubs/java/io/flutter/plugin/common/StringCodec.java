/*
 * Stand-in for the Flutter embedding's StringCodec (io.flutter:flutter_embedding, not served
 * here): the codec of string messages.
 */
package io.flutter.plugin.common;

public final class StringCodec implements MessageCodec<String> {

    public static final StringCodec INSTANCE = new StringCodec();

    private StringCodec() {
    }
}
