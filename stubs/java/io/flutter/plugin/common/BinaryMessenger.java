/*
 * Stand-in for the Flutter embedding's BinaryMessenger (io.flutter:flutter_embedding, not served
 * here): what a message channel is opened on. Only the registration a channel makes.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<String> handler);
}
