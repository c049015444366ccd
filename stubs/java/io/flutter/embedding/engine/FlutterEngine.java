/*
 * Stand-in for the Flutter engine (io.flutter:flutter_embedding, not served here; the engine and
 * its Dart page can't run): it holds the Dart executor that the page's channels are opened on.
 */
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}
