/*
 * Helpers shared by the screen tests: finding tabs, list rows, dialogs, started screens and text
 * on screen. They also deliver activity results between Robolectric activities by hand, and answer
 * PictureSelector requests with files written to the cache directory. The waiting helpers build on
 * waitUntil, and waitFor also advances the main looper by 100 ms on each poll. pause sleeps in
 * wall time, for throttles the looper clock does not drive.
 */
package com.android.gajipro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gajipro.ui.activity.MainActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the job tests share: tabs, rows, dialogs, results handed back, pictures picked. */
public abstract class ScreenTestCase extends AppTestCase {

    /** waitUntil, letting the screen's clock run too (lists start refreshing after a delay). */
    protected static void waitFor(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances virtual time by 100 ms, so delayed posts run; a refresh posted
            // 500 ms ahead runs by the fifth poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static View tab(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of the type, or fails with that type's
        // name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type.getSimpleName());
    }

    /** The Me tab, once the main screen is back in front after logging in. */
    protected View meTab(MainActivity main) {
        // Pausing and then resuming with the reason "back" makes the main screen rerun its resume
        // code, as it does on returning after login. performResume is reached by reflection
        // because it is not public API.
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        pause();
        main.findViewById(R.id.lay_commun).performClick();
        return tab(main, com.android.gajipro.ui.fragment.PersonFragment.class);
    }

    protected static Dialog dialog(FragmentActivity screen, String tag) {
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** A bound row of a list, laid out as a screen would. */
    protected static View row(RecyclerView list, int position) {
        waitUntil(() -> list.getAdapter().getItemCount() > position);
        // Rows are bound only after layout, so the list is measured 1080 wide and up to 20000
        // tall. Without this, findViewHolderForAdapterPosition would find no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The request the screen last started for a result. */
    protected static Intent request(Activity screen) {
        // Each call consumes the oldest unread for-result start.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    protected static void returnResult(Activity caller, Intent request, Activity callee) {
        // Uses the result code and intent the callee set before finishing.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Answers the screen's PictureSelector request as the library does, with n PNG files. */
    protected void pickPictures(Activity screen, int n) {
        // The request is read first, because answering needs the exact intent the screen started.
        Intent request = request(screen);
        List<LocalMedia> chosen = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // Files are named picked0.png and so on, so a later pick of 9 overwrites picked0 to
            // picked7 from an earlier pick of 8.
            File file = new File(app.getCacheDir(), "picked" + i + ".png");
            try {
                Files.write(file.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
                        + "AAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getPath());
            // The compressed path is the same file and is marked compressed, so the screen uploads
            // these files as they are.
            media.setCompressPath(file.getPath());
            media.setCompressed(true);
            media.setMimeType("image/png");
            chosen.add(media);
        }
        // putIntentResult packs the list in the form the screen reads it back from.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
    }

    protected String started() {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Consumes the start and strips everything up to the last dot:
        // "com.android.gajipro.ui.activity.SetActitvty" becomes "SetActitvty".
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** Whether the screen shows the text (snackbars included). */
    protected static boolean shows(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    private static boolean find(View view, String text) {
        // Any TextView containing the text counts, so a partial match is enough.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        // Searches the children depth-first and stops at the first match.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (find(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** RxView clicks and the picker are throttled in real time. */
    protected static void pause() {
        try {
            // Sleeps 1.1 seconds of real time to clear the throttle window.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
