package com.renrirex.cxpatrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renrirex.cxpatrol.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start, not a test of the suite: the stand-in backend starts, and the launcher's intent
 * opens SplashActivity in Robolectric, the app's host. Every screen that opens next is followed,
 * its class and visible text printed and its picture written to target/screens/. With
 * -Dlogin=user:password the login screen is filled in and sent.
 * Run: mvn test -Dtest=AppStart [-Dlogin=admin:admin123]
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        String login = System.getProperty("login");
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 6; n++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            show(screen, n);
            if (screen instanceof LoginActivity && login != null) {
                String[] account = login.split(":", 2);
                ((EditText) screen.findViewById(R.id.username)).setText(account[0]);
                ((EditText) screen.findViewById(R.id.password)).setText(account[1]);
                screen.findViewById(R.id.login).performClick();
            }
            long end = System.currentTimeMillis() + 10_000;
            while (((intent = shadowOf(screen).getNextStartedActivity()) == null || intent.getComponent() == null)
                    && !screen.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                Thread.sleep(50);
            }
        }
    }

    private static void show(Activity screen, int n) throws Exception {
        System.out.println("== " + n + ". " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
