/*
 * Stand-in for the Flutter engine's DartExecutor (io.flutter:flutter_embedding, not served here):
 * the messenger of the page's channels. It keeps each channel's handler, which the FlutterFragment
 * stand-in asks as the page would.
 */
package io.flutter.embedding.engine.dart;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, BasicMessageChannel.MessageHandler<String>> channels = new LinkedHashMap<>();

    @Override
    public void setMessageHandler(String channel, BasicMessageChannel.MessageHandler<String> handler) {
        channels.put(channel, handler);
    }

    public Map<String, BasicMessageChannel.MessageHandler<String>> getChannels() {
        return channels;
    }
}
