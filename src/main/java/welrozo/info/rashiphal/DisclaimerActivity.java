/*
 * Inflates activity_disclaimer as its whole screen and adds no behaviour beyond what
 * AppCompatActivity gives.
 */
package welrozo.info.rashiphal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's disclaimer text.
 */
public class DisclaimerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
    }
}
