/*
 * Wraps a set of remote portal operations as typed Java methods, all sent over one XMPP transport
 * held in a static field. Callers get the instance through getEasyPlayService, which builds it
 * lazily and builds it again when the transport reports that it is disconnected. Each method packs
 * its arguments into an Object array in a fixed order, passes the array and an operation name to
 * transport.call, and casts the reply to its return type. Many calls append VER as the last
 * argument, and registration, login and logout also send the connection's jid.
 */
package com.privaria.easyplay.service;

import com.privaria.easyplay.bean.ActivityNotification;
import com.privaria.easyplay.bean.v1_5.Activity;
import com.privaria.easyplay.bean.v1_5.Advertisement;
import com.privaria.easyplay.bean.v1_5.AppPlayRecord;
import com.privaria.easyplay.bean.v1_5.AppType;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.bean.v1_5.Comment;
import com.privaria.easyplay.bean.v1_5.DownloadRecord;
import com.privaria.easyplay.bean.v1_5.FamousGame;
import com.privaria.easyplay.bean.v1_5.GuessYouLike;
import com.privaria.easyplay.bean.v1_5.News;
import com.privaria.easyplay.bean.v1_5.Picture;
import com.privaria.easyplay.bean.v1_5.Prize;
import com.privaria.easyplay.bean.v1_5.Recommend;
import com.privaria.easyplay.bean.v1_5.RewardIntegralPlan;
import com.privaria.easyplay.bean.v1_5.SearchKey;
import com.privaria.easyplay.bean.v1_5.ShutterContent;
import com.privaria.easyplay.bean.v1_5.Supplier;
import com.privaria.easyplay.bean.v1_5.User;
import com.privaria.easyplay.bean.v1_5.UserBuyItem;
import com.privaria.xmpp.XMPPTransportSE;

import java.util.HashMap;
import java.util.List;

public class EasyPlayService {
	public static final String WEB_ADDRESS = "http://games.example/portal/pic1.5/";
	public static final String SERVER_ADDRESS = "games.example";
	/**
	 * Sent as the last element of the argument array by many calls, after every caller-supplied
	 * value.
	 */
	public static final String VER = "v1_5";

	/**
	 * Volatile because getEasyPlayService reads it outside the lock, so another thread sees a
	 * fully built instance once it has been assigned.
	 */
	private static volatile EasyPlayService easyPlayService = null;
	/**
	 * Static, so a caller still holding an older instance uses whatever transport was assigned
	 * most recently, since every method reads this field directly.
	 */
	private static XMPPTransportSE transport = null;

	/**
	 * Any failure while creating the transport is rethrown as a new Exception with the original as
	 * its cause; in that case neither static field is changed, and the exception leaves
	 * getEasyPlayService.
	 */
	private EasyPlayService() throws Exception {
		try {
			transport = new XMPPTransportSE();
		} catch (Exception e) {
			throw new Exception(e);
		}
	}

	// Recreates the service whenever the XMPP transport has lost its connection.
	public static EasyPlayService getEasyPlayService() throws Exception {
		// The null test comes first, so isConnected is only reached once an instance exists, and
		// by then the constructor has assigned transport.
		if (easyPlayService == null || !transport.isConnected()) {
			synchronized (EasyPlayService.class) {
				// Checked again under the lock so that threads which waited on the lock do not
				// build a second instance after the first thread has already replaced a dropped
				// connection.
				if (easyPlayService == null || !transport.isConnected()) {
					easyPlayService = new EasyPlayService();
				}
			}
		}
		return easyPlayService;
	}

	/**
	 * Read from the current transport on each call, so after a rebuild this returns the new
	 * connection's jid.
	 */
	public String getJid() {
		return transport.getJid();
	}

	public Activity getActivity(Integer activityid) {

		// Arguments are positional: the id must come before VER, and every method here keeps its
		// own fixed order.
		Object[] parameters = { activityid, VER };
		return (Activity) transport.call("getActivity", parameters);
	}

	public String registerUser(User user) {
		// Sends the user, then the jid, then VER; unlike userLogin, this call includes the
		// version.
		Object[] parameters = { user, getJid(), VER };
		return (String) transport.call("registerUser", parameters);
	}

	public String userLogin(String uName, String uPwd) {
		// Sends the name and password as given, followed by the jid, with no VER element.
		Object[] parameters = { uName, uPwd, getJid() };
		return (String) transport.call("userLogin", parameters);
	}

	public String userLogout(String userName) {
		Object[] parameters = { userName, getJid() };
		return (String) transport.call("userLogout", parameters);
	}

