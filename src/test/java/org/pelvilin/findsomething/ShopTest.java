/*
 * Drives HelperViewActivity under Robolectric against the live engine: each test sets GameLogic
 * flags, calls open(), clicks views found by id, and checks both the screen and the NativeInfo
 * values the clicks change. The helpers read counters, child counts and row labels, and
 * confirmLatestDialog presses a dialog's positive button and then runs the main looper. Coins,
 * unlocks and the player in use carry over from test to test. So tests pick their targets from the
 * current state (the first undone item, the first locked player) and add the coins they will spend
 * rather than count on a starting balance.
 */
package org.pelvilin.findsomething;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSsoHandler;
import com.valtaren.paysdk.pay.ValtarenPay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop screen. Engine state is process-wide, so tests read it first. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	static {
		// This runs once, when the class is initialized and before any test. If the library cannot
		// be found, class initialization fails and so does every test in the class.
		System.loadLibrary("game");
	}

	/**
	 * Set by open(); null in a test until open() is called.
	 */
	HelperViewActivity shop;

	@Before
	public void flags() {
		// The flags are static and outlive each test, so all of them are reset here before every
		// test. Each chained assignment gives every named flag the same value: skill and bonus
		// pages shown, every billing and Tencent option off, start page, scroll rows, pay channel
		// and extra skill row at 0.
		GameLogic.showSkillPage = GameLogic.showBonusPage = GameLogic.showSkill1 = true;
		GameLogic.useBillingChannel = GameLogic.useTencent = GameLogic.useMobileBilling = false;
		GameLogic.shopStartPage = GameLogic.shopScrollRows = GameLogic.payChannel = GameLogic.extraSkillRow = 0;
	}

	/**
	 * Robolectric's setup() runs the activity through create, start and resume. So any flag the
	 * screen reads while it is built must be set before this call.
	 */
	void open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelperViewActivity.class);
		shop = Robolectric.buildActivity(HelperViewActivity.class, intent).setup().get();
	}

	View view(int id) {
		return shop.findViewById(id);
	}

	/**
	 * Throws NumberFormatException if the view's text is not a plain integer.
	 */
	int number(int id) {
		return Integer.parseInt(((TextView)view(id)).getText().toString());
	}

	int children(int id) {
		return ((ViewGroup)view(id)).getChildCount();
	}

	/**
	 * Unlock items are looked up from id 10 upward, and the same id is used as the item's view id
	 * in the unlock list. The scan has no upper bound and stops at the first id the engine reports
	 * as not done.
	 */
	int firstUndoneItem() {
		int id = 10;
		while (NativeInfo.getItemIsAlreadyDone(id))
			++id;
		return id;
	}

	AlertDialog confirmLatestDialog(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The expected text is passed through GameHelper.getLocaleString, so the check holds in
		// any locale the helper maps to.
		assertEquals(GameHelper.getLocaleString(message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Work posted by the button's click handler runs only when the looper is idled, so
		// assertions made after this call see its effects.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Counters, the four lists, tab switching and back. */
	@Test
	public void shopOpensWithCountersTabsAndLists() {
		open();
		assertEquals(NativeInfo.getCoin(), number(R.id.shopCoinText));
		assertEquals(NativeInfo.getEyeItem(), number(R.id.eyeItemCountText));
		assertEquals(NativeInfo.getTimeItem(), number(R.id.timeItemCountText));
		assertEquals(NativeInfo.getCleanItem(), number(R.id.cleanItemCountText));
		assertEquals(NativeInfo.getBombItem(), number(R.id.bombItemCountText));
		assertEquals(NativeInfo.getRestartItem(), number(R.id.restartItemCountText));
		// These counts are fixed: 21 unlock rows and 10 player rows. The bonus list instead has
		// one row per billing level.
		assertEquals(21, children(R.id.unlockLayout));
		assertEquals(10, children(R.id.achieveLayout));
		assertEquals(PlatformSDK.getBillingLevel(), children(R.id.bonusLayout));
		// reward and weibo on, extraSkillRow == 0: skills 0, 1, 3, 4, 2
		assertEquals(5, children(R.id.skillLayout));
		// Skill rows use the skill number as their view id, and the label is child 1 of the row.
		TextView skill3 = (TextView)((ViewGroup)view(R.id.skillLayout).findViewById(3)).getChildAt(1);
		assertTrue(skill3.getText().toString().startsWith(NativeInfo.getSkillName(3)));
		assertEquals(View.VISIBLE, view(R.id.unlockPage).getVisibility());

		view(R.id.skillTabButton).performClick();
		assertEquals(View.VISIBLE, view(R.id.skillPage).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.unlockPage).getVisibility());
		view(R.id.backButton).performClick();
		assertTrue(shop.isFinishing());
	}

	/** With the skill and bonus pages off, the skill and bonus tabs hide and a request for page 2 shows page 1. */
	@Test
	public void withoutSkillAndBonusPagesPage2FallsBackToPlayers() {
		GameLogic.showSkillPage = GameLogic.showBonusPage = false;
		GameLogic.shopStartPage = 2;
		open();
		assertEquals(View.INVISIBLE, view(R.id.skillTabButton).getVisibility());
		assertEquals(View.INVISIBLE, view(R.id.bonusTabButton).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.achievePage).getVisibility());
		assertEquals(0, GameLogic.shopStartPage);
	}

	/** Page 1 as the starting page opens scrolled down by shopScrollRows rows of 90, so that row is at the top. */
	@Test
	public void playerPageStartsScrolledByCRows() {
		GameLogic.shopStartPage = 1;
		GameLogic.shopScrollRows = 3;
		open();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, view(R.id.achievePage).getVisibility());
		View rows = view(R.id.achieveLayout);
		assertEquals(rows.findViewById(3).getTop() - rows.findViewById(0).getTop(), view(R.id.achievePage).getScrollY());
	}

	/** An unlock lowers the counter by its price; with no coins the dialog leads to the bonus page. */
	@Test
	public void unlockPaysWithCoinsAndNoCoinDialogLeadsToBonusPage() {
		int item = firstUndoneItem();
		// The price is added to the balance first, so the purchase succeeds even if earlier tests
		// left the balance at zero.
		int price = Integer.parseInt(NativeInfo.getItemCoinString(item));
		GameLogicJNI.addCoin(price);
		open();
		int before = number(R.id.shopCoinText);
		view(item).performClick();
		assertEquals(before - price, number(R.id.shopCoinText));
		assertTrue(NativeInfo.getItemIsAlreadyDone(item));

		// Adding minus the current balance brings the coin count to exactly zero.
		GameLogicJNI.addCoin(-NativeInfo.getCoin());
		// The item bought above is now done, so this finds the next item.
		item = firstUndoneItem();
		view(item).performClick();
		assertFalse(NativeInfo.getItemIsAlreadyDone(item));
		confirmLatestDialog("No Enough Coin,Do you want to get more coin?");
		assertEquals(View.VISIBLE, view(R.id.bonusPage).getVisibility());
		// Sets the coin count back to the value read before the purchase, since later tests see
		// the same engine state.
		GameLogicJNI.addCoin(before);
	}

	/** Ids of the player rows that read "In use". */
	List<Integer> rowsInUse() {
		List<Integer> ids = new ArrayList<>();
		ViewGroup rows = (ViewGroup)view(R.id.achieveLayout);
		// Every row is assumed to be a ViewGroup with its label TextView at child 1; any other
		// layout throws ClassCastException.
		for (int i = 0;i < rows.getChildCount();++i)
			if (((TextView)((ViewGroup)rows.getChildAt(i)).getChildAt(1)).getText().toString().contains("In use"))
				ids.add(rows.getChildAt(i).getId());
		return ids;
	}

	/**
	 * A player unlocked with coins is put in use by the unlock dialog's Confirm, an unlocked one
	 * by its row; only the row of the player in use reads "In use".
	 */
	@Test
	public void unlockedPlayerIsPutInUseOnConfirm() {
		int player = 1;
		// Finds the first player from id 1 upward that is still locked.
		while (NativeInfo.isItemUnlockPlayer(player))
			++player;
		int previous = NativeInfo.getIconId();
		// Exactly that player's price is added, so the unlock can be paid whatever the balance
		// was.
		GameLogicJNI.addCoin(Integer.parseInt(NativeInfo.getItemCoinString(player)));
		open();
		// Before the click, only the row whose id is the current icon id reads "In use"; player
		// rows use the player number as their view id.
		assertEquals(Arrays.asList(previous), rowsInUse());
		view(R.id.achieveLayout).findViewById(player).performClick();
		assertTrue(NativeInfo.isItemUnlockPlayer(player));
		confirmLatestDialog("Unlocked successfully! Do you want to use this guy now?");
		assertEquals(player, NativeInfo.getIconId());
		assertEquals(Arrays.asList(player), rowsInUse());
		// No dialog is confirmed here, and the icon id is checked right away: clicking a row that
		// is already unlocked switches players directly.
		view(R.id.achieveLayout).findViewById(previous).performClick();
		assertEquals(previous, NativeInfo.getIconId());
		assertEquals(Arrays.asList(previous), rowsInUse());
	}

	/** A skill row upgrades the skill its view id names. */
	@Test
	public void skillRowUpgradesItsSkill() {
		// Adds the cost of skill 4 at its current level, read before the screen opens.
		GameLogicJNI.addCoin(Integer.parseInt(NativeInfo.getSkillCostCoin(4)));
		int level = NativeInfo.getSkillLevel(4);
		open();
		view(R.id.skillLayout).findViewById(4).performClick();
		// Level 5 is the cap. For example, level 2 becomes 3, while a skill already at 5 must stay
		// at 5.
		assertEquals(Math.min(level + 1, 5), NativeInfo.getSkillLevel(4));
	}

	/** A coin pack button hands its position to PlatformSDK.pay (payChannel 0: Valtaren's UI pay). */
	@Test
	public void bonusButtonPaysItsPack() {
		open();
		// Bonus rows use their position as their view id, so this clicks the pack at position 2.
		view(R.id.bonusLayout).findViewById(2).performClick();
		// Only the start of the request recorded by the last pay call is checked; anything after
		// this prefix may differ.
		assertTrue(ValtarenPay.lastRequest.startsWith("uiPay 24.0 24000"));
	}

	/** A CustomButton from XML dims while touched and still gets the click. */
	@Test
	public void customButtonShowsPressedStateAndClicks() {
		open();
		View back = view(R.id.backButton);
		// The press is at (1, 1) at time 0 and the release at time 10. Alpha is read between the
		// two events to see the pressed state.
		back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(back.getAlpha() < 1f);
		back.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
		// A View posts its click on ACTION_UP instead of calling it directly, so the looper must
		// be idled before the back button's finish shows up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1f, back.getAlpha(), 0f);
		assertTrue(shop.isFinishing());
	}

	/** Results go to the QQ sign-in object (useTencent on) and, for 64132 only, to the SSO handler. */
	@Test
	public void activityResultReachesQqAndSsoHandler() {
		UMSsoHandler sso = new UMSsoHandler();
		// The handler goes on the same descriptor and type the screen looks up, and it is set
		// before open().
		UMServiceFactory.getUMSocialService("FindSomeThing", RequestType.SOCIAL).getConfig().setSsoHandler(sso);
		open();
		// This is set after open(), so the test passes only if the flag is read when a result
		// arrives, not when the screen is created.
		GameLogic.useTencent = true;
		Tencent qq = Tencent.createInstance("app", shop);
		PlatformSDK.tencentAuth = qq;
		Intent data = new Intent();
		shop.onActivityResult(64132, Activity.RESULT_OK, data);
		shop.onActivityResult(7, Activity.RESULT_CANCELED, data);
		// Request 64132 reaches both the SSO handler and QQ, while request 7 reaches only QQ: one
		// result for the handler, two for QQ.
		assertEquals(1, sso.results.size());
		assertEquals(64132, sso.results.get(0)[0]);
		assertEquals(2, qq.results.size());
		assertEquals(7, qq.results.get(1)[0]);
		// The service map and tencentAuth are process-wide, so they are cleared for the tests that
		// follow.
		UMServiceFactory.services.clear();
		PlatformSDK.tencentAuth = null;
	}
}
