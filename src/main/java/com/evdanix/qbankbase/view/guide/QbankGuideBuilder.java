package com.evdanix.qbankbase.view.guide;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a first-use guide over a target view: the screen dimmed (alpha 0-255) but for the target,
 * lit as a rectangle (style 0) or an oval (1) with its corner, padding and offset (dp), and the
 * guide's pieces beside it. Outside touches go through when outsideTouchable, else any tap closes it.
 */
public class QbankGuideBuilder {

    public interface QbankGuideListener {
        void onShown();

        void onDismiss();
    }

    View target;
    int alpha = 150;
    int highlightStyle;
    int highlightCorner;
    int highlightPadding;
    int highlightOffset;
    boolean overlayTarget;
    boolean outsideTouchable;
    QbankGuideListener listener;
    final List<QbankGuideComponent> components = new ArrayList<>();

    public QbankGuideBuilder setTargetView(View target) {
        this.target = target;
        return this;
    }

    public QbankGuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public QbankGuideBuilder setHighlightStyle(int style) {
        this.highlightStyle = style;
        return this;
    }

    public QbankGuideBuilder setHighlightCorner(int corner) {
        this.highlightCorner = corner;
        return this;
    }

    public QbankGuideBuilder setHighlightPadding(int padding) {
        this.highlightPadding = padding;
        return this;
    }

    public QbankGuideBuilder setHighlightOffset(int offset) {
        this.highlightOffset = offset;
        return this;
    }

    /** Whether the dim covers the target too. */
    public QbankGuideBuilder setOverlayTarget(boolean overlayTarget) {
        this.overlayTarget = overlayTarget;
        return this;
    }

    public QbankGuideBuilder setOutsideTouchable(boolean outsideTouchable) {
        this.outsideTouchable = outsideTouchable;
        return this;
    }

    public QbankGuideBuilder setGuideListener(QbankGuideListener listener) {
        this.listener = listener;
        return this;
    }

    public QbankGuideBuilder addComponent(QbankGuideComponent component) {
        components.add(component);
        return this;
    }

    public QbankGuideView create() {
        return new QbankGuideView(this);
    }
}
