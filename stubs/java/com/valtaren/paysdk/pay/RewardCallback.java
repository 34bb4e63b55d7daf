// Stand-in for the Valtaren pay SDK's reward callback: gets the coins granted (0: no reward).
package com.valtaren.paysdk.pay;

public interface RewardCallback {
	void onReward(int coins);
}
