/*
 * Callback pair for a yes or a no answer.
 */
package com.bridator.vegidelivery.util;

public interface OnDialogConfirmListener {
	void onYes();
	void onNo();
}
