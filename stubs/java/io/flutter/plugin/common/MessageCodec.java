/*
 * Stand-in for the Flutter embedding's MessageCodec (io.flutter:flutter_embedding, not served
 * here): the stand-in channels pass strings as they are, so a codec only names the message type.
 */
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
