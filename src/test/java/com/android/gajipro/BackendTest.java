package com.android.gajipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.dynamic.DynamicInfo;
import com.android.baselibrary.bean.dynamic.DynamicRview;
import com.android.baselibrary.bean.user.MessageInfo;
import com.android.baselibrary.bean.user.UserInfo;
import com.android.baselibrary.http.bean.BaseResponse;
import com.android.baselibrary.http.repositiory.CircleDataRepositiory;
import com.android.baselibrary.http.repositiory.DynamicDataRepositiory;
import com.android.baselibrary.http.repositiory.UserDataRepositiory;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What one request writes the next one reads: the app's repositories against the backend stand-in. */
public class BackendTest extends AppTestCase {

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static UserInfo logInAs(String phone) {
        return await(UserDataRepositiory.userLogin(phone, "123456")).getData();
    }

    @Test
    public void accountsNeedTheSmsCodeAndTheirPassword() {
        String phone = newPhone();
        await(UserDataRepositiory.getRequestCode(phone));
        assertEquals(400, await(UserDataRepositiory.registerUser(phone, "000000".equals(server.smsCode(phone)) ? "111111" : "000000", "123456")).getCode());
        assertEquals(200, await(UserDataRepositiory.registerUser(phone, server.smsCode(phone), "123456")).getCode());
        assertEquals(400, await(UserDataRepositiory.userLogin(phone, "654321")).getCode());
        UserInfo me = logInAs(phone);
        await(UserDataRepositiory.updateInfo(map("uid", me.getUid(), "name", "阿旗")));
        assertEquals("阿旗", await(UserDataRepositiory.getCurrUser(me.getUid())).getData().getName());
        assertEquals(401, await(UserDataRepositiory.getCurrUser("no-such-uid")).getCode());

        await(UserDataRepositiory.getForGetPwdCode(phone));
        await(UserDataRepositiory.resetPwd(phone, server.smsCode(phone), "abcdef"));
        assertEquals(200, await(UserDataRepositiory.userLogin(phone, "abcdef")).getCode());
    }

    @Test
    public void postsCarryLikesCommentsRepliesAndNotices() {
        UserInfo author = logInAs(signUp("123456"));
        UserInfo reader = logInAs(signUp("123456"));
        await(DynamicDataRepositiory.pubDynamic(map("uid", author.getUid(), "content", "第一条", "imgs", "/a.jpg?w=10&h=20")));
        DynamicInfo post = await(DynamicDataRepositiory.getMyDynamicList(author.getUid(), 1)).getData().get(0);
        assertEquals("第一条", post.getContent());

        await(DynamicDataRepositiory.setLike(reader.getUid(), post.getId()));
        DynamicRview comment = await(DynamicDataRepositiory.sendDynameReview(map("uid", reader.getUid(), "content", "好", "dynamic_id", post.getId()))).getData();
        await(DynamicDataRepositiory.replyDynamicReview(map("uid", author.getUid(), "content", "谢谢", "dynamic_id", post.getId(), "review_id", comment.getId())));
        DynamicInfo seen = await(DynamicDataRepositiory.getDynamicDatatil(map("uid", reader.getUid(), "dynamic_id", post.getId()))).getData();
        assertEquals(1, seen.getLikes());
        assertEquals(1, seen.getIslike());
        assertEquals("谢谢", await(DynamicDataRepositiory.getReplyList(map("review_id", comment.getId(), "page", 1))).getData().getReply_list().get(0).getContent());
        List<MessageInfo> notices = await(UserDataRepositiory.getMyNotice(map("uid", author.getUid(), "page", 1))).getData();
        assertEquals(2, notices.size());

        assertEquals(400, await(DynamicDataRepositiory.deleteDynamicReview(map("uid", author.getUid(), "review_id", comment.getId()))).getCode());
        assertEquals(401, await(DynamicDataRepositiory.setUnLike("no-such-uid", post.getId())).getCode());
        await(DynamicDataRepositiory.deleteDynamic(map("uid", author.getUid(), "dynamic_id", post.getId())));
        assertEquals(1606, await(DynamicDataRepositiory.getDynamicDatatil(map("dynamic_id", post.getId()))).getCode());
    }

    @Test
    public void followsAndCirclesAreKeptPerUser() {
        UserInfo fan = logInAs(signUp("123456"));
        UserInfo star = logInAs(signUp("123456"));
        await(UserDataRepositiory.followUser(fan.getUid(), star.getUser_id()));
        assertEquals(star.getUser_id(), await(UserDataRepositiory.getMyFollow(fan.getUid(), 1)).getData().get(0).getUser_id());
        assertEquals(fan.getUser_id(), await(UserDataRepositiory.getMyFans(star.getUid(), 1)).getData().get(0).getUser_id());
        assertEquals(400, await(UserDataRepositiory.followUser(star.getUid(), star.getUser_id())).getCode());

        String category = await(CircleDataRepositiory.getCircleTypeList()).getData().get(0).getId();
        CircleInfo circle = await(CircleDataRepositiory.getCircleList(map("cate_id", category, "page", 1))).getData().get(0);
        await(CircleDataRepositiory.joinCircle(fan.getUid(), circle.getCircle_id()));
        assertEquals(400, await(CircleDataRepositiory.joinCircle(fan.getUid(), circle.getCircle_id())).getCode());
        CircleInfo mine = await(CircleDataRepositiory.getUserCircleList(fan.getUid(), 1)).getData().get(0);
        assertEquals(circle.getCircle_id(), mine.getCircle_id());
        assertTrue(await(CircleDataRepositiory.getCircleDatail(fan.getUid(), circle.getCircle_id())).getData().getIs_join() == 1);
        await(CircleDataRepositiory.exitCircle(fan.getUid(), circle.getCircle_id()));
        assertTrue(await(CircleDataRepositiory.getUserCircleList(fan.getUid(), 1)).getData().isEmpty());
    }
}
