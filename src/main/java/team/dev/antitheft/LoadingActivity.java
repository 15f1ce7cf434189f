/*
 * A pass-through screen with no layout: it starts MainActivity and finishes at once, so it never
 * stays in the back stack.
 */
package team.dev.antitheft;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Passed through after a right pattern: opens the main screen and closes.
 */
public class LoadingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