	public int addActivityRecord(Integer activityId, String userName) {
		Object[] parameters = { activityId, userName };
		// The reply is cast to Integer and then unboxed to int, so a null reply throws
		// NullPointerException here instead of reaching the caller.
		return (Integer) transport.call("addActivityRecord", parameters);
	}

	public List<Advertisement> getAdvers(String adType) {
		Object[] parameters = { adType };
		// Generic casts check only the raw List type at run time; a reply holding other element
		// types passes the cast and fails later, when an element is read as Advertisement.
		return (List<Advertisement>) transport.call("getAdvers", parameters);
	}

	public List<Application> getLatestTopNList(String type, int pageIndex,
			int pageSize) {
		// The four ranking methods that follow share the layout {type, pageIndex, pageSize, VER}
		// and differ only in the operation name.
		Object[] parameters = { type, pageIndex, pageSize, VER };
		return (List<Application>) transport.call("getLatestTopNList",
				parameters);
	}

	public List<Application> getTotalTopNList(String type, int pageIndex,
			int pageSize) {
		Object[] parameters = { type, pageIndex, pageSize, VER };
		return (List<Application>) transport.call("getTotalTopNList",
				parameters);
	}

	public List<Application> getDayTopNList(String type, int pageIndex,
			int pageSize) {
		Object[] parameters = { type, pageIndex, pageSize, VER };
		return (List<Application>) transport.call("getDayTopNList", parameters);
	}

	public List<Application> getWeekTopNList(String type, int pageIndex,
			int pageSize) {
		Object[] parameters = { type, pageIndex, pageSize, VER };
		return (List<Application>) transport
				.call("getWeekTopNList", parameters);
	}

	public List<AppType> getAppTypeList() {
		Object[] parameters = { VER };
		return (List<AppType>) transport.call("getAppTypeList", parameters);
	}

	public List<GuessYouLike> getGuessYouLikeRandomList() {
		Object[] parameters = { VER };
		return (List<GuessYouLike>) transport.call(
				"getGuessYouLikeRandomList", parameters);
	}

	public List<GuessYouLike> getGuessYouLikeList(Integer userid, Integer typeid) {
		// Sends the two ids without VER, unlike the no-argument random list below.
		Object[] parameters = { userid, typeid };
		return (List<GuessYouLike>) transport.call("getGuessYouLikeList",
				parameters);
	}

	public int addDownloadRecord(DownloadRecord downloadRecord) {
		Object[] parameters = { downloadRecord };
		// Parses the reply's string form, so an Integer 3 or a String "3" both give 3; a null
		// reply throws NullPointerException, and non-numeric text throws NumberFormatException.
		return Integer
				.parseInt(transport.call("addDownloadRecord", parameters)
						.toString());
	}

	public int addAppPlayRecord(AppPlayRecord playRecord) {
		Object[] parameters = { playRecord };
		return Integer.parseInt(transport.call("addAppPlayRecord", parameters)
				.toString());
	}

	public int addAppClickRecord(int appId) {
		// The int appId is autoboxed to Integer so it fits in the Object array, and the reply is
		// parsed the same way as in addDownloadRecord.
		Object[] parameters = { appId };
		return Integer.parseInt(transport.call("addAppClickRecord", parameters)
				.toString());
	}

	public List<Picture> getPicsByAppId(int appId) {
		Object[] parameters = { appId };
		return (List<Picture>) transport.call("getPicsByAppId", parameters);
	}

	public List<Application> getAppAdvertisements(int num, int optType) {
		Object[] parameters = { num, optType };
		return (List<Application>) transport.call("getAppAdvertisements",
				parameters);
	}

	public List<Application> getAppsByKeyword(String keyword) {
		Object[] parameters = { keyword, VER };
		return (List<Application>) transport
				.call("getAppsByKeyword", parameters);
	}

	public List<Advertisement> getAdvertisementsApps(int num, int optType) {
		Object[] parameters = { num, optType };
		return (List<Advertisement>) transport.call("getAdvertisementsApps",
				parameters);
	}

	public Application getApplication(int appId) {
		Object[] parameters = { appId, VER };
		return (Application) transport.call("getApplication", parameters);
	}

	public List<SearchKey> getDefaultSearchKeyWords() {
		// Passes null as the argument array, while every other method here builds an array even
		// for a single value.
		return (List<SearchKey>) transport.call("getDefaultSearchKeyWords",
				null);
	}

