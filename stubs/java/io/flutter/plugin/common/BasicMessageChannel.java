/*
 * Stand-in for the Flutter embedding's message channel (io.flutter:flutter_embedding, not served
 * here; the engine and the Dart page can't run): a named channel of a FlutterFragment stand-in.
 * The page's request reaches the host's handler, which answers through a Reply; the page shows
 * each answer.
 */
package io.flutter.plugin.common;

import io.flutter.embedding.android.FlutterFragment;

public class BasicMessageChannel<T> {

    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final FlutterFragment page;
    private final String name;

    public BasicMessageChannel(FlutterFragment page, String name) {
        this.page = page;
        this.name = name;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        page.addChannel(name, (MessageHandler<String>) (MessageHandler<?>) handler);
    }
}
