package com.fendevex.shindan.proCare.presentation.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.fendevex.shindan.R;

/**
 * Shows the policy text, opened from the login screen.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {

    public static void start(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.policy);
        setContentView(text);
    }
}
