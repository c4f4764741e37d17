/*
 * Robolectric tests of the login screen: a helper fills both fields and taps the button, then each
 * test checks either the refusal message or the hand-off to the dashboard.
 */
package com.valsaro.www.eojnmc2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity login(String user, String password) {
        // A new activity per call, so one case's entries never carry into the next.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etUserName)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void anEmptyFieldIsRefusedOnTheScreen() {
        // Each pair leaves one field empty; both cases must show the message, keep the screen open
        // and start nothing.
        for (String[] details : new String[][]{{"", "secret"}, {"alice", ""}}) {
            LoginActivity login = login(details[0], details[1]);
            assertEquals("Enter your user name and password", ((TextView) login.findViewById(R.id.tvLoginMessage)).getText().toString());
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void aNameAndPasswordOpenTheDashboardThatWelcomesTheUser() {
        LoginActivity login = login("alice", "secret");
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The dashboard is built from the very intent the login screen sent, after it stored the
        // name, so the welcome text proves that the name reached DataStorage.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertTrue(Screen.texts(dashboard.getWindow().getDecorView()).contains("Welcome alice"));
    }
}
