/*
 * Collects a new unlock pattern in two drawings through the pattern view's callback. The first
 * drawing is held in a field and the second is compared with it. Only a match writes the pattern
 * and the set flag to MyPreferences, then moves on to LoadingActivity. A mismatch drops the held
 * drawing, so the next one counts as a first drawing again.
 */
package team.dev.antitheft;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.takwolf.android.lock9.Lock9View;

/**
 * First start: the pattern is drawn twice. When both match it is saved under "password" and the
 * app goes on as after a right unlock; otherwise it starts over.
 */
public class ActivitySetPassword extends AppCompatActivity {
    Lock9View lock;
    TextView message;
    SharedPreferences sharedPreferences;
    /**
     * The first drawing, held until the second one confirms it; null while none is held.
     */
    String firstPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        message = (TextView) findViewById(R.id.message);
        lock = (Lock9View) findViewById(R.id.lock);
        // AppCheckServices reads the saved pattern from this same file name, so both must agree on
        // it.
        sharedPreferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);

        lock.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // A first drawing is only held, and the prompt changes to ask for confirmation.
                if (firstPassword == null) {
                    firstPassword = password;
                    message.setText(R.string.confirm_pattern);
                } else if (firstPassword.equals(password)) {
                    // commit writes synchronously, so the pattern is stored before the next screen
                    // can read it.
                    sharedPreferences.edit()
                            .putString("password", password)
                            .putBoolean("is_password_set", true)
                            .commit();
                    Toast.makeText(getApplicationContext(), R.string.pattern_saved, Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(ActivitySetPassword.this, LoadingActivity.class));
                    finish();
                } else {
                    // For example, drawing 123 and then 456 leaves nothing held, and a following
                    // 789 is taken as a new first drawing.
                    firstPassword = null;
                    message.setText(R.string.draw_pattern);
                    Toast.makeText(getApplicationContext(), R.string.pattern_mismatch, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
