/*
 * Stand-in for the KProgressHUD library (it can't be had here): a small progress dialog - a
 * spinning wheel and an optional label on a dark rounded panel - with the builder calls the app
 * makes.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A heads-up progress dialog built with chained setters.
 */
public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Dialog mDialog;
    private final SpinView mSpinView;
    private final TextView mLabel;
    private Style mStyle = Style.SPIN_INDETERMINATE;

    private KProgressHUD(Context context) {
        float dp = context.getResources().getDisplayMetrics().density;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int pad = (int) (16 * dp);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * dp);
        panel.setBackground(bg);

        mSpinView = new SpinView(context);
        int size = (int) (40 * dp);
        panel.addView(mSpinView, new LinearLayout.LayoutParams(size, size));
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mLabel.setPadding(0, pad / 2, 0, 0);
        mLabel.setVisibility(View.GONE);
        panel.addView(mLabel);

        mDialog.setContentView(panel);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        // The style is only stored and never read in this stub, so the same spoke wheel is drawn
        // whatever is passed, unlike the library, which chooses its indicator view by style.
        mStyle = style;
        return this;
    }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(label == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        mDialog.setCancelable(cancellable);
        return this;
    }

    /** Spin speed relative to the default of one turn a second. */
    public KProgressHUD setAnimationSpeed(int scale) {
        mSpinView.mTurnMs = 1000 / Math.max(1, scale);
        return this;
    }

    /** How much the screen behind is darkened, 0 to 1. */
    public KProgressHUD setDimAmount(float dimAmount) {
        mDialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        mDialog.show();
        return this;
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** Twelve fading spokes that step round while shown. */
    private static class SpinView extends View {
        private static final int SPOKES = 12;
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int mTurnMs = 1000;
        private int mStep;

        SpinView(Context context) {
            super(context);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            mPaint.setStrokeWidth(r / 6);
            for (int i = 0; i < SPOKES; i++) {
                mPaint.setAlpha(255 * (i + 1) / SPOKES);
                canvas.save();
                canvas.rotate((mStep + i) * 360f / SPOKES, cx, cy);
                canvas.drawLine(cx, cy - r / 2, cx, cy - r + r / 6, mPaint);
                canvas.restore();
            }
            mStep = (mStep + 1) % SPOKES;
            if (isShown())
                postInvalidateDelayed(mTurnMs / SPOKES);
        }
    }
}
