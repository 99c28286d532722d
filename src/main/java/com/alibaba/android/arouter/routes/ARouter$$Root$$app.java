/*
 * Fills a map from route group name to the class that holds that group's routes. The map stores
 * class objects rather than instances, so a group's own routes are only added when something
 * creates that class and calls its loadInto. Each group class, such as the one above for
 * "userInfo", then puts its path entries into a separate map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Keys are case-sensitive strings, so "About" and "about" would be different groups.
    routes.put("About", ARouter$$Group$$About.class);
    routes.put("CircleLink", ARouter$$Group$$CircleLink.class);
    routes.put("DynamicGood", ARouter$$Group$$DynamicGood.class);
    routes.put("NoticeFragment", ARouter$$Group$$NoticeFragment.class);
    routes.put("ReportDynamicAcy", ARouter$$Group$$ReportDynamicAcy.class);
    routes.put("ReviewDatail", ARouter$$Group$$ReviewDatail.class);
    routes.put("SearchAcy", ARouter$$Group$$SearchAcy.class);
    routes.put("ShopWeb", ARouter$$Group$$ShopWeb.class);
    routes.put("SystemMsg", ARouter$$Group$$SystemMsg.class);
    routes.put("adver", ARouter$$Group$$adver.class);
    routes.put("circledatail", ARouter$$Group$$circledatail.class);
    routes.put("circleinfo", ARouter$$Group$$circleinfo.class);
    routes.put("dynamicdatail", ARouter$$Group$$dynamicdatail.class);
    routes.put("homedynamic", ARouter$$Group$$homedynamic.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("mycrile", ARouter$$Group$$mycrile.class);
    routes.put("mydposter", ARouter$$Group$$mydposter.class);
    routes.put("mydynamic", ARouter$$Group$$mydynamic.class);
    routes.put("person", ARouter$$Group$$person.class);
    routes.put("publish_dynamic", ARouter$$Group$$publish_dynamic.class);
    routes.put("roul_activity", ARouter$$Group$$roul_activity.class);
    routes.put("selectCircle", ARouter$$Group$$selectCircle.class);
    routes.put("set", ARouter$$Group$$set.class);
    routes.put("shop", ARouter$$Group$$shop.class);
    routes.put("sourch_address", ARouter$$Group$$sourch_address.class);
    routes.put("splash", ARouter$$Group$$splash.class);
    routes.put("user", ARouter$$Group$$user.class);
    // Points to the group class that registers "/userInfo/acy"; this key matches that path's first
    // segment.
    routes.put("userInfo", ARouter$$Group$$userInfo.class);
    routes.put("userpage", ARouter$$Group$$userpage.class);
    // A put with a key already in the map replaces the earlier class, so each group name keeps
    // only its last entry.
    routes.put("videoplay", ARouter$$Group$$videoplay.class);
  }
}
