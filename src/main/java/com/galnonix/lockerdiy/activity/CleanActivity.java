/*
 * Maps the EXTRA_CLEAN value to a position in the cleaners list. That same position picks the
 * cleaner's display name for the guide text.
 */
package com.galnonix.lockerdiy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnonix.lockerdiy.R;

import java.util.Arrays;

/**
 * Tells the user how to keep the locker running in the cleaner app named by EXTRA_CLEAN, which
 * opens behind it; a tap closes it.
 */
public class CleanActivity extends Activity implements View.OnClickListener {
    /**
     * The order matters: position i here picks name i in R.array.cleaner_names, so the two lists
     * must stay aligned.
     */
    private static final String[] cleaners = {"EXTRA_CM_CLEAN", "EXTRA_OM_CLEAN", "EXTRA_QIHU_CLEAN", "EXTRA_OPDA_CLEAN"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        // A missing or unknown extra gives -1, which keeps the layout's default text. For example,
        // EXTRA_QIHU_CLEAN gives 2, the third name.
        int index = Arrays.asList(cleaners).indexOf(getIntent().getStringExtra("EXTRA_CLEAN"));
        if (index >= 0) {
            String name = getResources().getStringArray(R.array.cleaner_names)[index];
            ((TextView) findViewById(R.id.clean_text)).setText(getString(R.string.clean_guide, name));
        }
        findViewById(R.id.clean_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
