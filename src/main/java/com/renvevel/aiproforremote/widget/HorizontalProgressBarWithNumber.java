/*
 * Draws a thin progress line with its whole-number percentage written where the reached part ends.
 * onMeasure keeps the given width and, unless the height is exact, asks for the taller of the text
 * and the 2 dp line, plus padding. onDraw computes the percent from getProgress and getMax and
 * places the text. It then draws the reached line before the text and the unreached line after it,
 * each 4 dp away from the text.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar that draws its percentage as text ("40%") at the end of the reached
 * part, with the rest of the track after the text.
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private static final int REACHED_COLOR = Color.rgb(0x33, 0x99, 0xff);
    private static final int UNREACHED_COLOR = Color.rgb(0xd3, 0xd6, 0xda);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBarHeight;
    private final float mTextOffset;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // ceil keeps a fractional text height from clipping the glyphs. AT_MOST caps the
            // request at the parent's limit, while UNSPECIFIED gets it whole.
            int wanted = (int) Math.ceil(Math.max(mPaint.descent() - mPaint.ascent(), mBarHeight))
                    + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int max = getMax();
        // Integer division rounds down, e.g. progress 37 of max 120 gives 3700 / 120 = 30%. A max
        // of 0 shows 0% instead of dividing by zero.
        int percent = max > 0 ? getProgress() * 100 / max : 0;
        String text = percent + "%";
        float textWidth = mPaint.measureText(text);

        canvas.save();
        // Moves the origin to the left padding and the vertical centre, so the lines below are
        // drawn at y 0.
        canvas.translate(getPaddingLeft(), getHeight() / 2f);

        // the text sits where the reached part ends, kept inside the bar
        float textStart = Math.min(width * percent / 100f, width - textWidth);
        // The stroke width is the bar height, so both lines are 2 dp thick.
        mPaint.setStrokeWidth(mBarHeight);
        mPaint.setColor(REACHED_COLOR);
        // At low percentages the text starts within 4 dp of the left edge, and no reached line is
        // drawn.
        if (textStart - mTextOffset > 0) {
            canvas.drawLine(0, 0, textStart - mTextOffset, 0, mPaint);
        }
        // A baseline of -(descent + ascent) / 2 centres the glyphs vertically on the line.
        canvas.drawText(text, textStart, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        float unreachedStart = textStart + textWidth + mTextOffset;
        // Near 100% the text is clamped to end at the width, which leaves no room for an unreached
        // line.
        if (unreachedStart < width) {
            mPaint.setColor(UNREACHED_COLOR);
            canvas.drawLine(unreachedStart, 0, width, 0, mPaint);
        }
        canvas.restore();
    }
}
