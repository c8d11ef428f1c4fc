/*
 * Shared constants for the SDK: relative server paths, login and payment channel codes, status
 * codes passed to listeners, and names of Android resources looked up at runtime. Several codes
 * share a value across groups, so a number names a channel only within its own group.
 */
package com.xiaomi.mgp.sdk.migamesdk.constant;

public class Constants {
    /**
     * Paths are relative and protected, so only this package and subclasses read them; the
     * order-create and Google pre-pay paths point to the same endpoint.
     */
    public static class severPath {
        protected static final String PATH_USER = "user/login";//登录

        protected static final String PATH_VISITOR_FETCH = "user/canTouristLogin";
        protected static final String PATH_VISITOR_LOGIN = "user/touristLogin";
        protected static final String PATH_VISITOR_BINDING = "user/touristBind";//游客绑定

        protected static final String PATH_ORDER_CREATE = "order/createOrder";
        // 谷歌预支付
        protected static final String PATH_GOODS_SUBSCRIBE = "order/createOrder";
        // 谷歌取消预支付
        protected static final String PATH_GOODS_UNSUBSCRIBE = "order/unsubscribe";
        // 订单查询（微信、支付宝、小米、谷歌）
        protected static final String PATH_ORDER_QUERY = "order/queryOrder";
        // 谷歌支付成功回调
        protected static final String PATH_PAY_CALLBACK_GOOGLE = "pay/googlepay/validateReceipt";
    }

    public static class ServerCode {
        // 服务器返回状态码
        public static final int TOKEN_OUT_OF_DATE = 2003;//登录失效
        public static final int LOGIN_FAILED = 2004;//登录失败
    }

    /**
     * Login channel codes, the keys of the SDK's user plugin map; BindFragment switches on them,
     * so values in this group must stay distinct compile-time constants.
     */
    public static final int USER_VISITOR = 0;
    public static final int USER_GOOGLE = 1;
    public static final int USER_XIAOMI = 10;

    public static final int USER_WECHAT = 4;
    public static final int USER_TENCENTQQ = 5;
    public static final int USER_FACEBOOK = 9;
    public static final int USER_PLATFORM = 13;

    /**
     * Payment channel codes, the keys of the pay plugin map and the labels of MIPayProxy's
     * queryOrder switch; 4 and 1 also appear as login codes, and 12 is shared with USER_LATIN.
     */
    public static final int PAY_WEPAY = 4;
    public static final int PAY_ALIPAY = 11;

    public static final int PAY_GOOGLEPAY = 1;
    public static final int PAY_MIPAY = 2;

    public static final int SUBSCRIBE_LATIN = 12;

    public static final int USER_LATIN = 12;
    public static final int USER_VISITOR_CALLBACK = 100;

    /**
     * Status passed to OnInitializeFinishedListener; MIPayProxy reports only INIT_SUCCESS.
     */
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 0;

    public static final String BUILD_TIMESTAMP = "1000007_201907191545";

    public static final int VISITOR_STATE_TRUE = 1;
    public static final int VISITOR_STATE_FALSE = 0;

    /**
     * Dim behind both SDK dialogs, on the WindowManager.LayoutParams.dimAmount scale where 0 is no
     * dim and 1 is fully dark.
     */
    public static final float DIMAMOUNT = 0.8f;

    /**
     * Listener status codes: 1 means success and 0 failure in each group; queries add 2 for an
     * order still not final after three polls.
     */
    public static final int ORDER_CREATE_SUCCESS = 1;
    public static final int ORDER_CREATE_FAILED = 0;

    public static final int ORDER_PAY_SUCCESS = 1;
    public static final int ORDER_PAY_FAILED = 0;

    public static final int ORDER_QUERY_SUCCESS = 1;
    public static final int ORDER_QUERY_FAILED = 0;
    public static final int ORDER_QUERY_UNKNOWN = 2;

    public static class Properties {
        // 登录类型属性
        public static final String LOGIN_TYPES = "LOGIN_TYPES";
        // 支付类型属性
        public static final String PAY_TYPES = "PAY_TYPES";
    }

    /**
     * Resource names, not display text: CHANNEL_ names go to ResourcesUtils.getString and LOGO_
     * names to getDrawableId, so renaming one means renaming the resource as well.
     */
    public static final String CHANNEL_VISITOR = "migame_channel_visitor";
    public static final String CHANNEL_GOOGLE = "migame_channel_google";
    public static final String CHANNEL_WEIXIN = "migame_channel_weixin";
    public static final String CHANNEL_XIAOMI = "migame_channel_xiaomi";
    public static final String CHANNEL_QQ = "migame_channel_qq";
    public static final String CHANNEL_FACEBOOK = "migame_channel_facebook";
    public static final String CHANNEL_ALIPAY = "migame_channel_alipay";
    public static final String CHANNEL_WEPAY = "migame_channel_wepay";
    public static final String CHANNEL_MIPAY = "migame_channel_mipay";
    public static final String CHANNEL_GOOGLEPAY = "migame_channel_googlepay";

    public static final String LOGO_VISITOR = "migame_login_visitor";
    public static final String LOGO_GOOGLE = "migame_login_google";
    public static final String LOGO_WEIXIN = "migame_login_weixin";
    public static final String LOGO_QQ = "migame_login_qq";
    public static final String LOGO_FACEBOOK = "migame_login_facebook";
    public static final String LOGO_XIAOMI = "migame_login_xiaomi";
    public static final String LOGO_ALIPAY = "migame_pay_alipay";
    public static final String LOGO_WEPAY = "migame_pay_wepay";
    public static final String LOGO_MIPAY = "migame_pay_mipay";
    public static final String LOGO_GOOGLEPAY = "migame_pay_googlepay";
}
