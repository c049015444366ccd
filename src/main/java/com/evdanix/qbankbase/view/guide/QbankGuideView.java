/*
 * Dims the whole window with a full-screen layer added to the activity's decor view, cuts a padded
 * hole over the builder's target so it stays visible, and places each builder component around
 * that hole. show reads the target's position and size once, so the target must already be laid
 * out, and the hole and pieces do not follow later moves. A tap ends the guide through dismiss
 * when cancelable. The builder's listener hears onShown after the layer is attached and onDismiss
 * after it is removed.
 */
package com.evdanix.qbankbase.view.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

/** A guide built by QbankGuideBuilder, over the screen's content until tapped or dismissed. */
public class QbankGuideView {

    private final QbankGuideBuilder builder;
    private FrameLayout overlay;
    /**
     * Read only in show: false, the default, makes the layer appear at once with no fade.
     */
    private boolean animationEnabled;
    /**
     * Read at each tap, so it can be changed while the guide is showing.
     */
    private boolean cancelable = true;

    QbankGuideView(QbankGuideBuilder builder) {
        this.builder = builder;
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    /** Whether a tap on the guide closes it. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show(Activity activity) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final float density = activity.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        int[] rootAt = new int[2];
        builder.target.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // Padding and offset are in dp and are added on every side: 4 + 2 at density 2 gives 12
        // px.
        float pad = (builder.highlightPadding + builder.highlightOffset) * density;
        // Target bounds in the decor view's own coordinates: the target's window position minus
        // the decor view's window position, grown by pad.
        final RectF lit = new RectF(at[0] - rootAt[0] - pad, at[1] - rootAt[1] - pad,
                at[0] - rootAt[0] + builder.target.getWidth() + pad, at[1] - rootAt[1] + builder.target.getHeight() + pad);
        overlay = new FrameLayout(activity) {
            private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                // FrameLayout skips onDraw unless setWillNotDraw(false) is called. The software
                // layer makes the CLEAR paint erase only this layer's dim color, so the hole shows
                // the content beneath it.
                setWillNotDraw(false);
                setLayerType(LAYER_TYPE_SOFTWARE, null);
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }

            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
                // With overlayTarget the target is dimmed like the rest. Otherwise style 1 cuts an
                // oval, and any other value cuts a rounded rect whose corner radius is scaled from
                // dp.
                if (!builder.overlayTarget) {
                    float corner = builder.highlightCorner * density;
                    if (builder.highlightStyle == 1) {
                        canvas.drawOval(lit, clear);
                    } else {
                        canvas.drawRoundRect(lit, corner, corner, clear);
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && cancelable) {
                    dismiss();
                }
                // Returning true keeps touches from reaching the content beneath. With
                // outsideTouchable they go on to it, and Android then sends the rest of that
                // gesture there, so the UP that dismisses reaches this view only while touches are
                // consumed.
                return !builder.outsideTouchable;
            }
        };
        // Read once, like the hole, so a later change of root size does not move the pieces.
        int width = root.getWidth();
        for (QbankGuideComponent c : builder.components) {
            View piece = LayoutInflater.from(activity).inflate(c.layoutId, overlay, false);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right-aligned pieces (fitPosition 32, or anchor 1) are placed by a right margin
            // measured from the root's right edge.
            boolean fitEnd = c.fitPosition == 32 || c.anchor == 1;
            p.gravity = (c.anchor == 2 ? Gravity.BOTTOM : Gravity.TOP) | (fitEnd ? Gravity.RIGHT : Gravity.LEFT);
            // Anchor 1 puts the piece's right edge on the hole's left edge: with width 1080 and
            // lit.left 100 the right margin is 980. Anchor 3 puts its left edge on the hole's
            // right edge. Other anchors line the piece up with the hole's right or left edge.
            float x = c.anchor == 1 ? width - lit.left : c.anchor == 3 ? lit.right : fitEnd ? width - lit.right : lit.left;
            // A positive xOffset moves the piece right in both cases, because it adds to a left
            // margin and takes from a right one.
            p.leftMargin = fitEnd ? 0 : (int) (x + c.xOffset * density);
            p.rightMargin = fitEnd ? (int) (x - c.xOffset * density) : 0;
            // Anchor 4 puts the top yOffset below the hole. Anchor 2 uses the bottom margin set
            // next, so the bottom sits yOffset above the hole. Other anchors put the top yOffset
            // above the hole's top.
            p.topMargin = c.anchor == 2 ? 0 : (int) (c.anchor == 4 ? lit.bottom + c.yOffset * density : lit.top - c.yOffset * density);
            p.bottomMargin = c.anchor == 2 ? (int) (root.getHeight() - lit.top + c.yOffset * density) : 0;
            overlay.addView(piece, p);
        }
        // Added as the decor view's last child, so it draws over everything and gets touches
        // first.
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (animationEnabled) {
            AlphaAnimation fade = new AlphaAnimation(0, 1);
            fade.setDuration(300);
            overlay.startAnimation(fade);
        }
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        // The parent check and the cleared field make a second call do nothing, so onDismiss fires
        // once for each shown layer.
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            overlay = null;
            if (builder.listener != null) {
                builder.listener.onDismiss();
            }
        }
    }
}
