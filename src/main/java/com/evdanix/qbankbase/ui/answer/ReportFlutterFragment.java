/*
 * Hosts a Flutter page and, when created, registers two string message channels on its engine's
 * Dart executor. The content of each incoming message is ignored; its Reply is passed to the
 * ReportFlutterCallback, which answers the Dart side through it.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

/** The AI class's report page in Flutter: its page asks the host for the figures and the report through two channels. */
public class ReportFlutterFragment extends FlutterFragment {

    public interface ReportFlutterCallback {
        void statisticRequest(BasicMessageChannel.Reply<String> reply);

        void finishReport(BasicMessageChannel.Reply<String> reply);

        void analysisOfAllTheQuestionsReport(String nodeName);
    }

    private ReportFlutterCallback callback;

    /**
     * Must be called before the Dart page sends on either channel, because both handlers call the
     * callback directly.
     */
    public void setCallback(ReportFlutterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The message text is not read; only the reply is passed on, so the figures go back to the
        // page on this same channel.
        new BasicMessageChannel<String>(getFlutterEngine().getDartExecutor(), "qbank_report_statistic", StringCodec.INSTANCE).setMessageHandler(new BasicMessageChannel.MessageHandler<String>() {
            @Override
            public void onMessage(String message, BasicMessageChannel.Reply<String> reply) {
                callback.statisticRequest(reply);
            }
        });
        new BasicMessageChannel<String>(getFlutterEngine().getDartExecutor(), "qbank_report_finish", StringCodec.INSTANCE).setMessageHandler(new BasicMessageChannel.MessageHandler<String>() {
            @Override
            public void onMessage(String message, BasicMessageChannel.Reply<String> reply) {
                callback.finishReport(reply);
            }
        });
    }
}
