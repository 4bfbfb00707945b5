/*
 * Runs the user-facing requests (play records, favourites, products and payment, VIP and points,
 * feeds, friends, messages, push and logging) through call, which passes a task and params to
 * Host.request against the StubServer started before each test and parses what comes back with
 * paras. Many checks chain calls: an upload or add is followed by a read that must show it, so
 * order within a test matters. Logging requests are checked through the server's stored() text,
 * and several checks feed paras literal JSON to show which respcode and code combinations give
 * null.
 */
package org.velreren.android.corejar.thread.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import hessian.ViewObject;
import hessian._A;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.android.corejar.QYVedioLib;
import org.velreren.android.corejar.model.ActiviteUserInfo;
import org.velreren.android.corejar.model.DoPayAction;
import org.velreren.android.corejar.model.DynamicInfo;
import org.velreren.android.corejar.model.DynamicInfo$videoInfo;
import org.velreren.android.corejar.model.FeedListAndRecomendVideoListAndRecomendListWrap;
import org.velreren.android.corejar.model.MyFeedRequestParamWarp;
import org.velreren.android.corejar.model.OtherUserFeedRequestParamWarp;
import org.velreren.android.corejar.model.PayProduct;
import org.velreren.android.corejar.model.ProductBuyData;
import org.velreren.android.corejar.model.ProductRecommend;
import org.velreren.android.corejar.model.ProductResult;
import org.velreren.android.corejar.model.PushMsg;
import org.velreren.android.corejar.model.QYMessage;
import org.velreren.android.corejar.model.QYMessage.MessageData;
import org.velreren.android.corejar.model.QidanInfor;
import org.velreren.android.corejar.model.RC;
import org.velreren.android.corejar.model.SelectMonthe;
import org.velreren.android.corejar.model.UserFriendshipRequestBean;

import stubserver.StubServer;
import testutil.Host;

