/*
 * Groups the home page's four lists, banners, circles, videos and posts, into one object; each
 * getter returns the stored list as is, so a list never set comes back null and callers must check
 * before iterating. Not Serializable.
 */
package com.android.baselibrary.bean.home;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.dynamic.DynamicInfo;

import java.util.List;

/*
* 首页数据 /api/index/index
* */
public class HomeInfo {

    //banner
    private List<BannerInfo> banner;
    //热门圈子
    private List<CircleInfo> circle;
    //视频
    private List<VideoPlay> video;
    //动态
    private List<DynamicInfo> dynamic;

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    public List<CircleInfo> getCircle() {
        return circle;
    }

    public void setCircle(List<CircleInfo> circle) {
        this.circle = circle;
    }

    public List<VideoPlay> getVideo() {
        return video;
    }

    public void setVideo(List<VideoPlay> video) {
        this.video = video;
    }

    public List<DynamicInfo> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<DynamicInfo> dynamic) {
        this.dynamic = dynamic;
    }
}
