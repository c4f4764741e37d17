/*
 * Checks that both fields are filled, saves the trimmed user name in DataStorage and replaces
 * itself with the dashboard; the password is only tested for being non-empty and is not stored.
 */
package com.valsaro.www.eojnmc2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The launcher: asks for a user name and a password, stores the user and opens the dashboard.
 * There is no server check.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText etUserName;
    private EditText etPassword;
    private TextView tvLoginMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvLoginMessage = (TextView) findViewById(R.id.tvLoginMessage);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the name is trimmed: a name of spaces is refused, while a password of spaces
        // passes.
        String user = etUserName.getText().toString().trim();
        if (user.isEmpty() || etPassword.getText().toString().isEmpty()) {
            tvLoginMessage.setText("Enter your user name and password");
            return;
        }
        new DataStorage(this).setLoginDetails(user);
        startActivity(new Intent(this, DashboardActivity.class));
        // Finishing removes the login screen from the back stack, so Back from the dashboard does
        // not return here.
        finish();
    }
}
