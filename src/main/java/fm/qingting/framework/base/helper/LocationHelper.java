/*
 * Asks the system location service for the best low-accuracy, low-power provider, reads that
 * provider's last known position and reverse-geocodes it. It then returns the name of the first
 * provider the system lists.
 */
package fm.qingting.framework.base.helper;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import fm.qingting.framework.base.app.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 
 * 作用：处理有关GPS位置问题的各种情况；
 *
 */
public class LocationHelper {
	/**
	 * Fetched once at class load from the application base context, so MyApplication must exist
	 * before first use.
	 */
	private static LocationManager mLocatonManager = (LocationManager) MyApplication.getInstance().getBaseContext().getSystemService(Context.LOCATION_SERVICE);
	
	public LocationHelper() {
		
	}
	
	public static String getAddress(){
		Geocoder geocoder=new Geocoder(MyApplication.getInstance().getBaseContext());
		Criteria criteria=new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_LOW);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		criteria.setAltitudeRequired(false);
		criteria.setSpeedRequired(false);
		criteria.setCostAllowed(false);
		// Passing false lets a disabled provider be chosen as well.
		String provider=mLocatonManager.getBestProvider(criteria, false);   //获取最优的定位方式
		Location location=mLocatonManager.getLastKnownLocation(provider);		
		try {
			// A provider with no last known location leaves nothing to look up.
			if (location != null) {
				Address address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0);
			}
			System.out.println();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
		ArrayList<String> list = (ArrayList<String>) mLocatonManager.getAllProviders();
		// The result is the first provider name in the system's list and does not depend on the
		// lookup above.
		return mLocatonManager.getAllProviders().get(0);
	}

}
