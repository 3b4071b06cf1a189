/*
 * A start screen that clears two playback-state settings, shows a spinner and starts a
 * HomeLoadingTask that is given this activity. Results come in through postMessage and are handled
 * on messageHandler. Code 1 either opens MainActivity at once, which is the default, or hides the
 * spinner, shows the start button and sets readyToEnter. After that, a button click or a touch on
 * the main view opens MainActivity and passes versionName as the extra "strVersionApp".
 */
package com.draronix.tube.ui;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.draronix.tube.MainActivity;
import com.draronix.tube.R;

import unnamed.BackgroundFetcher;
import unnamed.HomeLoadingTask;
import unnamed.AppSettings;

public class HomeActivity extends AppCompatActivity implements View.OnTouchListener {
    public View mainView;
    public Button btnStart;
    public ProgressBar progressBar;
    public AppSettings settings;
    public BackgroundFetcher loadingTask;
    public boolean readyToEnter = false;
    public String versionName = "";

    /**
     * A static entry that forwards to openMainActivity.
     */
    public static void navigateToMain(HomeActivity activity) {
        activity.openMainActivity();
    }

    public final void openMainActivity() {
        Intent sendIntentToMain = new Intent(this, MainActivity.class);
        sendIntentToMain.putExtra("strVersionApp", versionName);
        startActivity(sendIntentToMain);
        // Finishes so that Back from the main screen does not come back to this one.
        finish();
    }

    /**
     * Built while the field is initialised, so it runs on the looper of the thread that creates
     * the activity. Codes other than 1 are ignored.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle dataBuffer = msg.getData();
            int whatMessage = dataBuffer.getInt("message");
            switch (whatMessage) {
                case 1:
                    // When the key is missing, it reads as 1, so opening the main screen
                    // automatically is the default.
                    if (settings.preferences.getInt("KEY_AUTO_GO_HOME", 1) == 1) {
                        navigateToMain(HomeActivity.this);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        btnStart.setVisibility(View.VISIBLE);
                        readyToEnter = true;
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        settings = new AppSettings(this);
        // Both playback-state keys are reset to 0 on every launch of this screen.
        settings.preferences.edit().putInt(settings.keyStatePlayOnline, 0).apply();
        settings.preferences.edit().putInt(settings.keyStatePlaying, 0).apply();

        mainView = findViewById(R.id.view_main);
        mainView.setOnTouchListener(this);

        progressBar = findViewById(R.id.progressBar);
        // SRC_IN tints the indeterminate spinner white.
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.white),
                PorterDuff.Mode.SRC_IN);

        btnStart = findViewById(R.id.btn_start_app);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToMain(HomeActivity.this);
            }
        });

        // setStatusBarColor exists only from Lollipop onwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        if (loadingTask != null) {
            loadingTask.cancel();
            loadingTask = null;
        }

        // The start button stays hidden and the spinner shows until code 1 arrives.
        btnStart.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        loadingTask = new HomeLoadingTask(this, this);
        loadingTask.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingTask != null) {
            // Stops the loading task when the screen is destroyed. The field is not nulled.
            loadingTask.cancel();
        }
    }

    /**
     * Wraps the code in a Bundle under "message", the key handleMessage reads. sendMessage queues
     * the message, so it is handled on the handler's looper and not on the caller's thread.
     */
    public void postMessage(int message) {
        Message msg = new Message();
        Bundle dataBuffer = new Bundle();
        dataBuffer.putInt("message", message);
        msg.setData(dataBuffer);
        this.messageHandler.sendMessage(msg);
    }

    /**
     * Opens the main activity on touch once the start button is shown.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before readyToEnter is set, touches do nothing. Returning false leaves the touch
        // unconsumed.
        if (readyToEnter) {
            Intent sendIntentToMain = new Intent(this, MainActivity.class);
            sendIntentToMain.putExtra("strVersionApp", versionName);
            startActivity(sendIntentToMain);
            finish();
        }
        return false;
    }

}