/** Records, payments and VIP, social feed, push and collection logs through todo -> stand-in -> paras. */
@RunWith(RobolectricTestRunner.class)
public class UserRequestsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Set before each test so code reading the global context sees this test's application.
		QYVedioLib.s_globalContext = context;
		server = StubServer.start();
	}

	/**
	 * Returns whatever paras builds, or null when it rejects the reply.
	 */
	private Object call(BaseIfaceDataTask task, Object... params) throws Exception {
		return task.paras(context, Host.request(task, params));
	}

	/**
	 * Finds the record with the given tvId, or null when none has it; a null tvId in the list is
	 * skipped because equals is called on the argument.
	 */
	private static RC rc(List<RC> list, String tvId) {
		for (RC rc : list)
			if (tvId.equals(rc.tvId))
				return rc;
		return null;
	}

	/**
	 * Searches mList for albumId; a null data or null mList gives null instead of throwing.
	 */
	private static QidanInfor fav(QidanInfor.ListData data, int albumId) {
		for (int i = 0; data != null && data.mList != null && i < data.mList.size(); i++)
			if (((QidanInfor) data.mList.get(i)).albumId == albumId)
				return (QidanInfor) data.mList.get(i);
		return null;
	}

	@Test
	public void aPlayRecordUploadedComesBackAndAFavouriteIsAddedListedAndDeleted() throws Exception {
		RC played = new RC();
		played.tvId = "2002";
		played.videoName = "港口 第二集";
		played.videoPlayTime = 300;
		played.addtime = 1700000000;
		// Upload replies with the bare code string "A00000".
		assertEquals("A00000", call(new IfaceUploadRcTask(), played));
		// The fetched record keeps the uploaded name and play time and also carries album name and
		// next tvId from the catalogue.
		RC back = rc((List<RC>) call(new IfaceGetRcTask()), "2002");
		assertEquals("港口 第二集", back.videoName);
		assertEquals(300, back.videoPlayTime);
		assertEquals("Harbour Lights", back.albumName);
		assertEquals("2003", back.nextTvid);

		// Operator 1 adds album 1003 with tvId 4002; operator 4 lists, and operator 2 deletes by
		// the fifth param.
		QidanInfor.BackData added = (QidanInfor.BackData) call(new IfaceHandleQidan(), "", 1, "1003", "4002");
		assertEquals("A00000", added.code);
		QidanInfor.ListData listed = (QidanInfor.ListData) call(new IfaceHandleQidan(), "", 4);
		assertEquals("Night Market", fav(listed, 1003).albumName);
		// tvId 4002 shows up as videoOrder 2.
		assertEquals(2, fav(listed, 1003).videoOrder);
		QidanInfor.BackData deleted = (QidanInfor.BackData) call(new IfaceHandleQidan(), "", 2, null, null, "1003");
		assertEquals(2, deleted.operator);
		assertEquals("A00000", deleted.code);
		assertNull(fav((QidanInfor.ListData) call(new IfaceHandleQidan(), "", 4), 1003));

		// The download URL is returned as a plain string.
		assertEquals("http://media.video.example/videos/play.mp4?vid=2001r32", call(new IfaceGetDownloadUrl(), "2001"));
	}

	@Test
	public void handleRcKeepsTheNewerRecordAndDeletesByTvId() throws Exception {
		RC newer = new RC();
		newer.tvId = "4001";
		newer.videoPlayTime = 500;
		newer.addtime = 1700000500;
		// The server's record for 4001 has addtime 1700000500 and play time 500, newer than the
		// local copy below.
		call(new IfaceUploadRcTask(), newer);
		HashMap<String, String> older = new HashMap<String, String>();
		older.put("tvId", "4001");
		older.put("addtime", "1700000100");
		older.put("videoPlayTime", "20");
		HashMap<String, String> fresh = new HashMap<String, String>();
		fresh.put("tvId", "2003");
		fresh.put("addtime", "1700000200");
		fresh.put("videoPlayTime", "60");
		// The local copy of 4001 has addtime 1700000100, older than the server's 1700000500, so
		// the merge keeps the server's play time 500; 2003 exists only locally and is kept with
		// its 60.
		List<RC> merged = (List<RC>) call(new IfaceHandleRcTask(), "GET", "UPLOAD", Arrays.asList(older, fresh), "", null);
		assertEquals(500, rc(merged, "4001").videoPlayTime);
		assertEquals(60, rc(merged, "2003").videoPlayTime);
		// The merged record gains videoOrder and channelId from the catalogue.
		assertEquals("3", rc(merged, "2003").videoOrder);
		assertEquals(2, rc(merged, "2003").channelId);

		// "DEL" with tvId 2003 removes only that record; 4001 keeps its 500.
		List<RC> left = (List<RC>) call(new IfaceHandleRcTask(), "GET", "", null, "DEL", "2003");
		assertNull(rc(left, "2003"));
		assertEquals(500, rc(left, "4001").videoPlayTime);
	}

	@Test
	public void productsAreListedAndAPayRequestIsAnsweredUnpaid() throws Exception {
		ProductResult vip = (ProductResult) call(new IfaceGetPaidProductList(), "", "1", "1", "", "", "", "");
		assertEquals(2, vip.getProductsCount());
		// The iterator runs in reply order, so the second product is the three-month one.
		Iterator<ProductResult.Product> it = vip.getProduct();
		it.next();
		ProductResult.Product threeMonths = it.next();
		assertEquals("VIP 3 months", threeMonths.pname);
		assertEquals(4500, threeMonths.mobile_fee);
		ProductResult packages = (ProductResult) call(new IfaceGetTaoBaoProductList());
		assertEquals(2, packages.getProductsCount());
		ProductBuyData buy = (ProductBuyData) call(new IfaceProductBuy(), "9101");
		assertEquals(2, buy.pays.size());
		// The first pay option's first month price is 1500.
		assertEquals(1500, ((SelectMonthe) ((PayProduct) buy.pays.get(0)).selectMonthes.get(0)).price);
		ProductRecommend rec = (ProductRecommend) call(new IfaceProductRecommend(), "9102", "1002");
		assertEquals("Paper Kites", rec.content);

		DoPayAction pay = (DoPayAction) call(new IfaceDoTenPayActionTask(), "9101", "1002", "1500");
		// A pay request answered "A00001" has no data.
		assertEquals("A00001", pay.getCode());
		assertNull(pay.getData());
	}

	@Test
	public void theVipCheckGivesNoResultAndThePointsBriefComesOverHttps() throws Exception {
		// The VIP check returns null but its request still reaches the server, whose hit shows the
		// validate path.
		assertNull(call(new IfaceVipCheck(), "check"));
		assertTrue(server.hits().toString().contains("serv.vip.video.example/act/ac/validate/PREFIX_ID_PLACEHOLDER/VIP_ID_PLACEHOLDER/SUFFIX_ID_PLACEHOLDER?attr_guid="));
		// the points brief over https: a signed-in token gets its balance; no token, no answer
		assertEquals(0, call(new IfaceGetQiyiPointTask(), "token-a", ""));
		// An empty token gets null.
		assertNull(call(new IfaceGetQiyiPointTask(), "", ""));
	}

	@Test
	public void answersWithoutRespcode0AndA00000GiveNoResult() throws Exception {
		// Id "0000" makes each of these replies fail, so paras returns null.
		assertNull(call(new IfaceProductBuy(), "0000"));
		assertNull(call(new IfaceProductRecommend(), "9101", "0000"));
		assertNull(call(new IfaceGetDownloadUrl(), "0000"));
		IfaceUploadRcTask upload = new IfaceUploadRcTask();
		// Both respcode 0 and code "A00000" are needed; either alone gives null.
		assertNull(upload.paras(context, "{\"response\":{\"header\":{\"respcode\":1},\"result\":{\"code\":\"A00000\"}}}"));
		assertNull(upload.paras(context, "{\"response\":{\"header\":{\"respcode\":0},\"result\":{\"code\":\"A00001\"}}}"));
		// A reason in the header keeps the result but drops the products, leaving count 0.
		ProductResult refused = (ProductResult) new IfaceGetPaidProductList().paras(context,
				"{\"response\":{\"header\":{\"respcode\":0,\"reason\":\"Q00001\"},\"result\":{\"product\":[{\"pid\":\"1\"}]}}}");
		assertEquals("Q00001", refused.getReason());
		assertEquals(0, refused.getProductsCount());
	}

	@Test
	public void aUsersFeedFriendsAndMessagesComeFromTheCatalogue() throws Exception {
		MyFeedRequestParamWarp mine = new MyFeedRequestParamWarp();
		mine.myuid = "7101";
		ViewObject feed = (ViewObject) call(new IfaceGetMyFeedTask(), mine);
		// Feed ids come newest first, t8103 before t8101.
		assertEquals(Arrays.asList("t8103", "t8102", "t8101"), ((Map) feed.albumIdList.get(0)).get("idlist"));
		assertEquals("Ben", ((DynamicInfo) feed.dynamicInfoArray.get("t8102")).mUserInfo.name);

		OtherUserFeedRequestParamWarp his = new OtherUserFeedRequestParamWarp();
		his.ppuid = "7102";
		// Another user's timeline is asked by ppuid rather than myuid.
		FeedListAndRecomendVideoListAndRecomendListWrap timeline = (FeedListAndRecomendVideoListAndRecomendListWrap) call(new IfaceGetHisTimelineTask(), his);
		assertEquals(1, timeline.feedBeanList.size());
		assertEquals("Kites over the bay", ((DynamicInfo$videoInfo) ((DynamicInfo) timeline.feedBeanList.get(0)).mResourceContent.videoInfos.get(0)).title);
		// an ad card without an idlist, and status and code read from the reply
		timeline = (FeedListAndRecomendVideoListAndRecomendListWrap) new IfaceGetHisTimelineTask().paras(context,
				"{\"albumIdList\":[{\"_id\":\"ad1\"},{\"idlist\":[\"t1\"]}],\"albumArray\":{},\"status\":1,\"code\":5}");
		// status and code come straight from the top level of the reply.
		assertEquals("1 5", timeline.status + " " + timeline.code);

		UserFriendshipRequestBean followers = new UserFriendshipRequestBean();
		followers.myuid = "7102";
		followers.ftype = 2;
		// ftype 2 asks for followers of 7102; only user 7101 comes back, keyed "u7101".
		ViewObject friends = (ViewObject) call(new IfaceGetFriendsInfoTask(), followers);
		assertEquals("Ann", ((ActiviteUserInfo) friends.activiteUserInfoArray.get("u7101")).name);
		assertEquals(1, friends.activiteUserInfoArray.size());

		QYMessage messages = (QYMessage) call(new IfaceGetMessagesTask(), "7101");
		assertEquals(2, messages.total);
		MessageData first = (MessageData) messages.messageDatas.get(0), second = (MessageData) messages.messageDatas.get(1);
		assertEquals("Ben", ((MessageData.UserInfo) first.related_users.get(0)).nickname);
		assertEquals("Harbour at dusk", ((MessageData.related_videoinfo) second.related_videoinfos.get(0)).videoName);
		// Id "0000" still returns a QYMessage, carrying code "A00001".
		assertEquals("A00001", ((QYMessage) call(new IfaceGetMessagesTask(), "0000")).code);
	}

	@Test
	public void pushMessagesAreParsedIntoPushMsgAndThePingbackIsLogged() throws Exception {
		// Three calls with the same id get different kinds of push in turn, so the server's
		// replies advance with each call: a dynamic, then a favourite update with at 2, then one
		// with at 0.
		PushMsg dynamic = (PushMsg) call(new IfacePushMsgTask(), "1001");
		assertEquals("Ben posted a video", dynamic.msg.title);
		assertEquals("Kites over the bay", dynamic.mPushDynamic.related_videos.get(0).videoName);
		assertEquals("Ben", dynamic.mPushDynamic.related_users.get(0).nickname);
		PushMsg fav = (PushMsg) call(new IfacePushMsgTask(), "1001");
		assertEquals(2, fav.at);
		assertEquals("2003", fav.tvId);
		assertEquals(3, fav.favs.get(0).updated_tv_sets);
		assertEquals("Harbour Lights", fav.pushAlbum._t);
		assertEquals(0, ((PushMsg) call(new IfacePushMsgTask(), "1001")).at);

		call(new IfacePushMsgPingback(), "1", "6202");
		// The pingback's second param is stored followed by two URL-encoded tabs.
		assertTrue(server.stored("msgpush").toString().contains("msgpush=6202%09%09"));
	}

	@Test
	public void userActionsAndRecommendPlaysAreLogged() throws Exception {
		// The stored text shows the album, bucket, event and position, then the action name and
		// play percent 40.
		call(new IfaceUserActionCollectionTask(), IfaceUserActionCollectionTask.TYPE_USRACT_NEXT, "7102", "901", "1002", "b1", "e1", 40, 3);
		assertTrue(server.stored("usract").toString().contains("aid=1002&bkt=b1&evid=e1&pos=3"));
		assertTrue(server.stored("usract").toString().contains("usract=next&playpct=40"));
		_A album = new _A();
		album._id = "1003";
		album._cid = 6;
		// Only the album's _id and _cid are needed; they are logged with act_type 2.
		call(new IfaceUploadCartoonRecommendPlayedTask(), 2, album);
		assertTrue(server.stored("ua_cllct").toString().contains("act_type=2&aid=1003&cid=6"));
	}
}