	public List<SearchKey> getSearchKeyWords(int pageIndex, int pageSize) {
		Object[] parameters = { pageIndex, pageSize };
		return (List<SearchKey>) transport
				.call("getSearchKeyWords", parameters);
	}

	public Recommend getRecommend(Integer typeId) {
		Object[] parameters = { typeId, VER };
		return (Recommend) transport.call("getRecommend", parameters);
	}

	public List<AppType> getRecommendTypeList() {
		Object[] parameters = { VER };
		return (List<AppType>) transport
				.call("getRecommendTypeList", parameters);
	}

	public List<Supplier> getSuppliers() {
		Object[] parameters = { VER };
		return (List<Supplier>) transport.call("getSuppliers", parameters);
	}

	public int getPageVersion(int pageType) {
		Object[] parameters = { pageType };
		// Unboxed to int like addActivityRecord, so the reply must be a non-null Integer.
		return (Integer) transport.call("getPageVersion", parameters);
	}

	public HashMap<String, Boolean> isAppsInclude(
			HashMap<String, Boolean> appMap) {
		// The whole map is sent as the single argument, and the reply is cast to a new map type
		// without checking its entries.
		Object[] parameters = { appMap };
		return (HashMap<String, Boolean>) transport.call("isAppsInclude",
				parameters);
	}

	public boolean isAppInclude(String appName) {
		Object[] parameters = { appName };
		// Unboxed from Boolean, so a null reply throws NullPointerException.
		return (Boolean) transport.call("isAppInclude", parameters);
	}

	public User getUserInfo(String userName) {
		Object[] parameters = { userName, VER };
		return (User) transport.call("getUserInfo", parameters);
	}

	public int updateUserInfo(User user) {
		Object[] parameters = { user };
		return (Integer) transport.call("updateUserInfo", parameters);
	}

	public List<Activity> getUserAttendActivities(String userName) {
		Object[] parameters = { userName, VER };
		return (List<Activity>) transport.call("getUserAttendActivities",
				parameters);
	}

	public List<Prize> getLotteryPrizes() {
		Object[] parameters = { VER };
		return (List<Prize>) transport.call("getLotteryPrizes", parameters);
	}

	public List<Prize> getLotteryWinPrizes() {
		Object[] parameters = { VER };
		return (List<Prize>) transport.call("getLotteryWinPrizes", parameters);
	}

	public int updateIntegral(String userName, int typeId) {
		// Sends userName, typeId, VER in that order; the reply is unboxed to int.
		Object[] parameters = { userName, typeId, VER };
		return (Integer) transport.call("updateIntegral", parameters);
	}

	public Prize getLotteryPrize(String userName, int prizeId) {
		Object[] parameters = { userName, prizeId, VER };
		return (Prize) transport.call("getLotteryPrize", parameters);
	}

	public List<RewardIntegralPlan> getRewardIntegralPlans() {
		Object[] parameters = { VER };
		return (List<RewardIntegralPlan>) transport.call(
				"getRewardIntegralPlans", parameters);
	}

	public User getUserBySinaWeiboId(String sinaWeiboId) {
		Object[] parameters = { sinaWeiboId };
		return (User) transport.call("getUserBySinaWeiboId", parameters);
	}

	public User getUserByTencentWeiboId(String tencentWeiboId) {
		Object[] parameters = { tencentWeiboId };
		return (User) transport.call("getUserByTencentWeiboId", parameters);
	}

	public int addSharedNum(Integer appId, Integer shareWay) {
		Object[] parameters = { appId, shareWay };
		return (Integer) transport.call("addSharedNum", parameters);
	}

	public List<Comment> getAppComment(Integer appid) {
		Object[] parameters = { appid, VER };
		return (List<Comment>) transport.call("getAppComment", parameters);
	}

	public Comment addComment(Comment comment) {
		Object[] parameters = { comment, VER };
		return (Comment) transport.call("addComment", parameters);
	}

	public List<News> getAppNews(Integer appid) {
		Object[] parameters = { appid, VER };
		return (List<News>) transport.call("getAppNews", parameters);
	}

	public List<Activity> getOpenActivities() {
		Object[] parameters = { VER };
		return (List<Activity>) transport.call("getOpenActivities", parameters);
	}

	public List<Activity> getClosedActivities() {
		Object[] parameters = { VER };
		return (List<Activity>) transport.call("getClosedActivities",
				parameters);
	}

	public Integer modifyUserPwd(String userName, String oldUserpwd,
			String userpwd) {
		Object[] parameters = { userName, oldUserpwd, userpwd };
		// Returns Integer, not int, so a null reply is passed to the caller unchanged.
		return (Integer) transport.call("modifyUserPwd", parameters);
	}

