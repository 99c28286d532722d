/*
 * Publishes posts through the publish screen and checks them against the newest post fetched from
 * the server. openPublish accepts the first-use rules dialog, and tapAdd clicks the last tile of
 * the photo list, which is the add tile. Circle and place are picked on their own screens, and
 * their results are handed back with request and returnResult. The last test covers the empty-text
 * guard and the nine-picture limit.
 */
package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;
import com.android.baselibrary.utils.SpUtils;
import com.android.baselibrary.widget.TextIconLayout;
import com.android.gajipro.ui.activity.PubDynamicActitvty;
import com.android.gajipro.ui.activity.SelectCircleActitvty;
import com.android.gajipro.ui.activity.SrouchAddressActitvty;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** J23–J25: publish a post with pictures, in a circle, at a place. */
public class PublishTest extends ScreenTestCase {

    /** The publish screen from the main screen's "+", past the publishing rules shown on first use. */
    private PubDynamicActitvty openPublish() {
        launchLoggedIn().findViewById(R.id.lay_add).performClick();
        PubDynamicActitvty pub = next(PubDynamicActitvty.class);
        dialog(pub, "selectfamily").findViewById(R.id.pub_role_agree).performClick();
        // Agreeing stores isfirstpub as false, so the rules dialog is not shown again.
        assertEquals(false, SpUtils.get(app, "isfirstpub", true));
        return pub;
    }

    private void tapAdd(PubDynamicActitvty pub) {
        RecyclerView list = pub.findViewById(R.id.list_photo);
        // The add tile is always the last item, at index count - 1.
        row(list, list.getAdapter().getItemCount() - 1).findViewById(R.id.img_album).performClick();
    }

    private void publish(PubDynamicActitvty pub, String text) {
        ((EditText) pub.findViewById(R.id.dynamic_content)).setText(text);
        pub.findViewById(R.id.title_rightTv).performClick();
        // The screen finishes only once upload and publishing are done.
        waitUntil(pub::isFinishing);
    }

    private DynamicInfo myLatestPost() {
        // The first entry of page 1 of my posts is taken as the newest one.
        return await(DynamicDataRepositiory.getMyDynamicList((String) SpUtils.get(app, "UID", ""), 1)).getData().get(0);
    }

    @Test
    public void publishAPostWithPictures() {
        PubDynamicActitvty pub = openPublish();
        tapAdd(pub);
        pickPictures(pub, 2);
        // Two pictures plus the add tile make 3 items.
        assertEquals(3, pub.getPhotoAdapter().getData().size());
        RecyclerView list = pub.findViewById(R.id.list_photo);   // the word "add" only on the add tile
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tv_add).getVisibility());
        publish(pub, "周末去爬山");
        assertEquals("发布动态成功", ShadowToast.getTextOfLatestToast());
        DynamicInfo post = myLatestPost();
        assertEquals("周末去爬山", post.getContent());
        // The server stores only the two pictures, never the add tile.
        assertEquals(2, post.getImgs().size());
        assertTrue(post.getImgs().get(0).startsWith("/uploads/"));
        // The new post must also lead the home feed.
        assertEquals(post.getId(), await(UserDataRepositiory.getHomeData(new HashMap<>())).getData().getDynamic().get(0).getId());
    }

    @Test
    public void publishWithoutPicturesInACircleAtAPlace() {
        PubDynamicActitvty pub = openPublish();
        pub.findViewById(R.id.lay_circle).performClick();
        SelectCircleActitvty select = next(SelectCircleActitvty.class);
        Intent request = request(pub);
        RecyclerView types = select.findViewById(R.id.type_list), circles = select.findViewById(R.id.circle_list);
        waitUntil(() -> circles.getAdapter().getItemCount() == 2);
        assertEquals(3, types.getAdapter().getItemCount());
        // Choosing the second circle type reloads the circle list, with "美食" first.
        row(types, 1).performClick();
        waitUntil(() -> text(row(circles, 0), R.id.tv_name).equals("美食"));
        // Joining a circle selects it and closes the picker, which sets the result handed back
        // next.
        row(circles, 0).findViewById(R.id.tv_join).performClick();
        returnResult(pub, request, select);
        assertEquals("美食", ((TextIconLayout) pub.findViewById(R.id.lay_circle)).getRightText());

        // Granting location permissions up front lets the place screen locate without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
        pub.findViewById(R.id.lay_address).performClick();
        SrouchAddressActitvty place = next(SrouchAddressActitvty.class);
        request = request(pub);
        RecyclerView places = place.findViewById(R.id.swipe_target);
        waitFor(() -> places.getAdapter().getItemCount() > 3);
        assertEquals("北京市", text(place.getWindow().getDecorView(), R.id.tv_address));
        ((EditText) place.findViewById(R.id.ev_sourch)).setText("故宫");
        place.findViewById(R.id.title_rightTv).performClick();
        // Searching narrows the nearby list to a single result.
        waitFor(() -> places.getAdapter().getItemCount() == 1);
        assertEquals("故宫博物院", text(row(places, 0), R.id.tv_title));
        row(places, 0).performClick();
        returnResult(pub, request, place);
        // The chosen place shows as district·name.
        assertEquals("东城区·故宫博物院", ((TextIconLayout) pub.findViewById(R.id.lay_address)).getRightText());

        publish(pub, "今天吃火锅");
        DynamicInfo post = myLatestPost();
        assertEquals("今天吃火锅", post.getContent());
        // A post without pictures may come back with either null or an empty list.
        assertTrue(post.getImgs() == null || post.getImgs().isEmpty());
        assertEquals("美食", post.getCircle().getName());
        assertEquals("东城区·故宫博物院", post.getAddress().getAddress());
    }

    @Test
    public void emptyPostAndThePictureLimit() {
        PubDynamicActitvty pub = openPublish();
        pub.findViewById(R.id.title_rightTv).performClick();
        assertTrue(shows(pub, "还是写点东西吧～"));
        assertFalse(pub.isFinishing());
        tapAdd(pub);
        // Eight pictures plus the add tile make nine tiles.
        pickPictures(pub, 8);
        pause();
        tapAdd(pub);
        // the picker gets the 8 pictures chosen (not the "add" placeholder) and a limit of 9
        assertEquals(8, PictureSelectionConfig.getInstance().selectionMedias.size());
        assertEquals(9, PictureSelectionConfig.getInstance().maxSelectNum);
        // The new pick replaces the selection: nine pictures fill all nine tiles and leave no add
        // tile. The delete icon on the last tile shows it is a picture.
        pickPictures(pub, 9);
        RecyclerView list = pub.findViewById(R.id.list_photo);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 8).findViewById(R.id.img_detele).getVisibility());
    }
}
