/*
 * Lets the user type a word. The done item renders it in black at text size 96 into the static
 * resultBitmap, then finishes with RESULT_OK; the home item finishes without setting a result.
 */
package com.zenroro.textcollageeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.BaseActivity;

/**
 * Text sticker screen: the typed text is rendered into resultBitmap, which CollageEditActivity
 * adds as a sticker after REQ_text returns RESULT_OK.
 */
public class TextDemoActivity extends BaseActivity {
    public static Bitmap resultBitmap;
    public EditText edtText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_text_demo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        edtText = (EditText) findViewById(R.id.edtDemoText);
    }

    /**
     * Draws text in one line on a transparent bitmap just large enough for it.
     */
    public static Bitmap renderText(String text) {
        // Ascent is negative, so drawing at baseline -ascent puts the top of the tallest glyphs at
        // row 0, and a height of descent - ascent leaves room below the baseline for descenders.
        // Both sizes round up, so no partial pixel column or row is cut off.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(96f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0f, -metrics.ascent, paint);
        return bitmap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_done:
                String text = edtText.getText().toString();
                // Empty text is refused here, because renderText would otherwise ask for a bitmap
                // zero pixels wide, which createBitmap rejects.
                if (text.isEmpty()) {
                    Toast.makeText(this, "Please enter any word!!", Toast.LENGTH_LONG).show();
                    return true;
                }
                // Stored before setResult and finish, so it is already in place when the caller
                // receives the result.
                resultBitmap = renderText(text);
                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
