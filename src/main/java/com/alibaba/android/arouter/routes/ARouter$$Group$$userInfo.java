/*
 * Registers the one activity route of this group by putting its path and route description into
 * the map it is handed, so a lookup of that path yields the activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.android.gajipro.ui.activity.UserInfoActitvty;

import java.util.Map;

public class ARouter$$Group$$userInfo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is the exact path string, and a later put under the same key would replace this
    // entry.
    atlas.put("/userInfo/acy", RouteMeta.build(RouteType.ACTIVITY, UserInfoActitvty.class, "/userinfo/acy", "userinfo", null, -1, 10000));
  }
}
