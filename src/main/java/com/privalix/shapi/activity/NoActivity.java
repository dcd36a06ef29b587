/*
 * Launches MainActivity immediately after setting its own layout, then finishes itself so it does
 * not stay on the back stack.
 */
package com.privalix.shapi.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privalix.shapi.MainActivity;
import com.privalix.shapi.R;

public class NoActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no);

        Intent intent = new Intent(NoActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
