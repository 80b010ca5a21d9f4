/*
 * Paints a drawable over the four system-window inset bands, on top of the children. The
 * constructors read the insetForeground attribute and switch drawing off. fitSystemWindows stores
 * a copy of the insets, switches drawing back on only when a drawable exists, and schedules a
 * redraw; draw then paints the bands. Attach and detach hook the drawable's callback to this view.
 */
package com.mivorio.dev775699.app871572;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 {@link android.widget.LinearLayout} that draws an inset scrim drawable over the system window
 inset areas. The scrim is only drawn once insets have been delivered through fitSystemWindows.
 */
public class ScrimInsetsLinearLayout extends LinearLayout
{
    /**
     * Comes from the insetForeground attribute. While it is null, no scrim is ever drawn.
     */
    private Drawable insetForeground;

    /**
     * Null until the first fitSystemWindows call; draw paints no scrim while it is null.
     */
    private Rect insets;
    /**
     * Reused for every band so draw allocates nothing.
     */
    private Rect scrimRect = new Rect();

    private OnInsetsCallback insetsCallback;


    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readStyledAttributes(context, attrs, 0);
    }


    public ScrimInsetsLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readStyledAttributes(context, attrs, defStyle);
    }


    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyle)
    {
        // Reads the ScrimInsetsFrameLayout styleable, so both layouts share one insetForeground
        // attribute; it resolves from the XML, then defStyle, and the array is recycled once read.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ScrimInsetsFrameLayout,
                defStyle,
                0);
        if (a == null)
        {
            return;
        }

        insetForeground = a.getDrawable(R.styleable.ScrimInsetsFrameLayout_insetForeground);
        a.recycle();

        // With drawing off and no background, the parent may skip this view's draw and paint only
        // the children, so no scrim appears before insets arrive.
        setWillNotDraw(true);
    }


    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);

        int width = getWidth();
        int height = getHeight();

        if (insets != null && insetForeground != null)
        {
            // For a 1080x1920 view with insets of 63 top, 126 bottom and 0 on the sides, the bands
            // are (0,0,1080,63) and (0,1794,1080,1920), and both side bands have zero width; side
            // bands span only from top to height minus bottom, so corners are painted once.
            int sc = canvas.save();
            // Offsets the canvas scroll, keeping the bands at the visible edges while content
            // scrolls.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            scrimRect.set(0, 0, width, insets.top);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            // Bottom
            scrimRect.set(0, height - insets.bottom, width, height);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            // Left
            scrimRect.set(0, insets.top, insets.left, height - insets.bottom);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            // Right
            scrimRect.set(width - insets.right, insets.top, width, height - insets.bottom);
            insetForeground.setBounds(scrimRect);
            insetForeground.draw(canvas);

            canvas.restoreToCount(sc);
        }
    }


    @Override
    protected boolean fitSystemWindows(Rect insets)
    {
        this.insets = new Rect(insets);
        setWillNotDraw(insetForeground == null);
        android.support.v4.view.ViewCompat.postInvalidateOnAnimation(this);

        return true;
    }


    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        if (insetForeground != null)
        {
            // Lets an animated or changing drawable invalidate this view; detaching clears it.
            insetForeground.setCallback(this);
        }
    }


    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if (insetForeground != null)
        {
            insetForeground.setCallback(null);
        }
    }


    /**
     Stores the insets callback. This layout does not invoke it.
     */
    public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback)
    {
        insetsCallback = onInsetsCallback;
    }


    /**
     Marker interface for an insets callback.
     */
    public interface OnInsetsCallback
    {
    }
}
