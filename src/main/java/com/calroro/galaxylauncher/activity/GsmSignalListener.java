/*
 * Updates an ImageView with a signal-level resource each time the telephony framework reports new
 * signal strengths. setImageView must be called first to supply the view. The level comes from
 * SignalStrength.getLevel, first through reflection and then through the public call on API 23+.
 * Only if that call throws does the code fall back to banding the GSM dBm value by hand.
 * setGSMSignalLevel maps levels 0 to 3 to their own resources and any other level to the top one.
 */
package com.calroro.galaxylauncher.activity;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.util.Log;
import android.widget.ImageView;

import java.lang.reflect.Method;

import libz.proy.v7.appcompat.R;

class GsmSignalListener extends PhoneStateListener {

	/**
	 * Stays null until setImageView is called; while it is null, setGSMSignalLevel does nothing.
	 */
	private ImageView iv_gsmSignalInfo;
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);

		// Converts the GSM ASU reading to dBm as 2*asu - 113, so an ASU of 10 gives -93.
		int dbm = (2 * signalStrength.getGsmSignalStrength() - 113);
		Log.i("Signal dBm", String.valueOf(dbm));

		try {
			// A null parameter-type array selects the no-argument getLevel, and setAccessible lets
			// the call go through even if that method is not public.
			Method method = SignalStrength.class.getDeclaredMethod(
					"getLevel", null);
			method.setAccessible(true);

			int level = (Integer) method.invoke(signalStrength, null);
			setGSMSignalLevel(level);

		} catch (Exception e1) {
			try {
				// Below API 23 this branch does nothing, so a failed reflective call leaves the
				// image unchanged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
					setGSMSignalLevel(signalStrength.getLevel());
				}
			}catch (Exception ex){
				// Worked case: -93 dBm is above -94 and at most -78, so it gets the level-3
				// resource. Values below -113 match no band and leave the image as it was.
				if(dbm == -113) {
					//level 0
					iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_ListView_DropDown);
				}else if(dbm > -113 && dbm <= -104) {
					//level 1
					iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_PopupMenu);
				}else if(dbm > -104 && dbm <= -94) {
					//level2
					iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_PopupMenu_Overflow);
				}else if(dbm > -94 && dbm <= -78) {
					//level3
					iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_SearchView);
				}else if(dbm > -78) {
					//level4
					iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar);
				}
			}
		}
	}

	private void setGSMSignalLevel(int level) {
		if (iv_gsmSignalInfo != null) {
			// Levels outside 0 to 3, including 4 and negative values, fall to the default
			// resource.
			switch (level) {
			case 0:
				iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_ListView_DropDown);
				break;
			case 1:
				iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_PopupMenu);
				break;
			case 2:
				iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_PopupMenu_Overflow);
				break;
			case 3:
				iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_SearchView);
				break;
			default:
				iv_gsmSignalInfo.setImageResource(R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar);
				break;
			}
		}
	}

	public void setImageView(ImageView signalView) {
		this.iv_gsmSignalInfo = signalView;
	}
}
