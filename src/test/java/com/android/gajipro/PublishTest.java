package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.widget.TextIconLayout;
import com.android.gajipro.ui.activity.MainActivity;
import com.android.gajipro.ui.activity.PubDynamicActitvty;
import com.android.gajipro.ui.activity.SelectCircleActitvty;
import com.android.gajipro.ui.activity.SrouchAddressActitvty;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** J23–J25: publish a post with pictures, in a circle, at a place. */
public class PublishTest extends ScreenTestCase {

    /** The publish screen from the main screen's "+", past the publishing rules shown on first use. */
    private PubDynamicActitvty openPublish(MainActivity main) {
        main.findViewById(R.id.lay_add).performClick();
        PubDynamicActitvty pub = next(PubDynamicActitvty.class);
        DialogFragment rules = (DialogFragment) pub.getSupportFragmentManager().findFragmentByTag("selectfamily");
        rules.getDialog().findViewById(R.id.pub_role_agree).performClick();
        assertEquals(false, SpUtils.get(app, "isfirstpub", true));
        return pub;
    }

    private void tapAdd(PubDynamicActitvty pub) {
        RecyclerView list = pub.findViewById(R.id.list_photo);
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.img_album).performClick();
    }

    private List<DynamicInfo> myPosts() {
        return await(DynamicDataRepositiory.getMyDynamicList((String) SpUtils.get(app, "UID", ""), 1)).getData();
    }

    @Test
    public void publishAPostWithPictures() {
        PubDynamicActitvty pub = openPublish(launchLoggedIn());
        ((EditText) pub.findViewById(R.id.dynamic_content)).setText("周末去爬山");
        tapAdd(pub);
        pickPictures(pub, 2);
        assertEquals(3, pub.getPhotoAdapter().getData().size());
        pub.findViewById(R.id.title_rightTv).performClick();
        waitUntil(pub::isFinishing);
        assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());
        DynamicInfo post = myPosts().get(0);
        assertEquals("周末去爬山", post.getContent());
        assertEquals(2, post.getImgs().size());
        assertTrue(post.getImgs().get(0).startsWith("/uploads/"));
        List<DynamicInfo> feed = await(UserDataRepositiory.getHomeData(new HashMap<>())).getData().getDynamic();
        assertEquals(post.getId(), feed.get(0).getId());
    }

    @Test
    public void publishWithoutPicturesInACircleAtAPlace() {
        PubDynamicActitvty pub = openPublish(launchLoggedIn());
        pub.findViewById(R.id.lay_circle).performClick();
        SelectCircleActitvty select = next(SelectCircleActitvty.class);
        Intent request = shadowOf(pub).getNextStartedActivityForResult().intent;
        RecyclerView types = select.findViewById(R.id.type_list), circles = select.findViewById(R.id.circle_list);
        waitUntil(() -> circles.getAdapter().getItemCount() == 2);
        assertEquals(3, types.getAdapter().getItemCount());
        row(types, 1).performClick();
        waitUntil(() -> "美食".equals(((TextView) row(circles, 0).findViewById(R.id.tv_name)).getText().toString()));
        row(circles, 0).findViewById(R.id.tv_join).performClick();
        assertTrue(select.isFinishing());
        returnResult(pub, request, select);
        assertEquals("美食", ((TextIconLayout) pub.findViewById(R.id.lay_circle)).getRightText());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        pub.findViewById(R.id.lay_address).performClick();
        SrouchAddressActitvty place = next(SrouchAddressActitvty.class);
        request = shadowOf(pub).getNextStartedActivityForResult().intent;
        RecyclerView places = place.findViewById(R.id.swipe_target);
        waitFor(() -> places.getAdapter().getItemCount() > 3);
        assertEquals("北京市", ((TextView) place.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) place.findViewById(R.id.ev_sourch)).setText("故宫");
        place.findViewById(R.id.title_rightTv).performClick();
        waitFor(() -> places.getAdapter().getItemCount() == 1);
        assertEquals("故宫博物院", ((TextView) row(places, 0).findViewById(R.id.tv_title)).getText().toString());
        row(places, 0).performClick();
        returnResult(pub, request, place);
        assertEquals("东城区·故宫博物院", ((TextIconLayout) pub.findViewById(R.id.lay_address)).getRightText());

        ((EditText) pub.findViewById(R.id.dynamic_content)).setText("今天吃火锅");
        pub.findViewById(R.id.title_rightTv).performClick();
        waitUntil(pub::isFinishing);
        DynamicInfo post = myPosts().get(0);
        assertEquals("今天吃火锅", post.getContent());
        assertTrue(post.getImgs() == null || post.getImgs().isEmpty());
        assertEquals("美食", post.getCircle().getName());
        assertEquals("东城区·故宫博物院", post.getAddress().getAddress());
        assertEquals("北京市", post.getAddress().getCity());
    }

    @Test
    public void emptyPostAndThePictureLimit() {
        PubDynamicActitvty pub = openPublish(launchLoggedIn());
        pub.findViewById(R.id.title_rightTv).performClick();
        assertTrue(shows(pub, "还是写点东西吧～"));
        assertFalse(pub.isFinishing());

        tapAdd(pub);
        pickPictures(pub, 8);
        pause();
        tapAdd(pub);
        // the picker is handed the 8 pictures already chosen (not the "add" placeholder) and a limit of 9
        assertEquals(8, PictureSelectionConfig.getInstance().selectionMedias.size());
        assertEquals(9, PictureSelectionConfig.getInstance().maxSelectNum);
        pickPictures(pub, 9);
        RecyclerView list = pub.findViewById(R.id.list_photo);
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(row(list, 8).findViewById(R.id.img_detele).getVisibility() == android.view.View.VISIBLE);
    }
}
