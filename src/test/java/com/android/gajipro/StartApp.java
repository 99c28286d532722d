/*
 * Runs the splash flow under Robolectric. It builds the splash activity, accepts the privacy
 * dialog, waits for the skip countdown, advances the main looper four seconds so that the main
 * screen opens, and prints the visible text of the dialog and the main screen. print() walks a
 * view tree through collect(), which gathers the text depth-first.
 */
package com.android.gajipro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.SplashActitvty;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a person starts it, against the backend stand-in, and prints what the first
 * screens show: `mvn -B test -Dtest=StartApp`.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() {
        System.out.println("Backend stand-in: " + server.url());
        SplashActitvty splash = Robolectric.buildActivity(SplashActitvty.class).setup().get();
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("selectfamily");
        print("Privacy dialog", consent.getDialog().getWindow().getDecorView());
        consent.getDialog().findViewById(R.id.private_agree).performClick();
        TextView skip = splash.findViewById(R.id.button);
        // The countdown label only takes this form after consent, e.g. "跳过 3s", so matching it
        // shows the timer has started.
        waitUntil(() -> skip.getText().toString().matches("跳过 \\d+s"));
        // Moving the main looper's clock on by 4 s lets the countdown run out, after which next()
        // expects MainActivity to have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity main = next(MainActivity.class);
        waitUntil(() -> true);
        print("Main tabs", main.getWindow().getDecorView());
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + " ==\n");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not visible ends the walk for its whole subtree, so children of a hidden
        // parent are never printed even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses count too, while empty labels are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
