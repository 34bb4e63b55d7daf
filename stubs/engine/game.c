/*
 * Stand-in for the native game library libgame.so (Cocos2d-x engine and game logic): the JNI
 * methods of NativeInfo, GameLogicJNI and FoxGameRenderer over a plain in-memory game state.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define NI(name) Java_org_pelvilin_findsomething_NativeInfo_##name
#define GL(name) Java_org_pelvilin_findsomething_GameLogicJNI_##name
#define FR(name) Java_org_cocos2dx_lib_FoxGameRenderer_##name
#define STR(s) (*env)->NewStringUTF(env, s)

/* items: eye, time, clean, bomb, restart */
static int coins = 2000, items[5] = {1, 1, 1, 1, 1}, done[21], unlocked[10] = {1}, player;
static int skills[7], reward = 1, weibo = 1, paused, matches, received, lastByte;
static int inited, width, height, frames, touches, keys, resumes;
static char text[1024];
static char buf[128];

static int itemPrice(int i) { return 100 * (i + 3); }
static int playerPrice(int p) { return 1000 * p; }
static int skillPrice(int s) { return 200 * (skills[s] + 1); }
static jstring num(JNIEnv *env, int n) { snprintf(buf, sizeof buf, "%d", n); return STR(buf); }
static int validShop(int id, int lo, int hi) { return id >= lo && id <= hi; }

