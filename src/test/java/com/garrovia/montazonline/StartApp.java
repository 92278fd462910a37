/*
 * Finds the launcher activity through the package's launch intent instead of naming the class,
 * then sets it up through its lifecycle. It fires Home's page callbacks so that the chained
 * loading of the next tab runs before anything is read. Native graphics mode and the fixed screen
 * qualifiers let the decor view draw real pixels at a known size.
 */
package com.garrovia.montazonline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does, with Robolectric as its host: mvn -q test -Dtest=StartApp.
 * It plays the web engine by finishing the Home page, prints the tabs and the address each
 * WebView was given, and writes a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when no activity is declared for the launcher,
        // and the next line would then throw NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        WebView home = activity.findViewById(R.id.webview1);
        shadowOf(home).getWebViewClient().onPageStarted(home, shadowOf(home).getLastLoadedUrl(), null);
        shadowOf(home).getWebViewClient().onPageFinished(home, shadowOf(home).getLastLoadedUrl());
        // Idling runs any work posted during the callbacks, so the tab state read below is
        // settled.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);
        int[] webviews = {R.id.webview1, R.id.webview2, R.id.webview3, R.id.webview4};
        for (int i = 0; i < 4; i++) {
            // Newlines are turned into spaces so each label prints on one line.
            String label = ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString().replace('\n', ' ').trim();
            String url = shadowOf((WebView) activity.findViewById(webviews[i])).getLastLoadedUrl();
            System.out.println("tab " + (i + 1) + ": " + label + (tabs.getSelectedTabPosition() == i ? " (selected)" : "")
                    + ", address: " + (url == null ? "not loaded yet" : url));
        }

        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout done during setup; a zero width or height would make
        // createBitmap throw IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist, so
        // this relies on the build having created it.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: target/start.png");
    }
}