	public int addAppDingRecord(Integer appId, Integer userId) {
		Object[] parameters = { appId, userId };
		return (Integer) transport.call("addAppDingRecord", parameters);
	}

	public List<News> getNews() {
		Object[] parameters = { VER };
		return (List<News>) transport.call("getNews", parameters);
	}

	public List<FamousGame> getAppsByFamousGameTypeId(Integer appTypeId) {
		Object[] parameters = { appTypeId, VER };
		return (List<FamousGame>) transport.call("getAppsByFamousGameTypeId",
				parameters);
	}

	public List<Application> getAdviseApps(String userName, int typeId,
			int size) {
		Object[] parameters = { userName, typeId, size, VER };
		return (List<Application>) transport
				.call("getAdviseApps", parameters);
	}

	public List<Advertisement> getAdvertisements() {
		Object[] parameters = { VER };
		return (List<Advertisement>) transport
				.call("getAdvertisements", parameters);
	}
	
	public List<Activity> getActivities() {
		Object[] parameters = { VER };
		return (List<Activity>) transport
				.call("getActivities", parameters);
	}


	/**
	 * Shares its operation name with the overload below; the two differ only in the argument
	 * array, here {VER} and there {userName, VER}.
	 */
	public List<ActivityNotification> getActivityNotification(){
		Object[] parameters = { VER };
		return (List<ActivityNotification>) transport
				.call("getActivityNotification", parameters);
	}
	
	public List<ActivityNotification> getActivityNotification(String userName){
		// The user name comes before VER, so the array has two elements, compared with one in the
		// overload above.
		Object[] parameters = { userName, VER };
		return (List<ActivityNotification>) transport
				.call("getActivityNotification", parameters);
		
	}
	
	public List<Application> getSupplierApps(int supplierId){
		Object[] parameters = {supplierId,VER};
		return (List<Application>)transport.call("getSupplierApps", parameters);
	}
	
	public List<Comment> getCommentsByUserId(Integer userId){
		Object[] parameters = {userId,VER};
		return (List<Comment>)transport.call("getCommentsByUserId", parameters);
	}
	
	public List<ShutterContent> getShutterContent(){
		Object[] parameters = {VER};
		return (List<ShutterContent>)transport.call("getShutterContent", parameters);
	}
	
	
	public List<GuessYouLike> getGuessYouLikeRandomList(Integer userId){
		// Uses the same operation name as the no-argument getGuessYouLikeRandomList but sends the
		// user id before VER.
		Object[] parameters = {userId,VER};
		return (List<GuessYouLike>)transport.call("getGuessYouLikeRandomList", parameters);
	}
	
	public Application getAppByPkgName(String packageName){
		// Looks an application up by its package name, with VER sent as the second argument.
		Object []parameters={packageName,VER};
		return (Application)transport.call("getAppByPkgName", parameters);
	}
	
	public Supplier getSupplierInfo(int supplierId){
		Object []parameters={supplierId,VER};
		return (Supplier)transport.call("getSupplierInfo", parameters);

	}
	
	
	
	
	public List<Application> getFamousGameTypeWithApps(Integer famousGameTypeId){
		Object []parameters={famousGameTypeId,VER};
		return (List<Application>)transport.call("getFamousGameTypeWithApps", parameters);
	}
	
	public Integer getUserCommentNum(String userName){
		// Sends only the name, with no VER; the Integer reply is returned without unboxing, so
		// null can reach the caller.
		Object []parameters={userName};
		return (Integer)transport.call("getUserCommentNum", parameters);
	}

	
	public List<Application> getTopListDIYList(String type){
		Object []parameters={type,VER};
		return (List<Application>)transport.call("getTopListDIYList", parameters);
	}
	
	public List<UserBuyItem> getUserBuyList(String usereName){
		 Object []parameters={usereName,VER};
		return (List<UserBuyItem>) transport.call("getUserBuyList", parameters);
	}
	
	public Integer addPayIntegral(String userName,Integer valueFromRMB){
		 // Returns Integer without unboxing; the arguments are sent in the order name, amount,
		 // VER.
		 Object []parameters={userName, valueFromRMB,VER};
		return (Integer) transport.call("addPayIntegral", parameters);
	}
	
	
	public List<Application> getHotestApps(){
		// Builds the same single-element {VER} array as the other argument-free list calls.
		Object []parameters={VER};
		return (List<Application>)transport.call("getHotestApps", parameters);
	}

}
