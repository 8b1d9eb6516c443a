package cn.sylavik.zhizule.common;

/**
 * Endpoint table whose BASE_URL is a string literal, so every URL here is a compile-time constant
 * that the compiler inlines into calling classes; changing one requires recompiling those classes.
 * Paths start directly with /api with no service prefix, and several field names duplicate those
 * in Constants while resolving to different full URLs.
 */
public class Settings {

	public static final String BASE_URL = "http://192.168.18.250:8088/tsou_contentle";

	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	public static final String BASE_PARAM = "";

	/**
	 * This field and the others that share a name with a Constants field give different URLs, so
	 * the class a caller imports decides which server it reaches.
	 */
	public static final String SERVER_LOGIN_URL = BASE_URL + "/api/zzluser/user/getUserLogin";
	public static final String GET_LOGIN_CODE = BASE_URL + "/api/zzluser/user/getLoginCode";
	public static final String GET_ADDRESS_LIST = BASE_URL + "/api/zzluser/myaddress/getList";//地址列表
	public static final String DO_DET_MYADDRESS = BASE_URL + "/api/zzluser/myaddress/doDetMyaddress";
	public static final String EDIT_MYADDRESS = BASE_URL + "/api/zzluser/myaddress/editMyaddress";
	public static final String DO_SAVE_MYADDRESS = BASE_URL + "/api/zzluser/myaddress/doSaveMyaddress";

	public static final String GET_ITEMS_LIST = BASE_URL+"/api/zzluser/items/getItemsList";//项目列表
	public static final String GET_TECHNICIAN_LIST = BASE_URL+"/api/zzluser/technician/getTechnicianList";//技师列表
	public static final String GET_TECHNICIAN_SIZE = BASE_URL+"/api/zzluser/technician/getTechnicianSize";//技师数量
	public static final String GET_ITEMS_DETAILS = BASE_URL+"/api/zzluser/items/getDetails";//项目详情
	public static final String GET_COLLEC_LIST = BASE_URL+"/api/zzluser/mycollec/getList";//获取收藏列表
	public static final String DO_SAVE_MYCOLLEC = BASE_URL+"/api/zzluser/mycollec/doSaveMycollec";//加入收藏
	public static final String DO_DET_MYCOLLEC = BASE_URL+"/api/zzluser/mycollec/doDetMycollec";//取消收藏
	public static final String DO_SAVE_COMMENT = BASE_URL+"/api/zzluser/information/doSaveComment";//文章评论
	public static final String GET_COMMENT_LIST = BASE_URL+"/api/zzluser/information/getCommentList";//评论列表
	public static final String GET_CONTENTLE_SLIDE = BASE_URL+"/api/zzluser/information/getContentleSlide";//文章轮播
    public static final String GET_INFORMATION_LIST = BASE_URL+"/api/zzluser/information/getList";//文章列表
    public static final String GET_INFORMATION_DETAILS = BASE_URL+"/api/zzluser/information/getDetails";//文章详情

}
