/*
 * Holds process-wide static state that the activities, threads and listeners read and write
 * directly. This state covers server endpoints, local-preference file and key names, feature
 * switches, screen size, location, session values and references to live activities. None of it is
 * synchronized or persisted here, so a runtime change lasts only for the process; MainLoadThread
 * replacing homeUrl is one example. The *PrefName strings only name values that PrefUtils stores
 * and reads. Activity fields such as mainActivity and netWorkActivity start null, so code that
 * reads them must run after they are set; MainLoadThread and ToolbarHomeListener are two such
 * readers.
 */
package com.milavo.taobao;

import android.content.Context;

import com.milavo.taobao.db.AccountModel;
import com.milavo.taobao.model.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序全局配置文件.
 * <p>
 * 包含的API地址信息和全局使用的公用参数.
 * </p>
 */
public final class AppConfig {

	/** API调用模式. */
	public static int appMode = 1;

	/** 加速器开关. */
	public static boolean sensorEnabled = true;

	/** 功能指导开关. */
	public static boolean guideEnabled = true;

	/** 震动开关. */
	public static boolean shockEnabled = true;

	/** 微信App ID. */
	public static String wxAppId = "YOUR_WX_APP_ID";

	/** QQ App ID. */
	public static String qqAppId = "YOUR_QQ_APP_ID";

	/** 首页地址. */
	public static String homeUrl = "http://portal.example/index.php/hyh/dzdpindex";

	/** 用户中心地址. */
	public static String userUrl = "http://portal.example/index.php/hyhs/user";

	/** 收藏商家功能接口. */
	public static String collectionUrl = "http://portal.example/index.php/hyhs/collectioncl";
	
	/** 抽奖功能接口. */
	public static String luckyDrawUrl = "http://portal.example/index.php/hyhs/luckyDraw";

	/** 信号接口地址. */
	public static String signalUrl = "http://m.example/c/signalasync";

	/** 首页数据接口地址. */
	public static String indexUrl = "http://m.example/c/indexs";

	/** 错误报告服务器接口地址. */
	public static String errorReportUrl = "http://m.example/c/editerror";

	/** 本地参数缓存-推送开关. */
	public static String pushPrefName = "IFPUSH";

	/** 推送消息URL地址. */
	public static String pushUrl = "http://push.example/p1/pushs_hyh";

	/** 推送服务器地址. */
	public static String pushHost = "203.0.113.10";

	/** 推送服务器端口. */
	public static int pushPort = 16000;

	/** 本地参数缓存-系统配置文件名. */
	public static String configPrefName = "hyh_config";

	/** 本地参数缓存-系统配置-功能指导. */
	public static String guidPrefName = "guid_config";

	/** 本地参数缓存-系统配置-纬度. */
	public static String latPrefName = "lat_config";

	/** 本地参数缓存-系统配置-经度. */
	public static String lngPrefName = "lng_config";

	/** 本地参数缓存-系统配置-地址信息. */
	public static String addrPrefName = "addr_config";

	/** 本地参数缓存-登录名. */
	public static String loginNamePrefName = "loginname_config";

	/**
	 * Local-preference key name, used like the neighbouring *PrefName keys.
	 */
	public static String purlPrefName = "purl_config";

	/** 本地参数缓存-声音设置. */
	public static String soundsPrefName = "sounds_config";

	/** 本地参数缓存-震动设置. */
	public static String shocksPrefName = "shocks_config";

	/** Url缓存表. */
	public static Map urlCache = new HashMap();

	/** 窗口来源. */
	public static String windowShowKey = "isThisWindowShow";

	/** 待处理请求URL. */
	public static String pendingUrl = null;

	/** 页面默认Title. */
	public static String defaultTitle = "";

	/** App客户端版本检测更新标记. */
	public static boolean isUpdating = false;

	/** 主窗口对象. */
	public static Main mainActivity = null;

	/** 网络页面窗口对象. */
	public static NetWork netWorkActivity = null;

	/** 波图窗口对象. */
	public static WebViewWave waveView = null;

	/** 导航栏窗口. */
	public static WebViewToolbarNav navBar = null;

	/** 最后一次请求的Url. */
	public static String lastUrl = null;

	/** 当前用户名前缀. */
	public static String userPrefix = "用户：";

	/** 版本号. */
	public static String versionName = "2.6.1";

	/** access_token. */
	public static String accessToken = null;
	/** 当前纬度. */
	public static String latitude = null;
	/** 当前经度. */
	public static String longitude = null;
	/** 当前地址. */
	public static String address = null;
	/** 屏幕宽度. */
	public static int screenWidth = 320;
	/** 屏幕高度. */
	public static int screenHeight = 480;

	/** 开发密钥. */
	public static String appKey = "YOUR_APP_KEY";

	/** 窗口启动创建的公共上下文对象. */
	public static Context context = null;

	/**
	 * Current account model; null at start.
	 */
	public static AccountModel account = null;

	/** 会话超时(30分钟). */
	public static int sessionTimeout = 30 * 60 * 1000;

	/**
	 * Typed as RequestParams; null at start.
	 */
	public static RequestParams shakeDetector = null;

	/**
	 * Starts as an empty string, not null.
	 */
	public static String lastLoginName = "";

	/**
	 * Starts as an empty string, not null.
	 */
	public static String lastPushUrl = "";

	/**
	 * Intent extra key; MainLoadThread reads the requested start url under this key from Main's
	 * launch intent.
	 */
	public static String extraRequestUrl = "requesturl";

	/**
	 * Intent extra key for a centre url, a sibling of extraRequestUrl.
	 */
	public static String extraCenterUrl = "centerurl";

	/** 种子值. */
	public static int seedA = -1737485772, seedB = 0x12345678;

	/** 网络超时. */
	public static int networkTimeout = 30000;

	/** 会话列表刷新时间间隔. */
	public static int refreshInterval = 5 * 60000;

	/** 淘宝免登录地址. */
	public static String taobaoLoginUrl = "http://login.taobao.com/member/loginByIm.do";

	/** 淘宝待改价订单列表地址. */
	public static String taobaoOrderListUrl = "http://tradecardseller.wangwang.taobao.com/tradecard/mobile/orderList.do";

}
