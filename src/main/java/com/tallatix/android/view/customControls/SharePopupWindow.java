/*
 * A full-screen popup of share buttons that sends either a book or a web-activity payload to
 * WeChat moments, WeChat friends, QZone, Weibo or QQ through Umeng's ShareAction builder. The
 * constructor used sets isFromBook, and onClick routes on it. Web shares use the title,
 * description, image and URL prefix fixed at construction. Book shares branch again on shareType,
 * and types 1 and 3 first fetch a book intro whose callback performs the share. Each click closes
 * the popup first, and a LoadingDialog kept in a field is handed to Umeng's static Config.dialog
 * and cancelled on dismiss or share error. reportShareFinish records completion in preferences and
 * asks the server for the task 8 reward.
 */
package com.tallatix.android.view.customControls;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.DownloadTask;
import com.tallatix.android.common.net.BookRepository;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.PrefUtil;
import com.tallatix.android.common.util.ToastUtil;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.NetworkInfo;
import com.tallatix.android.model.json.BookIntroShare;
import com.tallatix.android.model.json.RankGrowthReward;
import com.tallatix.android.model.json.ShareFinish;
import com.tallatix.android.network.share.BookIntroShareSender;
import com.tallatix.android.view.dialog.LoadingDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.mmshuwu.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 图书分享弹窗的封装
 */
@NBSInstrumented
public class SharePopupWindow extends PopupWindow implements View.OnClickListener, DownloadTask {
	private View shareContainer;
	private ImageView qqFriendButton;
	private ImageView qqZoneButton;
	private ImageView wxCircleButton;
	private ImageView wxFriendButton;
	private ImageView sinaButton;
	private RelativeLayout wxFriendLayout;
	private FrameLayout otherLayout;
	/**
	 * Created on a share click only if null, then handed to Config.dialog; dismiss cancels it and
	 * sets it back to null, so each click after a dismiss gets a new instance.
	 */
	private LoadingDialog loadingDialog;
	private LinearLayout bottomLayout;
	private View emptyView;
	// 判断主题
	private int themeMode = 0;
	boolean isSharing = false;
	// 下载url
	private String downloadUrl;
	// slogan
	private static final String appSlogan = "App，海量精选小说书籍任你读，专属于你的掌中阅读象牙塔。";
	/**
	 * True only after the book constructor. It picks the book branch in onClick and the
	 * RankGrowthReward request in reportShareFinish.
	 */
	private boolean isFromBook = false;
	// 分享回调
	UMShareListener shareListener = new ShareResultListener(this);
	Activity activity;
	// 图书信息
	BookInfo bookInfo;
	/**
	 * Stays null when the activity constructor gets an empty or "undefined" image URL.
	 * imageOrDefault then supplies the bundled icon for withExtra.
	 */
	UMImage shareImage;
	/**
	 * Book page URL ending in "/?from_", so appending a channel name completes the from_
	 * parameter. For book id 42 it becomes base + "42/?from_wechatcircle&share=" + the share
	 * parameter.
	 */
	String shareUrlPrefix;
	/**
	 * Book name wrapped as "<<Name>>" for the excerpt titles and the Weibo text.
	 */
	String bookNameQuoted;
	private String excerpt;
	/**
	 * For book shares, 1 and 3 fetch a book intro first, 2 shares the app download link with a
	 * bundled image, and 4 shares the excerpt; any other value makes the book buttons share
	 * nothing. reportShareFinish also checks -2 and -3.
	 */
	private int shareType;

	/**
	 * 分享弹窗采用书籍数据时调用此构造函数
	 * 
	 * @param activity
	 *            启动弹窗的Activity
	 * @param bookInfo
	 *            书籍信息
	 * @param excerpt
	 *            分享摘录内容
	 * @param shareType
	 *            分享类型
	 */
	public SharePopupWindow(Activity activity, BookInfo bookInfo, String excerpt, int shareType) {
		super(activity);
		this.activity = activity;
		this.bookInfo = bookInfo;
		this.excerpt = excerpt;
		this.shareType = shareType;
		downloadUrl = this.activity.getString(R.string.download_app_url);
		// With a null bookInfo, the image, URL prefix and quoted name stay null, and types 1 and 3
		// skip their intro request.
		if (bookInfo != null) {
			shareImage = new UMImage(activity, bookInfo.getBookCoverPicUrl());
			shareUrlPrefix = this.activity.getString(R.string.share_wapurl) + bookInfo.getBookId() + "/?from_";
			bookNameQuoted = "<<" + bookInfo.getBookName() + ">>";
		}
		// displayMode is never set on this path and keeps its default of 0, so initView shows
		// every button for book shares.
		isFromBook = true;
		initView(activity);
	}

