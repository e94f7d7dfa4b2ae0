/*
 * Callback for trial prices; PlanTrialManager passes three nulls when a request fails.
 */
package com.xyz.sdk.product.interfaces;

public interface PlanTrialCompute {
	void onCompute(String planId, String marketPrice, String discountPrice);
}
