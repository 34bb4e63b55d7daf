/*
 * Runs the shop screen: four pages (unlock, achieve, skill and bonus) that tab buttons switch
 * between, plus counters of coins and items read from native code through NativeInfo. onCreate
 * fixes the call order. It scales the layout first, then builds each page's rows as
 * ShopItemButtons placed at scaled positions on AbsoluteLayouts. After that it opens the start
 * page given by GameLogic and hides tabs to match the page flags. The static instance points at
 * the live activity from onCreate to onDestroy. The dialog listeners are handed this activity.
 */
package org.pelvilin.findsomething;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSsoHandler;

public class HelperViewActivity extends Activity {
    public int selectedIndex;
    public ShopItemButton currentButton;
    /**
     * Set in onCreate and cleared in onDestroy. showUnlockDialog builds its dialog on it, so it
     * must be set at that point.
     */
    public static HelperViewActivity instance;

    /**
     * Holds the skill row whose view id is skill 3, assigned in addSkillButtons. It stays null
     * when that skill is not listed.
     */
    private ShopItemButton specialItemButton = null;

    /**
     * These counter views are looked up lazily by the refresh methods on first use, so each
     * refresh works without setupViews having run.
     */
    TextView coinText;
    TextView eyeItemText;
    TextView timeItemText;
    TextView cleanItemText;
    TextView bombItemText;
    TextView restartItemText;
    /**
     * Indexed by page number 0 to 3, as showPage uses them. setupViews fills it, and it must be
     * filled before any showPage call.
     */
    View[] pageViews = new View[4];

    /**
     * Shows the native coin count as plain decimal text. The five item refresh methods below
     * follow the same lookup-then-format pattern for their own counters.
     */
    void refreshCoinText()
    {
        if (coinText == null)
            coinText = findViewById(R.id.shopCoinText);

        coinText.setText(String.format("%d", NativeInfo.getCoin()));
    }

    void refreshEyeItemText()
    {
        if (eyeItemText == null)
            eyeItemText = findViewById(R.id.eyeItemCountText);
        eyeItemText.setText(String.format("%d", NativeInfo.getEyeItem()));
    }

    void refreshTimeItemText()
    {
        if (timeItemText == null)
            timeItemText = findViewById(R.id.timeItemCountText);
        timeItemText.setText(String.format("%d", NativeInfo.getTimeItem()));
    }

    void refreshCleanItemText()
    {
        if (cleanItemText == null)
            cleanItemText = findViewById(R.id.cleanItemCountText);
        cleanItemText.setText(String.format("%d", NativeInfo.getCleanItem()));
    }

    void refreshBombItemText()
    {
        if (bombItemText == null)
            bombItemText = findViewById(R.id.bombItemCountText);
        bombItemText.setText(String.format("%d", NativeInfo.getBombItem()));
    }

    void refreshRestartItemText()
    {
        if (restartItemText == null)
            restartItemText = findViewById(R.id.restartItemCountText);
        restartItemText.setText(String.format("%d", NativeInfo.getRestartItem()));
    }

    /**
     * Type 1 refreshes coins, and types 3 to 7 refresh the eye, time, clean, bomb and restart
     * counts. Type 2 and any other value update nothing.
     */
    public void refreshItemText(int type)
    {
        switch(type)
        {
        case 1:
            refreshCoinText();
            break;
        case 3:
            refreshEyeItemText();
            break;
        case 4:
            refreshTimeItemText();
            break;
        case 5:
            refreshCleanItemText();
            break;
        case 6:
            refreshBombItemText();
            break;
        case 7:
            refreshRestartItemText();
                break;
        }
    }