	private String shareTitle;
	private String shareDescription;
	private String imageUrl;
	// 弹窗模式
	private int displayMode;
	private String h5UrlPrefix;
	private String activityType;

	/**
	 * 分享弹窗采用活动数据时调用此构造函数
	 * 
	 * @param activity
	 *            启动弹窗的Activity
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param image
	 *            分享图片url
	 * @param h5Prefix
	 *            分享跳转url
	 * @param activityType
	 *            活动类型
	 */
	public SharePopupWindow(Activity activity, String title, String description, String image, String h5Prefix,
			String activityType) {
		// Delegates with displayMode 0, which shows the full button set.
		this(activity, title, description, image, h5Prefix, activityType, 0);
	}

	/**
	 * 分享弹窗采用活动数据时调用此构造函数
	 * 
	 * @param activity
	 *            启动弹窗的Activity
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param image
	 *            分享图片url
	 * @param h5Prefix
	 *            分享跳转url
	 * @param activityType
	 *            活动类型
	 * @param displayMode
	 *            弹窗显示样式
	 */
	public SharePopupWindow(Activity activity, String title, String description, String image, String h5Prefix,
			String activityType, int displayMode) {
		// Delegates with shareType 0. On the activity path this only affects reportShareFinish,
		// where 0 writes no preference.
		this(activity, title, description, image, h5Prefix, activityType, displayMode, 0);
	}

