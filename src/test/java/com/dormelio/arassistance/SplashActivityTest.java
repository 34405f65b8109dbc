/*
 * Robolectric tests of SplashActivity's start-up. With all four permissions granted, it opens
 * ClientMainActivity after a delay and finishes. Without the location permissions, it requests
 * them and stays open, then starts the main screen the same way once the answer comes. The main
 * looper is advanced by fixed amounts, which places the delay between 2.9 s and 3.1 s.
 */
package com.dormelio.arassistance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void withPermissionsTheMainScreenOpensAfterThreeSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // After 2900 ms nothing has started; after 200 ms more, 3100 ms in all, the main screen
        // has been started.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(ClientMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionsTheyAreRequestedAndTheAnswerStartsTheApp() {
        // Only camera and internet are granted, so the request holds just the two location
        // permissions, in that order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, request.requestedPermissions);
        assertFalse(controller.get().isFinishing());

        // The answer is delivered by hand with request code 1 and two results of 0,
        // PERMISSION_GRANTED. Then 3000 ms of looper time lets the delayed start run.
        controller.get().onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ClientMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }
}
