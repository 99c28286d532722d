/*
 * Adds one route to the map passed in, so "/videoplay/aty" resolves to the VideoPlayActitvty
 * activity in group "videoplay".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.gajipro.ui.activity.VideoPlayActitvty;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$videoplay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key repeats the path stored inside the metadata, and the anonymous HashMap declares
    // "video_id" as the route's only parameter.
    atlas.put("/videoplay/aty", RouteMeta.build(RouteType.ACTIVITY, VideoPlayActitvty.class, "/videoplay/aty", "videoplay", new HashMap<String, Integer>() {{put("video_id", 8); }}, -1, Integer.MIN_VALUE));
  }
}
