package com;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen of the app: an AppCompat activity, so each screen has the support action
 * bar.
 */
public class BaseActivity extends AppCompatActivity {
}
