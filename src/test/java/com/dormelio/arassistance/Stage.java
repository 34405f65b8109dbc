package com.dormelio.arassistance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormelio.arassistance.utils.Call;
import com.dormelio.arassistance.utils.MessageQueue;
import com.dormelio.arassistance.utils.QBPrivateChatManagerListenerImpl;
import com.dormelio.arassistance.utils.SessionManager;
import com.quickblox.chat.QBChatService;
import com.quickblox.videochat.webrtc.QBRTCClient;

import java.util.List;
import java.util.concurrent.Callable;

/** What the tests and the launcher share: a clean process state, waiting, and the screen's texts. */
public final class Stage {

    /** Robolectric keeps static fields from one test to the next: the app's and the stand-in's start anew. */
    public static void reset() {
        QBChatService.getInstance().destroy();
        QBRTCClient.getInstance(null).destroy();
        SessionManager.destroy();
        // A new private chat listener goes in after destroy, so each test starts with its own.
        SessionManager.setPrivateChatManagerListener(new QBPrivateChatManagerListenerImpl());
        MessageQueue.clear();
        Call.opponents.clear();
    }

    /** Runs the main looper until the condition holds: AsyncTasks answer from other threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 250 rounds of 20 ms, about 5 s, before the assertion fails.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            // AsyncTask results are posted to the main looper; idle runs them here on the test
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so a condition met in the last round passes, and an unmet one fails
        // with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** The texts that a view and its children show, in order. */
    public static void texts(View view, List<String> into) {
        // Both INVISIBLE and GONE views are skipped, together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews, so their labels and input count as texts; empty
        // ones add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
