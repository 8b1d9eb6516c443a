/*
 * Wraps the Umeng social SDK share service for one Activity. Construction sets the SDK app key and
 * registers handlers for WeChat, WeChat Moments, QQ and QZone. share then fills in content for
 * each platform and opens the share panel. Every content object gets the same text, the same
 * target URL, the title from AppConstValues.share_title and the bundled share drawable. Construct
 * this class on the Activity that will host the panel, because the handlers and the image are
 * bound to that context.
 */
package cn.sylavik.zhizule.utils;

import android.app.Activity;

import cn.sylavik.zhizule.R;
import cn.sylavik.zhizule.common.AppConstValues;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class UMShareUtil {
	/**
	 * One controller per instance, obtained under the descriptor "com.umeng.share"; all content
	 * and platform settings go through it, and getController hands it to callers.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	public Activity mContext;



	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public UMShareUtil(Activity context) {
		// The key is written to a static field, so it applies across the process, not only to this
		// instance, and it is set before configPlatforms registers the handlers.
		SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
		this.mContext = context;
		configPlatforms();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public UMShareUtil(Activity context, String appId) {
		// Performs the same setup as the one-argument constructor.
		SocializeConstants.APPKEY = "YOUR_UMENG_APPKEY";
		this.mContext = context;
		configPlatforms();

	}

	public UMSocialService getController() {
		return mController;
	}

	private void configPlatforms() {
		// 添加QQ，QQ空间平台
		addQQPlatform();
		// 添加微信，微信朋友圈平台
		addWXPlatform();
	}

	/**
	 * @Description: 图文分享
	 *
	 * @param content
	 * @param targetUrl
	 * @return_type: void
	 */
	public void share(String content,String targetUrl) {
		// 设置分享内容
		mController.setShareContent(content);
		mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN);
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
		
		// The content set for each platform here carries the title, image and target URL that the
		// plain text above lacks.
		setShareContent(content, targetUrl);
		
		// Fixes the panel order as WeChat, then Moments, then QZone.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN, 
				SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE);
		
		// 是否只有已登录用户才能打开分享选择页
		mController.openShare(mContext, false);
	}

	/**
	 * 设置分享内容
	 * 
	 * @param texts
	 * @param shareUrl
	 */
	private void setShareContent(String texts,String shareUrl) {

		// One image built from the bundled share drawable is reused by all four content objects.
		UMImage shareImage = new UMImage(mContext,R.drawable.share);
		String title = AppConstValues.share_title;
		
		
		// 微信分享
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(texts);
		weixinContent.setTargetUrl(shareUrl);
		weixinContent.setShareImage(shareImage);
		weixinContent.setTitle(title);
		// Registered on the controller that share opens; the same pattern repeats below for
		// Moments, QZone and QQ.
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(texts);
		circleMedia.setTargetUrl(shareUrl);
		circleMedia.setTitle(title);
		circleMedia.setShareImage(shareImage);
		mController.setShareMedia(circleMedia);

		// 设置QZone分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(texts);
		qzone.setTargetUrl(shareUrl);
		qzone.setTitle(title);
		qzone.setShareImage(shareImage);
		mController.setShareMedia(qzone);

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(texts);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(shareImage);
		qqShareContent.setTargetUrl(shareUrl);
		mController.setShareMedia(qqShareContent);
	}

private void addSMS() {
	}
	
	/**
	 * 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注意：在微信授权的时候，必须传递appSecret
		String WX_APPID = "YOUR_WX_APPID";
		String WX_KEY = "YOUR_WX_APPSECRET";

		// Both handlers use the same id and secret; the first serves WeChat chat, and the second,
		// with setToCircle(true), serves Moments.
		UMWXHandler wxHandler = new UMWXHandler(mContext, WX_APPID, WX_KEY);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, WX_APPID, WX_KEY);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * 添加QQ平台及QQ空间平台支持
	 */
	private void addQQPlatform() {
		String APPID = "YOUR_QQ_APPID";
		String APPKEY = "YOUR_QQ_APPKEY";
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, APPID, APPKEY);
		qqSsoHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext, APPID, APPKEY);
		qZoneSsoHandler.addToSocialSDK();
	}

}
