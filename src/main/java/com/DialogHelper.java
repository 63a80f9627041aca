package com;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Builds the "rate this app" prompt dialog. */
public class DialogHelper {

    public static final String TAG = "rate_app";

    /** Configures and creates the rate dialog. */
    public static class DialogBuilder {

        /** Called when the user chooses to rate the app. */
        public interface ConfirmListener {
            void onConfirm(String dialogTag);
        }

        public Context context;
        public float radius;
        public int accentColor = Color.parseColor("#FF4081");
        public ConfirmListener listener;
        public TextView confirmButton, cancelButton;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /** Corner radius in dp. */
        public DialogBuilder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /** Sets the button text colour from a colour resource id. */
        @SuppressWarnings("deprecation")
        public DialogBuilder setAccentColor(int colorRes) {
            this.accentColor = context.getResources().getColor(colorRes);
            return this;
        }

        public DialogBuilder setListener(ConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Dialog build() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (20 * density);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(radius * density);
            root.setBackground(bg);

            TextView title = new TextView(context);
            title.setText("Rate this app");
            title.setTextSize(20);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setTextColor(Color.BLACK);
            root.addView(title);

            TextView message = new TextView(context);
            message.setText("If you enjoy this app, please take a moment to rate it.");
            message.setTextSize(16);
            message.setTextColor(Color.DKGRAY);
            message.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(message);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.END);
            cancelButton = button("Later", pad);
            confirmButton = button("Rate now", pad);
            row.addView(cancelButton);
            row.addView(confirmButton);
            root.addView(row, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) listener.onConfirm(TAG);
                }
            });

            dialog.setContentView(root);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return dialog;
        }

        /** A flat text button in the accent colour. */
        private TextView button(String text, int pad) {
            TextView b = new TextView(context);
            b.setText(text);
            b.setTextColor(accentColor);
            b.setTextSize(15);
            b.setTypeface(Typeface.DEFAULT_BOLD);
            b.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
            b.setClickable(true);
            return b;
        }
    }
}
