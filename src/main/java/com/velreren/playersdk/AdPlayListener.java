/*
 * Receives notice from the player when ad playback starts, ends, and how long the ad lasts.
 */
package com.velreren.playersdk;

public interface AdPlayListener
{
	public void onAdPlayStart();

	public void onAdPlayEnd();

	public void onAdDuration(int time);
}
