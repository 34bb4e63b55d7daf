/*
 * Main Cocos2dx activity for a find-things game with two-player real-time battles. onCreate
 * initialises GameLogic and the platform SDKs, then inflates the GL view; the creating flag keeps
 * onPause and onResume away from the view until that is done. When the battle client reports
 * initialisation, initPlayers builds a score per participant in the static scoreMap and picks out
 * self and enemy by uid. Incoming battle messages are queued onto the GL thread.
 * submitBattleResult fills both scores and submits them as JSON. Battle state lives in static
 * fields shared by all instances.
 */
package org.pelvilin.findsomething;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.gc.widget.NdToolBar;
import com.valtaren.gk.battle.BattleCenter;
import com.valtaren.gk.battle.BattleClient;
import com.valtaren.gk.battle.BattleData;
import com.valtaren.gk.battle.listener.MessageReceivedListener;
import com.valtaren.gk.battle.model.Participant;
import com.valtaren.gk.battle.model.RealTimeMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.FutureTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.FoxGameRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindSomething extends Cocos2dxActivity implements
		MessageReceivedListener {
	private Cocos2dxGLSurfaceView glView;
	/**
	 * True until onCreate finishes; lifecycle callbacks during super.onCreate would otherwise
	 * reach a null glView.
	 */
	private boolean creating = true;
	private NdToolBar toolBar;

	// Find Something Data
	final int maxCards = 8;
	/**
	 * Set to the current time each time initPlayers runs.
	 */
	long startTime = 0;
	byte state = 0;
	String selfUid;
	String enemyUid;

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// The Tencent auth object sees the result before the superclass handles it.
		if (GameLogic.useTencent) {
			PlatformSDK.tencentAuth.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initPlatformSdks, which branches on GameLogic flags such as
		// use91Platform.
		GameLogic.init();
		MobclickAgent.c(this);
		this.initPlatformSdks();
		// Scale factors are computed against a 568 × 320 design size.
		GameHelper.computeScale(568.0f, 320.0f, this.getResources().getDisplayMetrics());
		GameHelper.assertManager = this.getAssets();

		// get the packageName,it's used to set the resource path
		String packageName = this.getApplication().getPackageName();
		super.setPackageName(packageName);

		// FrameLayout
		this.setContentView(R.layout.game_main);

		// Cocos2dxGLSurfaceView
		this.glView = this.findViewById(R.id.game_gl_surfaceview);

		// IMEText
		this.glView.setTextField(this.findViewById(R.id.textField));

		creating = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!creating) {
			this.glView.onPause();
			AnalyticKit.onPause(this);
			if (GameLogic.use91Platform)
				NdCommplatform.a().a(new PauseListener(this, this));
		}
	}

	@Override
	public void onRestart() {
		super.onRestart();

		// The battle client is initialised again on every restart, with this activity class and
		// true as arguments.
		BattleClient.getInstance().initBattleClient(instance, FindSomething.class, true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!creating) {
			this.glView.onResume();
			AnalyticKit.onResume(this);
			// Game logic and the reward wall resume only after the renderer has run nativeInit.
			if (FoxGameRenderer.hasInited) {
				GameLogic.onResume(this);
				RewardWallKit.onResume(this);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The toolbar exists only once the engine has asked for it (postToMainLooper).
		if (GameLogic.use91Platform && toolBar != null)
			toolBar.c();
		// SDKs and receivers are released after the toolbar, in this order, and the 91 platform is
		// released last.
		RewardWallKit.release();
		super.onDestroy();
		PlatformSDK.releaseReceiver();
		AdHelper.closeAd();
		NdCommplatform.a().b();
	}

	public static void showToolBarOnUi() {
		((FindSomething) Cocos2dxActivity.instance).createToolBar();
	}

	static Participant[] participants;
	static FindSomething$PlayerScore selfScore;
	static FindSomething$PlayerScore enemyScore;
	static boolean battleReady = true;
	/**
	 * Raw map from participant uid to FindSomething$PlayerScore, rebuilt by initPlayers.
	 */
	static HashMap scoreMap;

	static {
		// Loads the native "game" library when the class is initialised, before the renderer's
		// native methods are used.
		System.loadLibrary("game");
		scoreMap = new HashMap();
	}

	public FindSomething() {
	}

	@Override
	public void onInitCompleted(final boolean success) {
		System.out.println("/////////////////初始化完成////////////////");

		// Scores are built on the callback's thread; the follow-up runnable is posted to the main
		// thread.
		initPlayers();
		new Handler(Looper.getMainLooper()).post(new InitCompletedRunnable(this));
	}

	static void sendProtocol(final byte[] msg) {
		System.out.println("=========sendProtocol=========");
		System.out.println("=========msg size is =========" + msg.length);
		// Needs a current room in BattleData, or the room lookup fails before sending.
		BattleClient.getInstance().sendMessage(msg,
				BattleData.getInstance().getCurrentRoom().getRoomId(), null);
	}

	@Override
	public void onMessageReceived(final RealTimeMessage message) {

		// handle the message on the GL thread
		GameHelper.getSurfaceView(Cocos2dxActivity.instance)
				.queueEvent(new FutureTask<Void>(new MessageTask(this, message)));

	}

	public static void submitBattleResult(int selfFindNum,float selfTime,boolean selfResult,int enemyFindNum,float enemyTime,boolean enemyResult){
		System.out.println("====self find num :"+selfFindNum+"====time :"+selfTime+"====result :"+selfResult);
		System.out.println("====enemy find num :"+enemyFindNum+"====time :"+enemyTime+"====result :"+enemyResult);
		// Needs initPlayers to have run with a participant whose uid matches selfUid, or selfScore
		// is null here.
		FindSomething.selfScore.findNum = selfFindNum;
		FindSomething.selfScore.time = selfTime;
		FindSomething.selfScore.result = selfResult;
		FindSomething.enemyScore.findNum = enemyFindNum;
		FindSomething.enemyScore.time = enemyTime;
		FindSomething.enemyScore.result = enemyResult;

		BattleCenter.submitBattleScore(
				FindSomething.instance, buildResultJson().toString());
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		BattleClient.getInstance().register(this, this, intent);
	}

	public static void postToMainLooper() {
		new Handler(Looper.getMainLooper()).post(new MainThreadRunnable());
	}

	private void initPlayers() {
		scoreMap = new HashMap();
		participants = null;
		selfUid = null;
		selfScore = null;
		enemyScore = null;
		startTime = 0;
		state = 0;
		// The earlier zero is overwritten, so startTime ends as the time of this call.
		startTime = System.currentTimeMillis();

		this.selfUid = BattleClient.getInstance().getPlayer().getRkUid();

		final ArrayList<Participant> roomParticipants = BattleData.getInstance()
				.getCurrentRoom().getParticipants();

		// Reads indexes 0 and 1, so the room must have at least two participants or this throws.
		System.out.println("1: " + roomParticipants.get(0).getRkUid());
		System.out.println("2: " + roomParticipants.get(1).getRkUid());

		participants = new Participant[roomParticipants.size()];
		roomParticipants.toArray(participants);

		System.out.println("////////////初始化玩家信息，玩家个数：" + participants.length + "//////////////");

		// With more than two participants, enemyUid and enemyScore end up as the last participant
		// that is not self.
		for (final Participant p : participants) {
			final FindSomething$PlayerScore score = new FindSomething$PlayerScore(this);
			score.findNum = 0;
			score.time = 0;
			scoreMap.put(p.getRkUid(), score);
			if (p.getRkUid().equals(selfUid)) {
				selfScore = score;
			} else {
				this.enemyUid = p.getRkUid();
				enemyScore = score;
			}
		}

	}

	/**
	 * Builds one JSON object of the form {"data":[{"rk_uid":…, "find_num":3, "time":12.5,
	 * "result":true}, …]}, with one entry per participant in room order. An entry whose put throws
	 * is left out and its stack trace printed.
	 */
	private static JSONObject buildResultJson() {
		JSONArray data = new JSONArray();
		for (Participant p : participants) {
			FindSomething$PlayerScore score = (FindSomething$PlayerScore) scoreMap.get(p.getRkUid());
			JSONObject entry = new JSONObject();
			try {
				entry.put("rk_uid", p.getRkUid());
				System.out.println("=====rk_uid=====" + p.getRkUid());
				System.out.println("=====java result is =====" + score.result);
				entry.put("find_num", score.findNum);
				entry.put("time", score.time);
				entry.put("result", score.result);
				data.put(entry);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONObject result = new JSONObject();
		try {
			result.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * toolBar stays null until createToolBar runs, so this must not be called before then when the
	 * 91 platform is on.
	 */
	public void showToolBar() {
		if (GameLogic.use91Platform)
			toolBar.a();
	}

	public void hideToolBar() {
		if (GameLogic.use91Platform)
			toolBar.b();
	}

	/**
	 * Order matters: the 91 SDK starts first with an InitListener, then PlatformSDK, reward wall,
	 * game data, purchase prefs, SNS and ads. initBuyPrefs has to come before any creditOrder
	 * call.
	 */
	private void initPlatformSdks() {
		if (GameLogic.use91Platform) {
			final NdAppInfo appInfo = new NdAppInfo();
			appInfo.a(Cocos2dxActivity.instance);
			appInfo.b(0);
			appInfo.a("YOUR_APP_KEY");
			appInfo.a(1);
			NdCommplatform.a().a(1);
			NdCommplatform.a().a(this,
					appInfo, new InitListener(this));
		}
		PlatformSDK.initSdk();
		// With the 91 platform on, checkUpdate is not called here, so isUpdateShow is not cleared
		// by this method.
		if (!GameLogic.use91Platform)
			AnalyticKit.checkUpdate(this);
		MobclickAgent.d(this);
		RewardWallKit.init(this,
				new RewardWallListener(this));
		GameLogic.initGameData();
		BuyInfoManager.initBuyPrefs();
		SNSService.init();

		AdHelper.initAdSdk();
	}

	/**
	 * Reached through showToolBarOnUi. It stores the toolbar that showToolBar, hideToolBar and
	 * onDestroy use.
	 */
	private void createToolBar() {
		if (GameLogic.use91Platform) {
			this.toolBar = NdToolBar.a(this, 5);
			this.toolBar.a();
		}
	}

}
