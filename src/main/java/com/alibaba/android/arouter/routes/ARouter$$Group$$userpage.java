/*
 * Adds one route to the map passed in, so "/userpage/acy" resolves to the UserPagerActitvty
 * activity in group "userpage".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.gajipro.ui.activity.UserPagerActitvty;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$userpage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The entry is keyed by path, so an earlier entry for this path in the same map is replaced;
    // the anonymous HashMap declares "user_id" as the route's only parameter.
    atlas.put("/userpage/acy", RouteMeta.build(RouteType.ACTIVITY, UserPagerActitvty.class, "/userpage/acy", "userpage", new HashMap<String, Integer>() {{put("user_id", 8); }}, -1, Integer.MIN_VALUE));
  }
}
