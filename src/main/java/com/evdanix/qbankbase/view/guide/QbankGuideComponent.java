package com.evdanix.qbankbase.view.guide;

/**
 * A piece of a guide: its layout, placed at a side of the target (anchor 1 left, 2 top, 3 right,
 * 4 bottom), its end lined up with the target's end (fitPosition 32) or its start, moved by the
 * offsets (dp).
 */
public class QbankGuideComponent {

    int layoutId;
    int anchor;
    int fitPosition;
    int xOffset;
    int yOffset;

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setFitPosition(int fitPosition) {
        this.fitPosition = fitPosition;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
