package com.renrirex.cxpatrol.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.renrirex.cxpatrol.AppTest;
import com.renrirex.cxpatrol.activity.SinglePixelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * While the track service runs, a one-pixel window keeps the app alive with the screen off; the
 * patrol recorder, a sticky service, takes the system's restart after the process died.
 */
public class KeepAliveTest extends AppTest {

    @Test
    public void screenOffOpensTheOnePixelWindowAndScreenOnClosesIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(TrackService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SinglePixelActivity.class.getName(), started.getComponent().getClassName());
        SinglePixelActivity pixel = Robolectric.buildActivity(SinglePixelActivity.class, started).setup().get();
        assertEquals(1, pixel.getWindow().getAttributes().width);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(pixel.isFinishing());
    }

    @Test
    public void patrolRecorderTakesTheStickyRestartAfterTheProcessDied() {
        // The system creates the sticky service again and starts it with no intent.
        XunchaService recorder = Robolectric.buildService(XunchaService.class).create().get();
        assertEquals(Service.START_STICKY, recorder.onStartCommand(null, 0, 1));
    }
}
