/*
 * A settings screen built on the base activity. It lists entries with a SettingAdapter in a
 * RecyclerView, and its own Back handling either broadcasts the current screen mode or closes with
 * a slide animation.
 */
package com.draronix.tube.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronix.tube.R;

import unnamed.BackButtonListener;
import unnamed.AppSettings;
import unnamed.SettingAdapter;
import unnamed.SettingItemListener;

public class SettingActivity extends BaseAppCompatActivity {
    public AppSettings settings2;
    public Activity hostActivity2;

    @Override
    public void onBackPressed() {
        // With a screen mode above 0, Back only broadcasts INTENT_FLOAT_SHOW with that mode and
        // this screen stays open. With 0 or less, it finishes and slides out to the right.
        int showFloat = settings2.getScreenMode();
        if (showFloat > 0) {
            Intent floatIntent = new Intent(
                    "action.tubepro.tubis.INTENT_FLOAT_SHOW");
            floatIntent.putExtra("showFloat", settings2.getScreenMode());
            sendBroadcast(floatIntent);
        } else {
            this.finish();
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        hostActivity2 = this;
        settings2 = new AppSettings(this);
        RecyclerView rv = findViewById(R.id.recycler_view);
        // The item count and size are treated as fixed, and nested scrolling is off.
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity2);
        rv.setLayoutManager(layoutManager);
        SettingAdapter adapter = new SettingAdapter(hostActivity2);
        rv.setAdapter(adapter);
        // The item click listener is set on the adapter after it is attached to the list.
        adapter.clickListener = new SettingItemListener(this);
        findViewById(R.id.btn_back).setOnClickListener(new BackButtonListener(this));
    }
}
