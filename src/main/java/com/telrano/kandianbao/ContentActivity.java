/*
 * Shows the "content" intent extra in a single TextView. If the extra is absent, getStringExtra
 * returns null and the view shows no text.
 */
package com.telrano.kandianbao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class ContentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        Intent intent = getIntent();
        String content = intent.getStringExtra("content");
        TextView text = (TextView) findViewById(R.id.content);
        text.setText(content);
    }
}
