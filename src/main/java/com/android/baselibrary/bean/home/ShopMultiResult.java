/*
 * Holds the same four element types as HomeInfo under plural names, but one instance fills only
 * one of them, so readers pick the getter by row type and find the others null. Getters return the
 * stored lists without copying.
 */
package com.android.baselibrary.bean.home;

import com.android.baselibrary.bean.circle.CircleInfo;
import com.android.baselibrary.bean.dynamic.DynamicInfo;

import java.util.List;

/*
* 首页一行的数据(按类型只填其中一项)
* */
public class ShopMultiResult {

    //banner
    private List<BannerInfo> banners;
    //圈子
    private List<CircleInfo> circles;
    //视频
    private List<VideoPlay> videos;
    //动态
    private List<DynamicInfo> dynamics;

    public List<BannerInfo> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerInfo> banners) {
        this.banners = banners;
    }

    public List<CircleInfo> getCircles() {
        return circles;
    }

    public void setCircles(List<CircleInfo> circles) {
        this.circles = circles;
    }

    public List<VideoPlay> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoPlay> videos) {
        this.videos = videos;
    }

    public List<DynamicInfo> getDynamics() {
        return dynamics;
    }

    public void setDynamics(List<DynamicInfo> dynamics) {
        this.dynamics = dynamics;
    }
}
