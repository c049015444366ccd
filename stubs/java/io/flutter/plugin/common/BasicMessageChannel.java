/*
 * Stand-in for the Flutter embedding's message channel (io.flutter:flutter_embedding, not served
 * here; the engine and the Dart page can't run): a named channel on the engine's messenger.
 * The page's request reaches the host's handler, which answers through a Reply; the page shows
 * each answer.
 */
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {

    public interface Reply<T> {
        void reply(T reply);
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        messenger.setMessageHandler(name, (MessageHandler<String>) (MessageHandler<?>) handler);
    }
}
