/*
 * Callback told which apiId has finished its task.
 */
package com.bridator.vegidelivery.util;

public interface OnTaskCompleted {
    void onTaskCompleted(String apiId);
}