    /**
     * Must run after setContentView, since every lookup goes through the inflated layout. It must
     * also run before showPage, which needs pageViews and the four tab buttons assigned here.
     */
    void setupViews()
    {
        pageViews[0] = findViewById(R.id.unlockPage);
        pageViews[1] = findViewById(R.id.achievePage);
        pageViews[2] = findViewById(R.id.skillPage);
        pageViews[3] = findViewById(R.id.bonusPage);

        refreshCoinText();
        refreshEyeItemText();
        refreshTimeItemText();
        refreshCleanItemText();
        refreshBombItemText();
        refreshRestartItemText();

        {
            // Each tab asks showPage for its own index. showPage may redirect that index to
            // another page.
            firstTabButton = findViewById(R.id.unlockTabButton);
            firstTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(0);
                }
            });
        }
        {
            secondTabButton = findViewById(R.id.achieveTabButton);
            secondTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(1);
                }
            });
        }
        {
            thirdTabButton = findViewById(R.id.skillTabButton);
            thirdTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(2);
                }
            });
        }
        {
            fourthTabButton = findViewById(R.id.bonusTabButton);
            fourthTabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(3);
                }
            });
        }
        // The back button only finishes this activity.
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The OK listener is empty, so pressing it just closes the dialog.
     */
    void showMessage(String text)
    {
        new AlertDialog.Builder(this)
                        .setMessage(text)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                        .create().show();
    }

    /**
     * Confirm hands over to BuyCoinConfirmListener with this activity. Cancel only closes the
     * dialog.
     */
    void showNoCoinDialog()
    {
        new AlertDialog.Builder(this)
                        .setMessage(GameHelper.getLocaleString("No Enough Coin,Do you want to get more coin?"))
            .setNegativeButton(GameHelper.getLocaleString("Cancel"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            })
            .setPositiveButton(GameHelper.getLocaleString("Confirm"), new BuyCoinConfirmListener(this))
            .create().show();
    }

    void showUnlockDialog()
    {
        // Built on the static instance rather than this, so it depends on onCreate having set
        // instance.
        new AlertDialog.Builder(instance)
        .setMessage(GameHelper.getLocaleString("Unlocked successfully! Do you want to use this guy now?"))
        .setNegativeButton(GameHelper.getLocaleString("Cancel"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        })
        .setPositiveButton(GameHelper.getLocaleString("Confirm"), new UnlockConfirmListener(this))
        .create().show();
    }

    /**
     * The tab state decides both the page shown and the tab highlighted. For example, with the skill
     * page hidden and the bonus page shown, page 2 is redirected to the bonus page, but the third tab stays highlighted.
     */
    void showPage(int page)
    {
        if (!GameLogic.showSkillPage && page == 2)
            page = 3;
        // Without the bonus page, a request for page 3 (or page 2 redirected to it) falls back to page 1.
        if (!GameLogic.showBonusPage && page == 3)
            page = 1;
        // All four pages are hidden first, so exactly one page ends up visible.
        for (int i = 0;i < 4;++i)
            pageViews[i].setVisibility(View.INVISIBLE);
        pageViews[page].setVisibility(View.VISIBLE);

        // This maps the bonus page back to the third tab's position, because without the skill page
        // the fourth tab is hidden.
        if (!GameLogic.showSkillPage && page == 3)
            page = 2;
        // Each tab gets its _1 drawable when it matches the resolved page and its _2 drawable
        // otherwise.
        firstTabButton.setBackgroundResource(page == 0 ? R.drawable.unlock_tab_1 : R.drawable.unlock_tab_2);
        secondTabButton.setBackgroundResource(page == 1 ? R.drawable.achieve_tab_1 : R.drawable.achieve_tab_2);
        thirdTabButton.setBackgroundResource(page == 2 ? R.drawable.skill_tab_1 : R.drawable.skill_tab_2);
        fourthTabButton.setBackgroundResource(page == 3 ? R.drawable.bonus_tab_1 : R.drawable.bonus_tab_2);
    }

    /**
     * Adds 21 rows whose ShopItemButton value and view id are both 10 to 30. Rows sit 105 design
     * pixels apart: row 2 is at y = 2 * 105 + 10 = 220 before getPx scaling.
     */
    void addUnlockItemButtons()
    {
        AbsoluteLayout absoluteLayout = findViewById(R.id.unlockLayout);
        for (int i = 0;i < 21;++i)
        {
            int id = i + 10;
            ShopItemButton button = new ShopItemButton(this, id);
            button.setId(id);
            button.setOnClickListener(new UnlockItemClickListener(this));
            absoluteLayout.addView(button, new AbsoluteLayout.LayoutParams(GameHelper.getPx(255), GameHelper.getPx(95),
                    GameHelper.getPx(30), GameHelper.getPx(i * 105 + 10)));
        }
    }

    /**
     * Adds ten rows with value and view id 0 to 9, spaced 90 design pixels apart.
     */
    void addPlayerButtons()
    {
        AbsoluteLayout absoluteLayout = findViewById(R.id.achieveLayout);
        for (int i = 0;i < 10;++i)
        {
            ShopItemButton button = new ShopItemButton(this, i);
            button.setId(i);
            button.setOnClickListener(new PlayerItemClickListener(this));
            absoluteLayout.addView(button, new AbsoluteLayout.LayoutParams(GameHelper.getPx(255), GameHelper.getPx(70),
                    GameHelper.getPx(30), GameHelper.getPx(i * 90 + 10)));
        }
    }

    /** Reads every player row again, e.g. after the player in use changed. */
    void refreshPlayerButtons()
    {
        // Each child is cast to ShopItemButton, so this layout must hold only such rows.
        ViewGroup rows = findViewById(R.id.achieveLayout);
        for (int i = 0;i < rows.getChildCount();++i)
            ((ShopItemButton)rows.getChildAt(i)).refresh();
    }

    /**
     * Assigned in setupViews, then read by showPage and by the tab hiding in onCreate.
     */
    Button firstTabButton;
    Button secondTabButton;
    Button thirdTabButton;
    Button fourthTabButton;

    /**
     * The row count comes from PlatformSDK.getBillingLevel, so it is 2, 3 or 5 depending on the
     * payment flags. Each row passes 31 + i to ShopItemButton but uses the plain index i as its
     * view id.
     */
    void addBonusButtons()
    {
        AbsoluteLayout absoluteLayout = findViewById(R.id.bonusLayout);
        int count = PlatformSDK.getBillingLevel();
        for (int i = 0;i < count;++i)
        {
            ShopItemButton button = new ShopItemButton(this, i + 21 + 10);
            button.setId(i);
            button.setOnClickListener(new BonusItemClickListener(this));
            absoluteLayout.addView(button, new AbsoluteLayout.LayoutParams(GameHelper.getPx(255), GameHelper.getPx(70),
                    GameHelper.getPx(30), GameHelper.getPx(i * 90 + 10)));
        }
    }

    /**
     * Row count starts at 5 when the reward is available and 4 otherwise. Example: reward
     * available, extra row on, language non-zero, no Tencent and Weibo present gives 5 + 1 = 6
     * rows, reading order[0] to order[5]. Without the reward, offset 1 skips skill 0, and order[1]
     * onward is read.
     */
    void addSkillButtons()
    {
        boolean rewardAvailable = GameLogicJNI.isRewardAvaliable();
        int count = rewardAvailable ? 5 : 4;
        if (GameLogic.extraSkillRow != 0 && NativeInfo.getLanguage() != 0 && !GameLogic.useTencent)
            count++;
        if (!GameLogicJNI.shouldHaveWeibo())
            count--;
        int[] order = new int[]{
            0, 1, 3, 4, 6, 2,
        };

        // This order differs from the one above only in the last two entries, so skills 2 and 6
        // swap places.
        if (GameLogic.useTencent ||
          GameLogic.extraSkillRow == 0)
        {
            order = new int[]{
            0, 1, 3, 4, 2, 6,
            };
        }

        int offset = rewardAvailable ? 0 : 1;
        AbsoluteLayout absoluteLayout = findViewById(R.id.skillLayout);
        for (int i = 0;i < count;++i)
        {
            int skillIndex = order[i + offset];

            // A hidden skill 1 is skipped, but i still advances, so later rows keep their i-based
            // ShopItemButton values.
            if (!GameLogic.showSkill1 &&
              skillIndex == 1)
                continue;

            // The ShopItemButton value is 36 + i, while the view id holds the skill index rather
            // than the row.
            ShopItemButton button = new ShopItemButton(this, i + 21 + 10 + 5);
            button.setId(skillIndex);
            if (skillIndex == 3)
                specialItemButton = button;
            button.setOnClickListener(new SkillItemClickListener(this));
            int y = i;
            // without skill 1 the following rows move up by one
            if (!GameLogic.showSkill1 && skillIndex > 0)
                y -= 1;
            // Example with skill 1 hidden and the reward available: skill 0 stays at y = 0, and
            // skill 3 at i = 2 moves to y = 1, so it lands at 1 * 90 + 10 = 100 design pixels.
            absoluteLayout.addView(button, new AbsoluteLayout.LayoutParams(GameHelper.getPx(255), GameHelper.getPx(70),
                    GameHelper.getPx(30), GameHelper.getPx(y * 90 + 10)));
        }
    }

    /**
     * Only request code 64132 is forwarded to the umeng SSO handler. The Tencent handler is called
     * only when useTencent is set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (GameLogic.useTencent)
            PlatformSDK.tencentAuth.onActivityResult(requestCode, resultCode, data);
        System.out.println("=====umeng==== get the onActivityResult");
        // The social service is fetched by the key FindSomeThing. A null handler means nothing is
        // forwarded.
        UMSsoHandler ssoHandler = UMServiceFactory.getUMSocialService("FindSomeThing", RequestType.SOCIAL).getConfig().i();
        if (ssoHandler != null && requestCode == 64132) {
            ssoHandler.a(requestCode, resultCode, data);
        }
        // super runs in every case, after both handlers.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any page is built, so dialogs and listeners created from here on can reach
        // the activity.
        instance = this;

        // Scales from a 568 by 320 design size to the display metrics. Every getPx call below
        // depends on this, so it must come before the add methods.
        GameHelper.computeScale(568.0F, 320.0F, getResources().getDisplayMetrics());
        GameHelper.assertManager = getAssets();

        // The layout must be inflated before setupViews and the add methods look up their views.
        setContentView(R.layout.unlock_view);
        setupViews();
        addUnlockItemButtons();
        addPlayerButtons();
        addBonusButtons();
        addSkillButtons();
        // GameLogic.shopStartPage selects the starting page. For page 1, the list is scrolled down by
        // shopScrollRows rows of 90 design pixels once it is laid out (a ScrollView clamps any
        // scroll before that).
        showPage(GameLogic.shopStartPage);
        if (GameLogic.shopStartPage == 1) {
            final int rows = GameLogic.shopScrollRows;
            pageViews[1].post(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView)pageViews[1]).scrollBy(0, GameHelper.getPx(rows * 90));
                }
            });
        }
        // Reset so the next opening starts on page 0 with no scroll, unless the caller sets these
        // again.
        GameLogic.shopStartPage = 0;
        GameLogic.shopScrollRows = 0;

        // Tab hiding here mirrors the redirects in showPage. With the skill page hidden and the
        // bonus page shown, the third tab stays and leads to the bonus page.
        if (!GameLogic.showBonusPage) {
            fourthTabButton.setVisibility(View.INVISIBLE);
        }
        if (!GameLogic.showSkillPage) {
            if (!GameLogic.showBonusPage) {
                thirdTabButton.setVisibility(View.INVISIBLE);
            } else {
                fourthTabButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference, so instance no longer points at this activity once it is
        // destroyed.
        instance = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // RewardWallKit.onPause runs on every pause, paired with GameLogic.resumeRewardWall in onResume.
        AnalyticKit.onPause(this);
        RewardWallKit.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with AnalyticKit.onPause in onPause.
        AnalyticKit.onResume(this);
        GameLogic.resumeRewardWall(this);
    }
}
