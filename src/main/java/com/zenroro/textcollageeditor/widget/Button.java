package com.zenroro.textcollageeditor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's button, used from layouts (the save dialog's OK).
 */
public class Button extends android.widget.Button {

    public Button(Context context) {
        super(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
