package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.SetActitvty;
import com.android.gajipro.ui.activity.SplashActitvty;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class AppStartTest extends AppTestCase {

    @Test
    public void routeTablesResolvePathsThroughARouter() {
        Postcard main = ARouter.getInstance().build("/main/aty");
        LogisticsCenter.completion(main);
        assertEquals(MainActivity.class, main.getDestination());
        Postcard set = ARouter.getInstance().build("/set/acy");
        LogisticsCenter.completion(set);
        assertEquals(SetActitvty.class, set.getDestination());
        assertEquals(10000, set.getExtra());
    }

    @Test
    public void firstRunAsksConsentThenOpensTheMainTabs() {
        SplashActitvty splash = Robolectric.buildActivity(SplashActitvty.class).setup().get();
        DialogFragment consent = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("selectfamily");
        assertNotNull(consent);
        consent.getDialog().findViewById(R.id.private_agree).performClick();
        TextView skip = splash.findViewById(R.id.button);
        waitUntil(() -> skip.getText().toString().matches("跳过 \\d+s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        MainActivity main = next(MainActivity.class);
        ViewPager pages = main.findViewById(R.id.vp_home);
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(splash.isFinishing());
    }
}
