package com.valsaro.www.eojnmc2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app at its login screen under Robolectric and prints the texts on it. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        for (String text : Screen.texts(login.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
