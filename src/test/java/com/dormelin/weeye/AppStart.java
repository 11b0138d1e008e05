/*
 * Robolectric test that boots one activity of the app, optionally lets it run for a while, and
 * reports what it shows. It resolves the activity name from system properties and builds an intent
 * with typed extras. It then drives the activity to the visible state, drains the intents it
 * started and prints every shown non-empty text depth first. Finally it renders the decor view
 * twice into a PNG.
 */
package com.dormelin.weeye;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (not part of the default test run): the launcher, or the
 * activity named by -Dactivity (e.g. .AddCameraMethodActivity) with -Dextras=key=value,... (ints,
 * true/false and strings), and -Dseconds=N lets it run N seconds. Prints the screen's visible texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        // Without -Dactivity, the first activity that answers the launcher intent for this package
        // is used.
        if (name.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
            name = info.activityInfo.name;
        } else if (name.startsWith(".")) {
            // A leading dot is read relative to the package, as in the manifest.
            name = context.getPackageName() + name;
        }
        Intent intent = new Intent().setClassName(context, name);
        for (String extra : System.getProperty("extras", "").split(",")) {
            // A limit of 2 keeps any further '=' inside the value. Entries without '=' are
            // skipped, including the single empty one an unset property gives.
            String[] pair = extra.split("=", 2);
            if (pair.length < 2) {
                continue;
            }
            // The type is read from the text: "-3" becomes an int, "true" a boolean, and anything
            // else, such as "3.5", a string.
            if (pair[1].matches("-?\\d+")) {
                intent.putExtra(pair[0], Integer.parseInt(pair[1]));
            } else if (pair[1].equals("true") || pair[1].equals("false")) {
                intent.putExtra(pair[0], Boolean.parseBoolean(pair[1]));
            } else {
                intent.putExtra(pair[0], pair[1]);
            }
        }
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== " + name);
        // -Dseconds=N lets the screen run that long, e.g. for a search against the stubs/ stand-ins.
        for (int i = 0; i < Integer.getInteger("seconds", 0) * 10; i++) {
            // Each round advances the looper clock by 100 ms and also sleeps 100 ms of real time
            // for background threads, so N seconds means N * 10 rounds.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // Drains every intent the activity started, printing each component and its extras.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("== started " + next.getComponent().getShortClassName() + " " + next.getExtras());
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The picture takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawn twice: fading images start their fade on the first draw.
        root.draw(new Canvas(bitmap));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getPath());
    }

    /**
     * Walks the tree depth first; a view that is not shown hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
