package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.SearchActitvty;
import com.android.gajipro.ui.activity.UserPagerActitvty;
import com.android.gajipro.ui.fragment.SourchUserFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Helpers shared by the people, posts and circles tests: a second account, its posts, lists and their rows. */
public abstract class PeopleTestCase extends AppTestCase {

    /** Another account, logged in through the repository: {@code uid} is its session, {@code user_id} its public id. */
    protected static UserInfo other() {
        // A new account on each call, so it never shares follows, posts or sessions with the
        // logged-in user.
        String phone = signUp("123456");
        return await(UserDataRepositiory.userLogin(phone, "123456")).getData();
    }

    /** Publishes a post as {@code author} through the repository, in a circle or none, with these images. */
    protected static void post(UserInfo author, String content, String circleId, String imgs) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", author.getUid());
        map.put("content", content);
        // With no circle or images the keys are left out rather than sent as null.
        if (circleId != null) map.put("circle_id", circleId);
        if (imgs != null) map.put("imgs", imgs);
        await(DynamicDataRepositiory.pubDynamic(map));
    }

    protected String myUid() {
        // Read from stored preferences; "" when no one is logged in.
        return (String) SpUtils.get(app, "UID", "");
    }

    protected String myUserId() {
        return (String) SpUtils.get(app, "user_id", "");
    }

    /** Like waitUntil, letting the main looper's clock run too (refresh animations, delayed posts, layout). */
    protected static void until(BooleanSupplier condition) {
        waitUntil(() -> {
            // Advancing the main looper 50 ms per check lets delayed posts and animations run; a
            // bare waitUntil could keep checking while the UI never moves.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** RxView.clicks(...).throttleFirst(1 s) drops a second click on the same view within a second of real time. */
    protected static void pause() {
        try {
            // 1100 ms is just past the one-second throttle window, and it must be real time.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** The Me tab of the main screen (logged in); waits out the throttle of the login click on the same tab. */
    protected static void meTab(MainActivity main) {
        pause();
        main.findViewById(R.id.lay_commun).performClick();
        // lay_fans being shown marks the Me tab as loaded.
        until(() -> main.findViewById(R.id.lay_fans) != null && main.findViewById(R.id.lay_fans).isShown());
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.swipe_target);
    }

    /** Waits until the list holds this many data rows and lays it out. */
    protected static RecyclerView rows(RecyclerView list, int count) {
        until(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == count);
        // A fixed 1080 x 4000 measure and layout binds the view holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The view with this id in the data row at this position (after any header). */
    protected static View row(RecyclerView list, int position, int id) {
        int header = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        // Adapter positions count header views, so the header count is added to the data position.
        View item = list.findViewHolderForAdapterPosition(position + header).itemView;
        // An id of 0 returns the whole row.
        return id == 0 ? item : item.findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The view showing exactly this text under root (tabs of a pager indicator, for instance). */
    protected static View withText(View root, String text) {
        // Depth first, in child order: the first match wins, and null means none.
        if (root instanceof TextView && text.equals(text(root))) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Searches a user by name from the home page and opens their page from the result row. */
    protected UserPagerActitvty openPage(MainActivity main, String name) {
        main.findViewById(R.id.lay_sourch).performClick();
        SearchActitvty search = next(SearchActitvty.class);
        ((TextView) search.findViewById(R.id.ev_sourch)).setText(name);
        search.findViewById(R.id.title_rightTv).performClick();
        // Waits for exactly one result row, so a name matching several users keeps waiting.
        row(rows(searchTab(search, SourchUserFragment.class), 1), 0, 0).performClick();
        return next(UserPagerActitvty.class);
    }

    protected static RecyclerView searchTab(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Null when no fragment of this type is attached; requireView throws if it has no view
            // yet.
            if (type.isInstance(f)) return f.requireView().findViewById(R.id.swipe_target);
        }
        return null;
    }

    /** Confirms the CommomDialog showing this question. */
    protected static void confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(question, text(dialog.findViewById(R.id.dialog_commom_content)));
        dialog.findViewById(R.id.dialog_commom_submit).performClick();
    }

    /** The intent of the next activity the app starts, without creating it. */
    protected Intent nextIntent() {
        // Peek leaves the intent queued while waiting; get then takes it, so the next call sees
        // the following one.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