/* NativeInfo: shop ids 0-9 players, 10-30 unlock items, 31-35 coin packs, 36-41 skill rows */
JNIEXPORT void JNICALL NI(onStartMatch)(JNIEnv *env, jclass c) { matches++; paused = 0; }
JNIEXPORT void JNICALL NI(pauseGame)(JNIEnv *env, jclass c) { paused = 1; }
JNIEXPORT jint JNICALL NI(testSpecialCode)(JNIEnv *env, jclass c, jstring code) { return 0; }
JNIEXPORT jstring JNICALL NI(getName)(JNIEnv *env, jclass c) { return STR("Player"); }
JNIEXPORT jint JNICALL NI(getLanguage)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jstring JNICALL NI(getSpecialCode)(JNIEnv *env, jclass c) { return STR(""); }
JNIEXPORT jstring JNICALL NI(getMissions)(JNIEnv *env, jclass c) { return STR(""); }
JNIEXPORT jstring JNICALL NI(getLevel)(JNIEnv *env, jclass c) { return STR("1"); }
JNIEXPORT jint JNICALL NI(getMyID)(JNIEnv *env, jclass c, jint d) { return player; }
JNIEXPORT jint JNICALL NI(getCoin)(JNIEnv *env, jclass c) { return coins; }
JNIEXPORT jint JNICALL NI(getExp)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL NI(getEyeItem)(JNIEnv *env, jclass c) { return items[0]; }
JNIEXPORT jint JNICALL NI(getTimeItem)(JNIEnv *env, jclass c) { return items[1]; }
JNIEXPORT jint JNICALL NI(getCleanItem)(JNIEnv *env, jclass c) { return items[2]; }
JNIEXPORT jint JNICALL NI(getBombItem)(JNIEnv *env, jclass c) { return items[3]; }
JNIEXPORT jint JNICALL NI(getRestartItem)(JNIEnv *env, jclass c) { return items[4]; }
JNIEXPORT jint JNICALL NI(getUnlockSize)(JNIEnv *env, jclass c) { return 21; }
JNIEXPORT jint JNICALL NI(getIconId)(JNIEnv *env, jclass c) { return player; }
JNIEXPORT jint JNICALL NI(getMyIconIdByItemIndex)(JNIEnv *env, jclass c, jint i) { return player; }
JNIEXPORT jint JNICALL NI(getUnlockId)(JNIEnv *env, jclass c, jint i) { return i + 10; }
JNIEXPORT jint JNICALL NI(getEndlessNum)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jstring JNICALL NI(getItemAlreadyDoneFileName)(JNIEnv *env, jclass c, jint i) { return STR("Shop/done.png"); }
JNIEXPORT jstring JNICALL NI(getItemBgFileName)(JNIEnv *env, jclass c, jint i) { return STR("Shop/item_bg.png"); }
/* one image per kind: 0 players, 1 unlock items, 2 coin packs, 3 skills */
JNIEXPORT jstring JNICALL NI(getItemFileName)(JNIEnv *env, jclass c, jint i)
{
	snprintf(buf, sizeof buf, "Shop/item_%d.png", i < 10 ? 0 : i < 31 ? 1 : i < 36 ? 2 : 3);
	return STR(buf);
}
JNIEXPORT jboolean JNICALL NI(getItemIsAlreadyDone)(JNIEnv *env, jclass c, jint i)
{
	return validShop(i, 0, 9) ? unlocked[i] : validShop(i, 10, 30) ? done[i - 10] : 0;
}
JNIEXPORT jstring JNICALL NI(getItemCoinString)(JNIEnv *env, jclass c, jint i)
{
	static const int money[5] = {6, 12, 24, 60, 120};
	return num(env, validShop(i, 0, 9) ? playerPrice(i) : validShop(i, 10, 30) ? itemPrice(i - 10)
		: validShop(i, 31, 35) ? money[i - 31] : 0);
}
static const char *itemNames[5] = {"Eye", "Time", "Clean", "Bomb", "Restart"};
JNIEXPORT jstring JNICALL NI(getItemDescription)(JNIEnv *env, jclass c, jint i)
{
	if (validShop(i, 10, 30))
		snprintf(buf, sizeof buf, "%s item pack", itemNames[(i - 10) % 5]);
	else if (validShop(i, 31, 35))
		snprintf(buf, sizeof buf, "Coin pack %d", i - 30);
	else
		snprintf(buf, sizeof buf, "Item %d", i);
	return STR(buf);
}
JNIEXPORT jstring JNICALL NI(getItemNumString)(JNIEnv *env, jclass c, jint i)
{
	static const int packs[5] = {5000, 11000, 24000, 65000, 140000};
	return num(env, validShop(i, 10, 30) ? 1 + (i - 10) / 5 : validShop(i, 31, 35) ? packs[i - 31] : 1);
}
JNIEXPORT jstring JNICALL NI(getItemOperString)(JNIEnv *env, jclass c, jint i)
{
	if (validShop(i, 0, 9))
		return STR(!unlocked[i] ? "Unlock" : player == i ? "In use" : "Use");
	if (validShop(i, 10, 30))
		return STR(done[i - 10] ? "Done" : "Buy");
	return STR(i >= 36 ? "Upgrade" : "Buy");
}
JNIEXPORT jstring JNICALL NI(isMissionFinish)(JNIEnv *env, jclass c, jint i) { return STR("0"); }
static const char *skillNames[7] = {"Reward", "Sharp Eye", "More Time", "Clean Up", "Bomb", "Second Life", "Share"};
JNIEXPORT jstring JNICALL NI(getSkillName)(JNIEnv *env, jclass c, jint s) { return STR(skillNames[s % 7]); }
JNIEXPORT jstring JNICALL NI(getSkillCostCoin)(JNIEnv *env, jclass c, jint s) { return num(env, skillPrice(s % 7)); }
JNIEXPORT jstring JNICALL NI(getSkillDescription)(JNIEnv *env, jclass c, jint s)
{
	snprintf(buf, sizeof buf, "%s, level %d of 5", skillNames[s % 7], skills[s % 7]);
	return STR(buf);
}
JNIEXPORT jstring JNICALL NI(getSkillDescriptionByItem)(JNIEnv *env, jclass c, jint i) { return STR(itemNames[i % 5]); }
JNIEXPORT jstring JNICALL NI(getSkillDescriptionByPlayer)(JNIEnv *env, jclass c, jint p) { return STR(skillNames[p % 7]); }
JNIEXPORT jstring JNICALL NI(getPlayerDescription)(JNIEnv *env, jclass c, jint p)
{
	snprintf(buf, sizeof buf, "Player %d", p + 1);
	return STR(buf);
}
JNIEXPORT jint JNICALL NI(getSkillLevel)(JNIEnv *env, jclass c, jint s) { return skills[s % 7]; }
JNIEXPORT jboolean JNICALL NI(isItemNeedCoin)(JNIEnv *env, jclass c, jint i) { return !validShop(i, 31, 35); }
JNIEXPORT jboolean JNICALL NI(isItemUnlockPlayer)(JNIEnv *env, jclass c, jint p) { return unlocked[p % 10]; }
JNIEXPORT void JNICALL NI(getWX)(JNIEnv *env, jclass c, jint i, jint useCoin) {}
JNIEXPORT void JNICALL NI(receiveData)(JNIEnv *env, jclass c, jbyteArray data, jint off, jint len)
{
	jbyte last;
	received++;
	if (len > 0) {
		(*env)->GetByteArrayRegion(env, data, off + len - 1, 1, &last);
		lastByte = last;
	}
}

