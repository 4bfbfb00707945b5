/*
 * Decides whether the device may play TS streams, and at which rate tier, using the SDK level, VFP
 * support from AndroidInfos and the cpu0 maximum clock. getISPlayTS runs the checks and writes the
 * tier into the static type field. getTSType and getTSTypeFormat call it first, so type is
 * refreshed on each call that passes. A failing check leaves type unchanged, which is -1 until
 * some check passes.
 */
package org.velreren.android.coreplayer.utils;

import android.os.Build;
import android.util.Log;

public class HelpFunction {
	public static final int NOT_SUPPORT_TS = -1;
	public static final int TS_180_KTS = 128;
	public static final int TS_300KTS = 4;
	public static final int TS_600KTS = 8;
	public static final int TS_1_1_MTS = 16;

	private static int type = -1;

	private static boolean nativeLoaded = false;
	private static int tsPlayCount = 0;
	private static int tsPlayMode = NOT_SUPPORT_TS;
	
	public HelpFunction() throws Exception {
        if (!nativeLoaded)
            throw new Exception("Couldn't load native libs!!");
    }

	public static native int decectCpuClock();

	public static native int decectCpuClockNeon();

	public static native int checkIsNeon();

	public static native int getRamSize();

	public static native int getCpuClock();

	public static int getTSType() {
		getISPlayTS();
		return type;
	}

	/***
	 * 1) 必须Android 2.2以上 2) 必须支持VFP 3) CPU主频不低于1.0G
	 */
	public static boolean getISPlayTS() {
		int SDKVersion = android.os.Build.VERSION.SDK_INT; // Get the SDK Version
		Log.d("HelpFunction", "SDK Version" + SDKVersion);
		if (SDKVersion < 8) { // requires Android 2.2 (API 8) or above
			return false;
		}

		int work = 0;
		// first check cpu Clock
		try {
			// guessCpuClock returns 0 when the file text does not parse, so work stays 0 and the
			// clock test below returns false.
			work = guessCpuClock();

		} catch (Exception e) {
		}

		if (!AndroidInfos.ifSupprotVfp())
			return false;

		// Trace: 1300000 gives 600 and 1500000 gives 1100. Exactly 1000000 is neither below nor
		// above 1000000, so it reaches the final else and gets 180.
		if (work < 1000000) {
			return false;
		}
		if (work > 1000000 && work < 1200000) {
			type = 300;
			return true;
		} else if (work >= 1200000 && work < 1400000) {
			type = 600;
			return true;
		} else if (work >= 1400000) {
			type = 1100;
			return true;
		} else {
			// not define, so 180kb
			type = 180;
			return true;
		}

	}
	
	/**
	 * Each tier lists its own flag value and every lower one: 600 gives "128,4,8". An unknown
	 * type, such as -1, gives "-1".
	 */
	public static String getTSTypeFormat() {
		switch (getTSType()) {
		case 180:
			return String.valueOf(TS_180_KTS);
		case 300:
			return "128,4";
		case 600:
			return "128,4,8";
		case 1100:
			return "128,4,8,16";
		default:
			return String.valueOf(NOT_SUPPORT_TS);
		}
	}
		
		/**
		 * A read failure makes getCPUClock return "1500000", which parses to the top tier. Text
		 * that does not parse prints a stack trace and yields 0.
		 */
		public static int guessCpuClock() {
			int cpuClock = 0;
			try {
				cpuClock =Integer.parseInt(AndroidInfos.getCPUClock());
			 } catch (NumberFormatException e) {
				 	e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
			}
			return cpuClock;
		}
}
