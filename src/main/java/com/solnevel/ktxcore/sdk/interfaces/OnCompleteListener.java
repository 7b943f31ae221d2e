/*
 * A callback with no arguments that signals an operation has finished.
 */
package com.solnevel.ktxcore.sdk.interfaces;

public interface OnCompleteListener {

    void onComplete();
}
