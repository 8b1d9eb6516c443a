/*
 * Endpoint table for the app's HTTP API. BASE_URL is read once, when the class initializes, from
 * the system property zhizule.server, and it falls back to a built-in host when the property is
 * unset. Every endpoint is BASE_URL joined to a fixed path and is also computed at class
 * initialization. Setting the property after the class has loaded therefore changes none of them.
 */
package cn.sylavik.zhizule.common;

public class Constants {
    /**
     * Because this value comes from a method call, it is not a compile-time constant. Callers read
     * it and the URLs built from it at run time instead of having them inlined, unlike the
     * literals in Settings.
     */
    public static final String BASE_URL = System.getProperty("zhizule.server", "https://server.footcare.example");

    /**
     * Plain literals that cannot be overridden through a system property the way BASE_URL can.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Most endpoints sit under the tsou_zzl_user path, so that service must be reachable at the
     * same base host as the technician one.
     */
    public static final String SERVER_LOGIN_URL = BASE_URL + "/tsou_zzl_user/api/zzluser/user/getUserLogin";
    public static final String GET_ADDRESS_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/myaddress/getList";// 地址列表
    public static final String DO_DET_MYADDRESS = BASE_URL + "/tsou_zzl_user/api/zzluser/myaddress/doDetMyaddress";
    public static final String EDIT_MYADDRESS = BASE_URL + "/tsou_zzl_user/api/zzluser/myaddress/editMyaddress";
    public static final String DO_SAVE_MYADDRESS = BASE_URL + "/tsou_zzl_user/api/zzluser/myaddress/doSaveMyaddress";
    /**
     * Online wallet charging is under the order segment, while RECHARGE_WALLET further down is a
     * separate endpoint under the wallet segment.
     */
    public static final String CHARGE_WALLET_ONLINE = BASE_URL + "/tsou_zzl_user/api/zzluser/order/chargeWalletOnline";
    /**
     * This endpoint and APP_VERSION_LIST sit under the tsou_zzl_technician path rather than the
     * user path.
     */
    public static final String APP_MESSAGE_LIST = BASE_URL + "/tsou_zzl_technician/api/system/app_message_list";
    public static final String CANCEL_CARDORDER = BASE_URL + "/tsou_zzl_user/api/zzluser/order/cancelCardOrder";
    public static final String UPD_ORDER_STATE = BASE_URL + "/tsou_zzl_user/api/zzluser/order/updOrderState";
    public static final String DO_SAVE_EVALUA= BASE_URL + "/tsou_zzl_user/api/zzluser/comment/doSaveEvalua";
    public  static final String APP_VERSION_LIST = BASE_URL + "/tsou_zzl_technician/api/app/version_info_list";
    public static final String DO_EXCHANGE = BASE_URL + "/tsou_zzl_user/api/zzluser/promotion/ticketinfo/doExchange";
    public static final String GET_MY = BASE_URL + "/tsou_zzl_user/api/zzluser/promotion/ticketinfo/getmy";
    public static final String GET_MY_VALID = BASE_URL + "/tsou_zzl_user/api/zzluser/promotion/ticketinfo/getmyvalid";
    /**
     * Field names are not a reliable guide to the path. DISTANCE resolves to order/distance, and
     * GET_ITEMS_DETAILS and GET_DETAILS differ only in the items versus order segment.
     */
    public static final String DISTANCE = BASE_URL + "/tsou_zzl_user/api/zzluser/order/distance";
    public static final String GET_INVITECODEDISCOUNT = BASE_URL + "/tsou_zzl_user/api/zzluser/invite/getInviteCodeDiscount";
    public static final String GET_LOGIN_CODE = BASE_URL + "/tsou_zzl_user/api/zzluser/user/getLoginCode";
    public static final String GET_ITEMS_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/items/getItemsList";
    public static final String GET_DISPAT_TECHNICIAN = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getDispatTechnician";
    public static final String GET_TECHNICIAN_SIZE = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getTechnicianSize";
    public static final String GET_TECHNICIAN_NEAR = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getTechnicianNear";
    public static final String GET_CALL = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getCall";
    public static final String GET_TE_ID = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getTeId";
    public static final String GET_COLLEC_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/mycollec/getList";
    public static final String DO_SAVE_MYCOLLEC = BASE_URL + "/tsou_zzl_user/api/zzluser/mycollec/doSaveMycollec";
    public static final String DO_DET_MYCOLLEC = BASE_URL + "/tsou_zzl_user/api/zzluser/mycollec/doDetMycollec";
    public static final String GET_AS_ITEMS = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getAsItems";
    public static final String GET_AS_TECHNICIAN = BASE_URL + "/tsou_zzl_user/api/zzluser/items/getAsTechnician";
    public static final String GET_SER_TIME = BASE_URL + "/tsou_zzl_user/api/zzluser/items/getSerTime";
    public static final String DO_SAVE_NEW_ORDER = BASE_URL + "/tsou_zzl_user/api/zzluser/order/doSaveNewOrder";
    public static final String GET_DETAILS = BASE_URL + "/tsou_zzl_user/api/zzluser/order/getDetails";
    public static final String GET_ORDER_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/order/getOrderList";
    public static final String GET_CONSUME_EVALUA_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/comment/getConsumeEvaluaList";
    /**
     * The field is named DEL_TE_TIME but the path segment is delTetime; the path casing must match
     * the server exactly.
     */
    public static final String DEL_TE_TIME = BASE_URL + "/tsou_zzl_user/api/zzluser/order/delTetime";
    public static final String GET_WALLET_BALANCE = BASE_URL + "/tsou_zzl_user/api/zzluser/wallet/getWalletBalance";
    public static final String GET_WALLET_DETAIL = BASE_URL + "/tsou_zzl_user/api/zzluser/wallet/getWalletDetail";
    public static final String RECHARGE_WALLET = BASE_URL + "/tsou_zzl_user/api/zzluser/wallet/rechargeWallet";
    public static final String GET_RECHARGEHISTORY = BASE_URL + "/tsou_zzl_user/api/zzluser/wallet/getRechargeHistory";
    public static final String GET_RECHARRULECONFIG = BASE_URL + "/tsou_zzl_user/api/zzluser/charge/getRecharRuleConfig";
    public static final String GET_COMMENT_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/information/getCommentList";
    public static final String DO_SAVE_COMMENT = BASE_URL + "/tsou_zzl_user/api/zzluser/information/doSaveComment";
    public static final String GET_CONTENTLE_SLIDE = BASE_URL + "/tsou_zzl_user/api/zzluser/information/getContentleSlide";
    public static final String GET_INFORMATION_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/information/getList";
    public static final String GET_INFORMATION_DETAILS = BASE_URL + "/tsou_zzl_user/api/zzluser/information/getDetails";
    public static final String GET_ITEMS_DETAILS = BASE_URL + "/tsou_zzl_user/api/zzluser/items/getDetails";
    public static final String GET_SYSTEM_WORKING_TIME = BASE_URL + "/tsou_zzl_user/api/zzluser/items/getSystemWorkingTime";
    public static final String GET_TECHNICIAN_LIST = BASE_URL + "/tsou_zzl_user/api/zzluser/technician/getTechnicianList";
    /**
     * Both station endpoints use the tecnistation segment as spelled, and altering it would
     * request a different path.
     */
    public static final String GET_TECHNICIAN_LIST_OF_STATION = BASE_URL + "/tsou_zzl_user/api/zzluser/tecnistation/getTechnicianListOfStation";
    public static final String GET_TECHNICIAN_STATIONLIST = BASE_URL + "/tsou_zzl_user/api/zzluser/tecnistation/getTechnicianStationList";


}
