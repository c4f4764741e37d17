/*
 * Runs the app's login screen under Robolectric and prints what each screen shows, asserting
 * nothing, so it serves as a manual probe rather than a check. Printing relies on Screen.texts,
 * and the run goes only as far as the system properties allow.
 */
package com.valsaro.www.eojnmc2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app at its login screen under Robolectric and prints the texts on it. With
 * -Dlogin.user and -Dlogin.password it then logs in and prints the dashboard once it is loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        print(login.getWindow().getDecorView());
        String user = System.getProperty("login.user");
        // Without login.user the run stops after printing the login screen.
        if (user == null) {
            return;
        }
        ((TextView) login.findViewById(R.id.etUserName)).setText(user);
        ((TextView) login.findViewById(R.id.etPassword)).setText(System.getProperty("login.password", ""));
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen is printed again so that any message shown after the click appears too.
        print(login.getWindow().getDecorView());
        Intent next = shadowOf(login).getNextStartedActivity();
        // No started activity means the login did not move on to the dashboard, and nothing more
        // is printed.
        if (next != null) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
            Plant.waitForLiveLoad(dashboard);
            print(dashboard.getWindow().getDecorView());
            // The dashboard's pieChart field is read directly to print its drawn labels.
            System.out.println(Plant.drawn(dashboard.pieChart));
        }
    }

    private static void print(View screen) {
        System.out.println("----");
        for (String text : Screen.texts(screen)) {
            System.out.println(text);
        }
    }
}
