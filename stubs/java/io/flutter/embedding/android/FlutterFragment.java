/*
 * Stand-in for the Flutter embedding's FlutterFragment (io.flutter:flutter_embedding, not served
 * here): the engine and its Dart page can't run. Once shown, it asks each channel opened on its
 * engine once, as the page does when it starts, and shows the answers as plain text.
 */
package io.flutter.embedding.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

public class FlutterFragment extends Fragment {

    private final FlutterEngine engine = new FlutterEngine();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private TextView page;

    public FlutterEngine getFlutterEngine() {
        return engine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        page = new TextView(getActivity());
        page.setPadding(32, 32, 32, 32);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(page);
        return scroll;
    }

    @Override
    public void onStart() {
        super.onStart();
        for (final Map.Entry<String, BasicMessageChannel.MessageHandler<String>> channel : engine.getDartExecutor().getChannels().entrySet()) {
            channel.getValue().onMessage("", new BasicMessageChannel.Reply<String>() {
                @Override
                public void reply(String reply) {
                    answers.put(channel.getKey(), reply);
                    show();
                }
            });
        }
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            text.append(answer.getKey()).append(": ").append(answer.getValue()).append("\n\n");
        }
        page.setText(text);
    }
}
