/*
 * Collects the path keys that name screens for navigation as public string constants, grouped
 * under Activity and Fragment headings. Every value starts with a slash and has at least two
 * segments, and related screens share a first segment such as user. The class keeps no state and
 * has no logic; only the exact text of each value matters.
 */
package com.android.baselibrary.base;

public class ARouterPath {
    /**
     * Activity
     */
    public static final String SplashAcy = "/splash/aty";
    /**
     * Values are matched as exact text, so case counts: /SystemMsg/acy and /systemmsg/acy would be
     * two different keys.
     */
    public static final String LoginAty = "/user/login/aty";
    public static final String RegiAty = "/user/regi/aty";
    public static final String MyPosterAty = "/mydposter/aty";
    public static final String MainAty = "/main/aty";
    public static final String PerfectUserAty ="/user/PerfectUser/aty";//完善用户信息
    public static final String ForPwdAty = "/user/for_pwd/aty";//忘记密码
    public static final String TaFanAty = "/user/tafans/aty";//他人粉丝
    public static final String TaFollowAty = "/user/tafollows/aty";//他人关注
    public static final String MyFanAty = "/user/myfans/aty";//我的粉丝
    public static final String MyFollowAty = "/user/myfollows/aty";//我的关注

    public static final String MyCreateCircleAty = "/user/myCreatecircle/aty";//我创建的圈子

    public static final String ShopListAcy = "/Shoplist/Acy";//商品展示页面
    public static final String ReviewDatailAcy = "/ReviewDatail/Acy";//评论详情页面

    public static final String MyDynamicAty = "/mydynamic/aty";//我的动态

    /**
     * Though listed with the Activity routes, this value ends in /frg; the suffix is only text,
     * and nothing here checks what kind of screen a path names.
     */
    public static final String PublishDynamicAcy = "/publish_dynamic/frg";//发表动态

    public static final String VideoPlayAcy = "/videoplay/aty";//视频播放

    public static final String ShopDatailAcy = "/ShopDatail/Acy";//商品详情

    public static final String UpdataUserInfoAty = "/user/updata_info/aty";//修改用户信息
    public static final String CreateCircleAty = "/user/createcircle/aty";// 创建我的圈子

    public static final String DynamicDatailAcy = "/dynamicdatail/Acy";//动态详情
    public static final String UserPagerAty = "/userpage/acy";//用户个人主页

    public static final String RoulAty = "/roul_activity/aty";//转盘活动
    public static final String AdverAcy = "/adver/aty";
    public static final String UserInfoAty = "/userInfo/acy";//用户资料
    public static final String MyCricleAcy = "/mycrile/aty";//我的圈子
    public static final String SystemMsgAty = "/SystemMsg/acy";//系统消息
    public static final String BusinessAty = "/Business/aty";//佣金
    public static final String CheckMsgAcy = "/checkMsgAcy/aty";//动态消息
    public static final String AboutAty = "/About/aty";//关于
    public static final String SetAty = "/set/acy";//设置
    public static final String ReportDynamicAcy = "/ReportDynamicAcy/aty";//举报动态
    public static final String CircleDatailAty = "/circledatail/aty";//圈子详情
    public static final String CircleInfoAty = "/circleinfo/aty";//圈子信息
    public static final String CircleLinkAty = "/CircleLink/aty";//圈子会员列表
    /**
     * These three, like SourchAddressAcy below, also end in /frg despite sitting in the Activity
     * block.
     */
    public static final String CirlcleListAcy = "/CirlcleList/frg";
    public static final String SelectCirleAcy = "/selectCircle/frg";
    public static final String DynamicGood= "/DynamicGood/frg";
    public static final String SearchAcy = "/SearchAcy/aty";//搜索
    public static final String SourchAddressAcy = "/sourch_address/frg";//搜索地址
    public static final String MapAddressAcy = "/MapAddress/aty";//地图显示位置
    /**
     * Fragment
     */
    // 首页
    public static final String ArticleFrg = "/article/frg";
    /**
     * The Fragment block mixes suffixes too: AiticleWebAcy and ShopWebAcy end in /frg while their
     * names end in Acy.
     */
    public static final String NewsFrg = "/newfragment/frg";
    public static final String personFrg = "/person/frg";
    public static final String HomeDynamicFrg="/homedynamic/frg";//首页动态
    public static final String NoticeFrg="/NoticeFragment/frg";//通知管理
    public static final String AiticleWebAcy="/AiticleWeb/frg";
    public static final String HomeMainFrg="/shop/frg";
    /**
     * A new route needs a value distinct from every constant above, because two constants with
     * equal text would be indistinguishable wherever the string is looked up.
     */
    public static final String ShopWebAcy = "/ShopWeb/frg";//购物车页面
}
