/*
 * Inflates the intro layout and wires only the done button, whose click calls finish() so control
 * falls back to the activity that started this one.
 */
package com.dalvovik.emptytext;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shown on a first launch: says what the app does; its button returns to MainActivity.
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btn_intro_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        finish();
    }
}