/* GameLogicJNI: 0 done, 1 too few coins, 2 already done / at max */
JNIEXPORT jboolean JNICALL GL(isRewardAvaliable)(JNIEnv *env, jclass c) { return reward; }
JNIEXPORT jboolean JNICALL GL(shouldHaveWeibo)(JNIEnv *env, jclass c) { return weibo; }
JNIEXPORT void JNICALL GL(addCoin)(JNIEnv *env, jclass c, jint n) { coins += n; }
/* pays price for what is not owned yet: 0 paid, 1 too few coins, 2 owned */
static int pay(int owned, int price)
{
	if (owned)
		return 2;
	if (coins < price)
		return 1;
	coins -= price;
	return 0;
}
JNIEXPORT jint JNICALL GL(buyUnlockItem)(JNIEnv *env, jclass c, jint i)
{
	int r = pay(done[i], itemPrice(i));
	if (r == 0) {
		done[i] = 1;
		items[i % 5] += 1 + i / 5;
	}
	return r;
}
JNIEXPORT jint JNICALL GL(unlockPlayer)(JNIEnv *env, jclass c, jint p)
{
	int r = pay(unlocked[p], playerPrice(p));
	if (r == 0)
		unlocked[p] = 1;
	return r;
}
JNIEXPORT void JNICALL GL(usePlayer)(JNIEnv *env, jclass c, jint p) { player = p; }
JNIEXPORT jint JNICALL GL(upgradeSkill)(JNIEnv *env, jclass c, jint s)
{
	int r = pay(skills[s] >= 5, skillPrice(s));
	if (r == 0)
		skills[s]++;
	return r;
}

/* FoxGameRenderer */
JNIEXPORT void JNICALL FR(nativeInit)(JNIEnv *env, jclass c, jint w, jint h) { width = w; height = h; inited = 1; }
JNIEXPORT void JNICALL FR(nativeRender)(JNIEnv *env, jclass c) { frames++; }
JNIEXPORT void JNICALL FR(nativeTouchesBegin)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { touches++; }
JNIEXPORT void JNICALL FR(nativeTouchesEnd)(JNIEnv *env, jclass c, jint id, jfloat x, jfloat y) { touches++; }
JNIEXPORT void JNICALL FR(nativeTouchesMove)(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) { touches++; }
JNIEXPORT void JNICALL FR(nativeTouchesCancel)(JNIEnv *env, jclass c, jintArray ids, jfloatArray xs, jfloatArray ys) { touches++; }
JNIEXPORT jboolean JNICALL FR(nativeKeyDown)(JNIEnv *env, jclass c, jint key) { keys++; return 1; }
JNIEXPORT void JNICALL FR(nativeOnPause)(JNIEnv *env, jclass c) { paused = 1; }
JNIEXPORT void JNICALL FR(nativeOnResume)(JNIEnv *env, jclass c) { paused = 0; resumes++; }
JNIEXPORT void JNICALL FR(swapBuffers)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL FR(nativeInsertText)(JNIEnv *env, jclass c, jstring s)
{
	const char *t = (*env)->GetStringUTFChars(env, s, NULL);
	strncat(text, t, sizeof text - strlen(text) - 1);
	(*env)->ReleaseStringUTFChars(env, s, t);
}
/* drops the last UTF-8 character */
JNIEXPORT void JNICALL FR(nativeDeleteBackward)(JNIEnv *env, jclass c)
{
	size_t n = strlen(text);
	while (n > 0 && (text[--n] & 0xC0) == 0x80)
		;
	text[n] = 0;
}
JNIEXPORT jstring JNICALL FR(nativeGetContentText)(JNIEnv *env, jclass c) { return STR(text); }