	/**
	 * 分享弹窗采用活动数据时调用此构造函数
	 * 
	 * @param activity
	 *            启动弹窗的Activity
	 * @param title
	 *            分享标题
	 * @param description
	 *            分享描述
	 * @param image
	 *            分享图片url
	 * @param h5Prefix
	 *            分享跳转url
	 * @param activityType
	 *            活动类型
	 * @param displayMode
	 *            弹窗显示样式
	 * @param shareType
	 *            分享类型，不传此参数默认按0处理
	 */
	public SharePopupWindow(Activity activity, String title, String description, String image, String h5Prefix,
			String activityType, int displayMode, int shareType) {
		super(activity);
		this.activity = activity;
		// An empty or null title or description falls back to the app name, so no share goes out
		// with blank text.
		shareTitle = TextUtils.isEmpty(title) ? ToastUtil.getString(R.string.app_name) : title;
		shareDescription = TextUtils.isEmpty(description) ? ToastUtil.getString(R.string.app_name) : description;
		this.imageUrl = image;
		this.displayMode = displayMode;
		this.shareType = shareType;
		// Picks the joiner so from_ fits any existing query: "p/a" gives "p/a?from_" and "p/a?x=1"
		// gives "p/a?x=1&from_". An empty prefix leaves h5UrlPrefix null.
		if (!TextUtils.isEmpty(h5Prefix)) {
			if (h5Prefix.contains("?")) {
				h5UrlPrefix = h5Prefix + "&from_";
			} else {
				h5UrlPrefix = h5Prefix + "?from_";
			}
		}
		// The literal "undefined" is treated like no image, so shareImage stays null.
		if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equals("undefined")) {
			shareImage = new UMImage(activity, imageUrl);
		}
		this.activityType = activityType;
		isFromBook = false;
		initView(activity);
		// The H5_share event is logged to both Umeng and EventTracker on every construction,
		// before the popup is shown.
		MobclickAgent.onEvent(ApplicationData.instance, "H5_share");
		EventTracker.INSTANCE.trackEvent("H5_share", false);
	}

	/**
	 * 初始化视图
	 * 
	 * @param context
	 */
	private void initView(Context context) {
		// Inflated without a parent, so the layout's root size is not applied; the MATCH_PARENT
		// width and height set below decide the popup size.
		View view = LayoutInflater.from(context).inflate(R.layout.custom, null);
		qqFriendButton = (ImageView) view.findViewById(R.id.btn_share_qqfriend);
		qqFriendButton.setOnClickListener(this);
		qqZoneButton = (ImageView) view.findViewById(R.id.btn_share_qqzone);
		qqZoneButton.setOnClickListener(this);
		wxCircleButton = (ImageView) view.findViewById(R.id.btn_share_wxcircle);
		wxCircleButton.setOnClickListener(this);
		wxFriendButton = (ImageView) view.findViewById(R.id.btn_share_wxfriend);
		wxFriendButton.setOnClickListener(this);
		sinaButton = (ImageView) view.findViewById(R.id.btn_share_sina);
		sinaButton.setOnClickListener(this);
		shareContainer = view.findViewById(R.id.share_ll);
		wxFriendLayout = (RelativeLayout) view.findViewById(R.id.share_wxfriend_rl);
		bottomLayout = (LinearLayout) view.findViewById(R.id.share_custon_bottom_ll);
		emptyView = view.findViewById(R.id.share_custom_empty_view);
		otherLayout = (FrameLayout) view.findViewById(R.id.other_fl);
		// A tap outside the share panel goes through onClick. That dismisses the popup and,
		// because the id matches no case, shares nothing. With no network it still shows the
		// network toast.
		otherLayout.setOnClickListener(this);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// Focus plus a non-null background lets the popup close on an outside touch or the back
		// key.
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setTouchable(true);
		if (displayMode != 0) {
			qqFriendButton.setVisibility(View.GONE);
			wxFriendButton.setVisibility(View.GONE);
			wxFriendLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			qqFriendButton.setVisibility(View.VISIBLE);
			wxFriendButton.setVisibility(View.VISIBLE);
			wxFriendLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		// Only a BookActivity changes the theme; any other host keeps themeMode 0 and the default
		// icons.
		if (activity instanceof BookActivity && activity != null) {
			if (((BookActivity) activity).getSettings().isNightMode()) {
				// Night mode is stored as 6, and day themes of 6 or more are clamped to 0. So 6
				// always means night and is the only value that switches to the dark background
				// and night icons.
				themeMode = 6;
			} else {
				themeMode = ((BookActivity) activity).getSettings().getTheme();
				if (themeMode >= 6) {
					themeMode = 0;
				}
			}
		}
		if (themeMode == 6) {
			shareContainer.setBackgroundColor(Color.parseColor("#222222"));
			qqFriendButton.setImageResource(R.drawable.share_qqfriend_night);
			qqZoneButton.setImageResource(R.drawable.share_qqzone_night);
			wxCircleButton.setImageResource(R.drawable.share_wx_circle_night);
			wxFriendButton.setImageResource(R.drawable.share_wx_friend_night);
			sinaButton.setImageResource(R.drawable.share_sina_night);
		}
		// Registers the popup with the application object through the DownloadTask interface it
		// implements.
		ApplicationData.instance.addDownloadTask(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (loadingDialog != null) {
			loadingDialog.cancel();
			loadingDialog = null;
		}
	}

	// 网络信息
	private NetworkInfo networkInfo;

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Connectivity is read again on every click, not cached from an earlier one.
		networkInfo = ToastUtil.getNetworkInfo();
		// The popup closes before any share or request starts, and whether or not the network
		// check passes.
		dismiss();
		if (networkInfo.isConnectToNetwork()) {
			if (!isFromBook) {
				shareFromH5Button(v);
			} else {
				// Each book button logs both a bookshelf event and a reader event, to Umeng and to
				// EventTracker, whichever screen opened the popup.
				switch (v.getId()) {
				case R.id.btn_share_wxcircle:
					// 微信朋友圈
					MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_share_wechatcircle");
					EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_share_wechatcircle", false);
					MobclickAgent.onEvent(ApplicationData.instance, "reader_holddown_share_wechatcircle");
					EventTracker.INSTANCE.trackEvent("reader_holddown_share_wechatcircle", false);
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
					}
					// Config.dialog is a static Umeng setting, so this popup's dialog replaces
					// whatever an earlier share left there.
					com.umeng.socialize.Config.dialog = loadingDialog;
					switch (shareType) {
					case 1:
					case 3:
						if (bookInfo == null) {
							break;
						}
						BookIntroShare book = new BookIntroShare();
						book.setBook_id(bookInfo.getBookId());
						// For types 1 and 3 nothing is shared here. The reply goes to
						// WeixinCircleShareCallback with this popup as owner.
						new BookIntroShareSender().request(new WeixinCircleShareCallback(this), book, activity, null,
								false, false, false, false, true);
						break;
					case 2:
						// Type 2 ignores the book and shares the app download URL with a bundled
						// image.
						new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
								.withTitle("专属于你的掌中阅读象牙塔").withText(" ").withTargetUrl(downloadUrl)
								.withMedia(new UMImage(activity, R.drawable.share_wxcircle)).share();
						break;
					case 4:
						// The moments title holds both the quoted name and the excerpt, for
						// example "分享书摘：<<Name>>text". The text is a single space.
						new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
								.withTitle("分享书摘：" + bookNameQuoted + excerpt).withText(" ")
								.withTargetUrl(shareUrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
								.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
						break;
					default:
						break;
					}
					break;
				case R.id.btn_share_wxfriend:
					// 微信好友
					MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_share_wechatfriends");
					EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_share_wechatfriends", false);
					MobclickAgent.onEvent(ApplicationData.instance, "reader_holddown_share_wechatfriends");
					EventTracker.INSTANCE.trackEvent("reader_holddown_share_wechatfriends", false);
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
					}
					com.umeng.socialize.Config.dialog = loadingDialog;
					switch (shareType) {
					case 1:
					case 3:
						if (bookInfo == null) {
							break;
						}
						BookIntroShare book = new BookIntroShare();
						book.setBook_id(bookInfo.getBookId());
						new BookIntroShareSender().request(new WeixinShareCallback(this), book, activity, null, false,
								false, false, false, true);
						break;
					case 2:
						new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
								.withTitle("专属于你的掌中阅读象牙塔")
								.withText(activity.getString(R.string.app_name) + appSlogan).withTargetUrl(downloadUrl)
								.withMedia(new UMImage(activity, R.drawable.share_friends)).share();
						break;
					case 4:
						// Unlike moments, WeChat friend uses the plain book name in the title and
						// puts the excerpt in the text.
						new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener)
								.withTitle("分享书摘：" + bookInfo.getBookName()).withText(excerpt)
								.withTargetUrl(shareUrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
								.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
						break;
					default:
						break;
					}
					break;
				case R.id.btn_share_qqzone:
					// QQ空间
					MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_share_qzone");
					EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_share_qzone", false);
					MobclickAgent.onEvent(ApplicationData.instance, "reader_holddown_share_qzone");
					EventTracker.INSTANCE.trackEvent("reader_holddown_share_qzone", false);
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
					}
					com.umeng.socialize.Config.dialog = loadingDialog;
					switch (shareType) {
					case 1:
					case 3:
						if (bookInfo == null) {
							break;
						}
						BookIntroShare book = new BookIntroShare();
						book.setBook_id(bookInfo.getBookId());
						new BookIntroShareSender().request(new QZoneShareCallback(this), book, activity, null, false,
								false, false, false, true);
						break;
					case 2:
						new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
								.withTitle("专属于你的掌中阅读象牙塔")
								.withText(activity.getString(R.string.app_name) + appSlogan).withTargetUrl(downloadUrl)
								.withMedia(new UMImage(activity, R.drawable.share_zone_icon)).share();
						break;
					case 4:
						new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener)
								.withTitle("分享书摘：" + bookNameQuoted).withText(excerpt)
								.withTargetUrl(shareUrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
								.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
						break;
					default:
						break;
					}
					break;
				case R.id.btn_share_sina:
					// 微博
					MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_share_weibo");
					EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_share_weibo", false);
					MobclickAgent.onEvent(ApplicationData.instance, "reader_holddown_share_weibo");
					EventTracker.INSTANCE.trackEvent("reader_holddown_share_weibo", false);
					if (loadingDialog == null) {
						loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
					}
					com.umeng.socialize.Config.dialog = loadingDialog;
					switch (shareType) {
					case 1:
					case 3:
						if (bookInfo == null) {
							break;
						}
						BookIntroShare book = new BookIntroShare();
						book.setBook_id(bookInfo.getBookId());
						new BookIntroShareSender().request(new SinaShareCallback(this), book, activity, null, false,
								false, false, false, true);
						break;
					case 2:
						new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
								.withText(activity.getString(R.string.app_name) + appSlogan)
								.withMedia(new UMImage(activity, R.drawable.share_weibo)).withTargetUrl(downloadUrl)
								.share();
						break;
					case 4:
						// Weibo gets no title, so everything goes in the text: "分享书摘：<<Name>>", a
						// newline, the excerpt, then "@" and the app name. Its from_ channel is
						// "weibo".
						new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
								.withText("分享书摘：" + bookNameQuoted + "\n" + excerpt + "@"
										+ activity.getString(R.string.app_name) + " ")
								.withMedia(shareImage).withExtra(imageOrDefault(shareImage))
								.withTargetUrl(shareUrlPrefix + "weibo&share=" + ToastUtil.getShareParameter())
								.share();
						break;
					default:
						break;
					}
					break;
				case R.id.btn_share_qqfriend:
					// QQ好友
					MobclickAgent.onEvent(ApplicationData.instance, "bookshelf_suspend_edit_share_qqfriends");
					EventTracker.INSTANCE.trackEvent("bookshelf_suspend_edit_share_qqfriends", false);
					MobclickAgent.onEvent(ApplicationData.instance, "reader_holddown_share_qqfriends");
					EventTracker.INSTANCE.trackEvent("reader_holddown_share_qqfriends", false);
					if (loadingDialog == null) {
						// QQ friend uses a fixed loading message instead of R.string.init_mm.
						loadingDialog = new LoadingDialog(activity, "获取数据中，请稍后...", false, true);
					}
					com.umeng.socialize.Config.dialog = loadingDialog;
					switch (shareType) {
					case 1:
					case 3:
						if (bookInfo == null) {
							break;
						}
						BookIntroShare book = new BookIntroShare();
						book.setBook_id(bookInfo.getBookId());
						// QqFriendShareCallback builds the QQ share from the reply. By then the
						// popup is dismissed, but its fields are still read through the owner
						// reference.
						new BookIntroShareSender().request(new QqFriendShareCallback(this), book, activity, null,
								false, false, false, false, true);
						break;
					case 2:
						new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
								.withTitle("专属于你的掌中阅读象牙塔")
								.withText(activity.getString(R.string.app_name) + appSlogan).withTargetUrl(downloadUrl)
								.withMedia(new UMImage(activity, R.drawable.share_friends)).share();
						break;
					case 4:
						new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener)
								.withTitle("分享书摘：" + bookInfo.getBookName()).withText(excerpt)
								.withTargetUrl(shareUrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
								.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
			}
		} else {
			ToastUtil.showToast("网络异常，请检查网络", false);
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 有传入图像采用传入图像，否则设置默认图标
	 * 
	 * @param umImage
	 *            有传入图像数据
	 * @return 图像数据
	 */
	UMImage imageOrDefault(UMImage umImage) {
		// A null image becomes the bundled bg_icon, so withExtra always gets a non-null image.
		return umImage == null ? new UMImage(activity, R.drawable.bg_icon) : umImage;
	}

	/**
	 * 以Web页面形式弹出分享是点击按钮后处理
	 * 
	 * @param v
	 *            点击的按钮
	 */
	private void shareFromH5Button(View v) {
		// Each web share logs its own H5 event and targets h5UrlPrefix. Weibo uses the from_
		// channel "weibo" and every other platform uses "wechatcircle".
		switch (v.getId()) {
		case R.id.btn_share_wxcircle:
			MobclickAgent.onEvent(ApplicationData.instance, "H5_share_memont");
			EventTracker.INSTANCE.trackEvent("H5_share_memont", false);
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
			}
			com.umeng.socialize.Config.dialog = loadingDialog;
			new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener)
					.withTitle(shareTitle).withText(shareDescription)
					.withTargetUrl(h5UrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
					.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
			break;
		case R.id.btn_share_wxfriend:
			MobclickAgent.onEvent(ApplicationData.instance, "H5_share_wechatfriends");
			EventTracker.INSTANCE.trackEvent("H5_share_wechatfriends", false);
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
			}
			com.umeng.socialize.Config.dialog = loadingDialog;
			new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withTitle(shareTitle)
					.withText(shareDescription)
					.withTargetUrl(h5UrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
					.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
			break;
		case R.id.btn_share_qqzone:
			MobclickAgent.onEvent(ApplicationData.instance, "H5_share_qzone");
			EventTracker.INSTANCE.trackEvent("H5_share_qzone", false);
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
			}
			com.umeng.socialize.Config.dialog = loadingDialog;
			new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).setCallback(shareListener).withTitle(shareTitle)
					.withText(shareDescription)
					.withTargetUrl(h5UrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
					.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
			break;
		case R.id.btn_share_sina:
			MobclickAgent.onEvent(ApplicationData.instance, "H5_share_weibo");
			EventTracker.INSTANCE.trackEvent("H5_share_weibo", false);
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity, activity.getString(R.string.init_mm), false, true);
			}
			com.umeng.socialize.Config.dialog = loadingDialog;
			// Weibo has no title, so "@" plus the app name and a trailing space is appended to the
			// description.
			new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener)
					.withText(shareDescription + "@" + activity.getString(R.string.app_name) + " ").withMedia(shareImage)
					.withExtra(imageOrDefault(shareImage))
					.withTargetUrl(h5UrlPrefix + "weibo&share=" + ToastUtil.getShareParameter()).share();
			break;
		case R.id.btn_share_qqfriend:
			MobclickAgent.onEvent(ApplicationData.instance, "H5_share_qqfriends");
			EventTracker.INSTANCE.trackEvent("H5_share_qqfriends", false);
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(activity, "获取数据中，请稍后...", false, true);
			}
			com.umeng.socialize.Config.dialog = loadingDialog;
			new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).setCallback(shareListener).withTitle(shareTitle)
					.withText(shareDescription)
					.withTargetUrl(h5UrlPrefix + "wechatcircle&share=" + ToastUtil.getShareParameter())
					.withExtra(imageOrDefault(shareImage)).withMedia(shareImage).share();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享完成后记录并请求奖励
	 */
	final void reportShareFinish() {
		// -2 records completion under the "shareFinishBookBar" key, while 1, 3 and -3 use
		// "shareFinish". Every other type writes nothing but still requests the reward below.
		if (shareType == -2) {
			PrefUtil.save(PrefUtil.buildKey("shareFinishBookBar"), ToastUtil.getShareFinishValue());
		}
		if (shareType == 1 || shareType == 3 || shareType == -3) {
			// 记录分享完成
			PrefUtil.save(PrefUtil.buildKey("shareFinish"), ToastUtil.getShareFinishValue());
		}
		// 请求服务器奖励
		if (isFromBook) {
			// Book shares send a RankGrowthReward for task 8. Activity shares send a ShareFinish
			// for the same task that also carries activityType.
			RankGrowthReward rankGrowthReward = new RankGrowthReward();
			rankGrowthReward.setTask_id(8);
			BookRepository bookRepository = new BookRepository();
			bookRepository.request(new FinishShareCallback(SharePopupWindow.this), rankGrowthReward, activity, null,
					false, false, false, false, true);
		} else {
			ShareFinish shareFinish = new ShareFinish();
			shareFinish.setActivity_type(activityType);
			shareFinish.setTask_id(8);
			BookRepository bookRepository = new BookRepository();
			bookRepository.request(new ShareFinishCallback(SharePopupWindow.this), shareFinish, activity, null, false,
					false, false, false, true);
		}
	}

	@Override
	public void onShareError(Throwable arg0) {
		// Cancels the dialog but leaves the field set; the next dismiss cancels it again and
		// clears it.
		if (loadingDialog != null) {
			loadingDialog.cancel();
		}
		ToastUtil.showToast("分享失败", false);
	}
}
