/*
 * Drives the whole app under Robolectric. A local API server starts first and its address is
 * published as api.url. The launcher activity is built, then in 100 ms ticks the loop runs the
 * main looper and builds each activity the app started. At the end it prints each screen's visible
 * texts and saves a PNG of it.
 */
package com.telnono.freevpnpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.api.ApiServer;

/**
 * The app's start (not a test: the README's start command runs it by name). It starts the
 * stand-in API server on a free loopback port, launches the manifest's launcher activity inside
 * App under Robolectric, follows every activity the app starts, and prints and saves each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        // Set before any activity starts, so App's Retrofit module picks up this address instead
        // of the api_url resource.
        System.setProperty("api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        List<Activity> screens = new ArrayList<>();
        List<Intent> pending = new ArrayList<>();
        pending.add(launcher);
        File dir = new File("target/screens");
        dir.mkdirs();
        // The run length comes from the start.seconds system property, 6 by default; at ten ticks
        // per second, 6 s gives 60 ticks.
        long seconds = Long.getLong("start.seconds", 6);
        for (int tick = 0; tick < seconds * 10; tick++) {
            while (!pending.isEmpty()) {
                Intent intent = pending.remove(0);
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() moves the activity through create, start and resume and makes it
                // visible, so its views get measured and laid out.
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                screens.add(activity);
            }
            Thread.sleep(100);
            // The real sleep lets work on other threads progress, while idleFor advances the
            // paused main looper's clock by the same 100 ms so posted and delayed tasks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Activity activity : screens) {
                // Every screen is checked, finished or not, because any of them may have started
                // the next activity; the application is checked too, for starts from contexts that
                // are not activities.
                collect(shadowOf(activity).getNextStartedActivity(), pending);
            }
            collect(shadowOf(app).getNextStartedActivity(), pending);
        }
        int n = 0;
        for (Activity activity : screens) {
            n++;
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            texts(root, texts);
            System.out.println("SCREEN " + n + ": " + activity.getClass().getSimpleName()
                    + (activity.isFinishing() ? " (finished)" : "") + " " + texts);
            // A screen that was never laid out has zero size and cannot back a bitmap, so only its
            // texts are printed.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                // Files are numbered in the order screens were built, so the second screen, of
                // class X, is saved as 02-X.png.
                File png = new File(dir, String.format("%02d-%s.png", n, activity.getClass().getSimpleName()));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("  saved " + png.getPath());
            }
        }
        // Stops Koin so the global context that App started does not outlive this run.
        GlobalContext.INSTANCE.stopKoin();
    }

    private static void collect(Intent started, List<Intent> pending) {
        while (started != null) {
            if (started.getComponent() != null) {
                pending.add(started);
            } else {
                // An intent without a component cannot be built as an activity, so it is only
                // printed.
                System.out.println("INTENT " + started);
            }
            started = null;
        }
    }

    private static void texts(View view, List<String> out) {
        // Hidden branches are skipped entirely, so their texts are not reported even when set.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
