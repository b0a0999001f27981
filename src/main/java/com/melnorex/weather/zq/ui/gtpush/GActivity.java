/*
 * An activity whose creation only defers to AppCompatActivity, setting no layout and adding no
 * behaviour.
 */
package com.melnorex.weather.zq.ui.gtpush;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class GActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
