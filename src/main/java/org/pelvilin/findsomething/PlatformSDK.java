/*
 * Routes coin purchases to one of several billing libraries, chosen by GameLogic flags and by the
 * network type detected at startup. It also wraps the exit, music and more-games calls of
 * GameInterface. initSdk must run first, because it sets netType, which payByBillingChannel and
 * payByValtaren branch on. Each pay method takes an index into its own price tables, and results
 * come back through callback objects built with the same activity and index. All state is static
 * and shared across the process.
 */
package org.pelvilin.findsomething;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.gamebilling.api.GameInterface$GameExitCallback;
import cn.telvebex.gamebilling.view.OpeningAnimation;

import com.valtaren.paysdk.pay.PayBundle;
import com.valtaren.paysdk.pay.ValtarenPay;
import com.valtaren.wx.SharedToWX;
import com.tencent.tauth.Tencent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PlatformSDK {
    public static Tencent tencentAuth;
    /**
     * priceMonths and priceAmounts are parallel by index. Example: index 1 gives a title amount of
     * 11 * 1000 = 11000 and the period string 12, as read by payBySms and payByCuSms2.
     */
    final static String[] priceMonths = {"6", "12", "24", "60", "120"};
    final static int[] priceAmounts = {5, 11, 24, 65, 140};
    /**
     * Stays 0 until initSdk stores the result of checkNetType. payByBillingChannel treats 0, 1 and
     * 3 specially and sends anything else to BuyInfoManager.
     */
    static int netType = 0;

    public static final String gameKey = GameLogic.gameKey;
    public static String channelCode = "";
    public static String statusText = "";
    public static boolean billingEnabled = false;

    private static OpeningAnimation openingAnimation = null;

    /**
     * The Handler is bound to the main looper, so callers on any thread get PayResultRunnable run
     * on the UI thread.
     */
    static void runOnMainThread(final Activity activity, final int index) {
        (new Handler(Looper.getMainLooper())).post(new PayResultRunnable(index, activity));
    }

    /**
     * Hands CoinRewardRunnable a seven-entry coin table, together with the index, on the main
     * thread.
     */
    static void addCoinsOnMainThread(Activity activity, int index) {
        (new Handler(Looper.getMainLooper())).post(
                new CoinRewardRunnable(new int[]{750, 2400, 5000, 11000, 24000, 65000, 140000}, index, activity));
    }

    /**
     * netType has to be set here before payByBillingChannel, payByValtaren or updateBillingFlag read
     * it.
     */
    public static void initSdk() {
        // GameInterface is initialized only when useTencent is off and payChannel is not 3.
        if (!GameLogic.useTencent && GameLogic.payChannel != 3) {
            GameInterface.initializeApp(Cocos2dxActivity.instance);
        }

        netType = ValtarenPay.getInstance().checkNetType(Cocos2dxActivity.instance);
        ValtarenPay.getInstance().upLoadChannelInfo(Cocos2dxActivity.instance);

        // Runs after netType is stored.
        updateBillingFlag();

        if (GameLogic.useTencent) {
            tencentAuth = Tencent.createInstance("YOUR_TENCENT_APP_ID", Cocos2dxActivity.instance.getApplicationContext());
            // A login starts only when no valid session exists.
            if ( !tencentAuth.isSessionValid()) {
              tencentAuth.login(Cocos2dxActivity.instance, "all", new TencentLoginListener());
            }
            SharedToWX.wxInit(Cocos2dxActivity.instance, gameKey);
        }
    }

    public static void releaseReceiver() {
        ValtarenPay.getInstance().unbinderReceiver();
    }

    /**
     * showSkillPage keeps its previous value unless useTencent is set, which forces it false.
     * HelperViewActivity reads this flag to redirect pages and hide tabs.
     */
    public static void updateBillingFlag() {
        boolean previous = GameLogic.showSkillPage;
        if (netType == 1)
            GameLogic.showSkillPage = true;
        else
            GameLogic.showSkillPage = false;
        GameLogic.showSkillPage = previous;
        if (GameLogic.useTencent)
            GameLogic.showSkillPage = false;
    }

    /**
     * Posts a cancelable dialog with one button that only closes it, built on the given activity,
     * to the main thread.
     */
    private static void showMessageOnMain(final Activity activity, final String status) {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                .setMessage(status)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(true)
                .show();
            }
        });
    }


    /**
     * GameLogic.useBillingChannel takes precedence over the channel in GameLogic.payChannel. An
     * unknown channel ignores the request.
     */
    public static void pay(Activity activity, int index) {
        if (GameLogic.useBillingChannel) {
            payByBillingChannel(activity, index);
        } else {
        switch (GameLogic.payChannel) {
        case 0:
            // With mobile billing on, payChannel 0 still goes through Valtaren when the
            // AnalyticKit config string CMCCOpenUI equals 1, ignoring case.
            if (!GameLogic.useMobileBilling) {
                payByValtaren(activity, index);
            } else {
                if (AnalyticKit.getConfigString("CMCCOpenUI").equalsIgnoreCase("1")) {
                    payByValtaren(activity, index);
                } else {
                payByMobileBilling(activity, index);
                }
            }
            break;
        case 1:
            payByMobileBilling(activity, index);
            break;
        case 2:
            payByCuSms2(activity, index);
            break;
        case 3:
            payBySms(activity, index);
            break;
        case 4:
            payByMmSms2(activity, index);
            break;
        case 5:
            payByAlipay2(activity, index);
            break;
        default:
            break;
        }
        }
    }

    static void exitGame() {
        // Only a confirmed exit finishes the Cocos2dx activity; cancel leaves the game running.
        GameInterface.exit(Cocos2dxActivity.instance, new GameInterface$GameExitCallback() {
            @Override
            public void onCancelExit() {
            }
            @Override
            public void onConfirmExit() {
                Cocos2dxActivity.instance.finish();
            }
        });
    }

    public static boolean isMusicEnabled() {
        return GameInterface.isMusicEnabled();
    }

    public static void showMoreGames() {
        GameInterface.viewMoreGames(Cocos2dxActivity.instance);
    }

    /**
     * Checked in order: useMobileBilling, then useBillingChannel, then the startup dialog.
     */
    public static void handleGameResume() {
        if (GameLogic.useMobileBilling) {
            // The game is paused before the exit prompt appears.
            NativeInfo.pauseGame();
            exitGame();
        } else if (GameLogic.useBillingChannel) {
          showExitDialog();
        } else {
          showStartupDialog();
        }
    }

    static void showStartupDialog() {
        (new Handler(Looper.getMainLooper())).post(new StartupDialogRunnable());
    }

    static void showExitDialog() {
        (new Handler(Looper.getMainLooper())).post(new ExitDialogRunnable());
    }

    public static void initialize() {
    }
    /**
     * Index 2 and above always goes to BuyInfoManager.loginAndBuy. Indexes 0 and 1 are routed by
     * netType: for example, netType 1 with index 0 calls payByCuSms2.
     */
    static void payByBillingChannel(Activity activity, int index) {
        if (index >= 2) {
            BuyInfoManager.loginAndBuy(activity, index);
        } else {
            switch (netType) {
            case 0:
                payByGameBilling(activity, index);
                break;
            case 1:
                payByCuSms2(activity, index);
                break;
            case 3:
                payBySms(activity, index);
                break;
            default:
                BuyInfoManager.loginAndBuy(activity, index);
            }
        }
    }
    /**
     * Its only caller, payByBillingChannel, passes index 0 or 1, which fits the three-entry id
     * table.
     */
    static void payByGameBilling(Activity activity, int index) {
        final String[] ids = {"000", "001", "002"};
        GameInterface.doBilling(activity, true, true, ids[index], new GameBillingPayCallback(activity, index));
    }

    /**
     * netType 3 with index 0 or 1 goes to payBySms instead, whose tables hold two entries.
     * Otherwise the index must be 0 to 4 to fit the three five-entry tables.
     */
    static void payByValtaren(Activity activity, int index) {
        final String[] consumes = {"6.0", "12.0", "24.0", "60.0", "120.0"};
        final String[] nums = {"5000", "11000", "24000", "64000", "140000"};
        final String[] goodsName = {"5000金币", "11000金币", "24000金币",
            "64000金币", "140000金币"};

        if (netType == 3 && index < 2) {
          payBySms(activity, index);
        } else {
            PayBundle bundle = new PayBundle(consumes[index], nums[index], goodsName[index]);
            ValtarenPay.getInstance().uiPay(activity, bundle, new ValtarenUiPayCallback(activity, index));
        }
    }
    static void payByAlipay2(Activity activity, int index) {
        final String[] consumes = {"6.0", "12.0", "24.0", "60.0", "120.0"};
        final String[] goodsName = {"5000金币", "11000金币", "24000金币",
            "64000金币", "140000金币"};
        // goodsName[index] is passed as two separate arguments. The index must be 0 to 4.
        ValtarenPay.getInstance().payByAlipay(activity, goodsName[index], goodsName[index], consumes[index],
            new AlipayPayCallback(activity, index));
    }

    static void payByMobileBilling(Activity activity, int index) {
        // Indexes 0 and 1 map to 003 and 004, and indexes 2 to 4 map to 000 through 002.
        final String[] ids = {"003", "004", "000", "001", "002"};
        GameInterface.doBilling(activity, true, true, ids[index], new MobileBillingPayCallback(activity, index));
    }


    /**
     * Gives the row count for addBonusButtons. It is 5 for useBillingChannel, useMobileBilling or
     * payChannel 0, 3 for payChannel 4, and 2 for everything else.
     */
    public static int getBillingLevel() {
        if (GameLogic.useBillingChannel)
            return 5;

        if (GameLogic.useMobileBilling) {
            if (AnalyticKit.getConfigString("CMCCOpenUI").equalsIgnoreCase("1"))
                return 5;
            return 5;
        }

        if (GameLogic.payChannel == 0)
            return 5;

        if (GameLogic.payChannel == 2)
            return 2;

        if (GameLogic.payChannel == 1)
            return 2;

        if (GameLogic.payChannel == 4)
            return 3;

        if (GameLogic.payChannel == 3)
            return 2;

        return 2;
    }

    /**
     * The index must be 0 or 1, since moneys and the pay codes hold two entries. Example: index 1
     * puts 11 * 1000 = 11000 coins in the title and 12 in the body.
     */
    public static void payBySms(Activity activity, int index) {
        String title = String.format("找你妹金币%d个", priceAmounts[index] * 1000);

        int[] moneys = new int[]{6, 12};
        String body = String.format("将要购买金币（%d）,点击确定将会发送一条%d元短信,不含信息费.", priceAmounts[index] * 1000, moneys[index]);

        ValtarenPay.getInstance().payByCtSms(title, activity, new TelecomSmsPayCallback(activity, index),
                buildPayCode(index), body, "发送成功", true);
    }

    /**
     * Concatenates the code for the index, the DIANXIN_CHANNEL setting in decimal, and a fixed
     * adflag suffix. Example: a setting of 7 puts 7 between the code and the suffix.
     */
    static String buildPayCode(int index) {
        final String[] code = {"YOUR_DIANXIN_PAY_CODE_1",
            "YOUR_DIANXIN_PAY_CODE_2"};
        String channelCode = String.format("%d", GameLogic.intSetting("DIANXIN_CHANNEL"));
        String adflag = "000000000000000000000000";
        return code[index] + channelCode + adflag;
    }

    /**
     * The index must be 0 or 1 to fit serviceNums. The period string is priceMonths[index].
     */
    public static void payByCuSms2(final Activity activity, final int index) {
        final String[] serviceNums = {"YOUR_UNICOM_SERVICE_CODE_1", "YOUR_UNICOM_SERVICE_CODE_2"};

        String priceName = String.format("找你妹金币%d个", priceAmounts[index] * 1000);

        ValtarenPay.getInstance().payByCuSms(activity, priceName, priceMonths[index],
                serviceNums[index], new UnicomSmsPayCallback(activity, index));
    }
    public static void payByMmSms2(Activity activity, int index) {
        // Index must be 0 to 2, which matches the count of 3 that getBillingLevel returns for
        // payChannel 4.
        final String[] ids = {"YOUR_MM_PAY_CODE_1", "YOUR_MM_PAY_CODE_2", "YOUR_MM_PAY_CODE_3"};
        ValtarenPay.getInstance().payByMmSms(activity, ids[index], new CustomPayCallback(activity, index));
    }

    /**
     * The current Cocos2dxActivity serves both as the context and as the callback's activity.
     */
    public static void getReward2() {
      final Cocos2dxActivity instance = Cocos2dxActivity.instance;
      ValtarenPay.getInstance().getReward(instance, new CustomRewardCallback(instance));
    }

}
