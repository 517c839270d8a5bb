/*
 * Callback that receives a progress value as a float.
 */
package com.galnonix.lockerdiy.ui;

public interface ProgressListener
{

    public abstract void onProgress(float progress);
}
