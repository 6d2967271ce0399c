/*
 * Callback told, by one boolean, whether a permission was accepted.
 */
package com.bridator.vegidelivery.util;

public interface OnPermissonResult {
    void onPermissionResult(boolean isAccepted);
}
