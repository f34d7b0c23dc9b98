/*
 * Shows the activity_one layout when the activity is created; it keeps no state and handles no
 * input.
 */
package com.valvivia.aioy.aiot_valvivia.ui;

import android.app.Activity;
import android.os.Bundle;

import com.valvivia.aioy.aiot_valvivia.R;

public class OneActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one);
    }

}
