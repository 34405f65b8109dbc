package com.dormelio.arassistance.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dormelio.arassistance.R;
import com.dormelio.arassistance.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity signIn(String login, String password) {
        // setup takes the activity through create, start and resume, so its views exist and the
        // click handler is live.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editText)).setText(login);
        ((EditText) activity.findViewById(R.id.editText2)).setText(password);
        activity.findViewById(R.id.button).performClick();
        return activity;
    }

    @Test
    public void aGoodPairSignsInAndIsRemembered() {
        LoginActivity activity = signIn("worker", "worker1");
        assertEquals("sign in!", ShadowToast.getTextOfLatestToast());
        assertEquals("worker", Preferences.getUsername(activity));
        assertEquals("worker1", Preferences.getPassword(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyLoginOrAPasswordOutsideThreeToTenCharactersIsNotSent() {
        for (String[] pair : new String[][]{{"", "worker1"}, {"tom", "to"}, {"worker", "worker1234"}, {"worker", "worker12345"}}) {
            LoginActivity activity = signIn(pair[0], pair[1]);
            // Only the third pair, with a ten-character password, passes the local checks. It
            // reaches the accounts and is refused, so it gets the refused-login toast and no field
            // error.
            boolean valid = pair[1].length() == 10;
            assertEquals(valid ? "fuck fuck fuck" : "Try again", ShadowToast.getTextOfLatestToast());
            assertEquals(valid, ((EditText) activity.findViewById(R.id.editText2)).getError() == null);
        }
        // A pair stopped by the local checks saves no username.
        assertNull(Preferences.getUsername(signIn("tom", "to")));
    }

    @Test
    public void aRefusedSignInEnablesTheButtonAgain() {
        LoginActivity activity = signIn("worker", "wrong1");
        assertEquals("fuck fuck fuck", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.button).isEnabled());
        assertFalse(activity.isFinishing());
        assertNull(Preferences.getUsername(activity));
    }
}
