/*
 * A screen with one layout whose only action, the back button, closes it again.
 */
package team.dev.antitheft;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Shown after five wrong patterns. Its button returns to the pattern screen; the alarm goes on
 * until the right pattern is drawn.
 */
public class ActivityRecovery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);
    }

    public void onBackClick(View v) {
        // Finishing removes only this screen, uncovering whatever lies beneath it in the back
        // stack.
        finish();
    }
}
