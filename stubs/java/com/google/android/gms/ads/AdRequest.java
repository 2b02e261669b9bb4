package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads (an ad service that can't be had here): a request for an ad.
 */
public final class AdRequest
{
	public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

	AdRequest()
	{
	}

	public static final class Builder
	{
		public Builder addTestDevice(String deviceId)
		{
			return this;
		}

		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
