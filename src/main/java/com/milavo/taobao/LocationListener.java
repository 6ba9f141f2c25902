/*
 * Receives location fixes and keeps the activity's latitude, longitude and address strings
 * current. It writes them to the config preferences only when a value changed. GPS fixes update
 * the coordinates, while network fixes must also carry a non-empty address, which is stored too.
 * Other location types are ignored. The POI callback only assembles a text summary.
 */
package com.milavo.taobao;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.milavo.taobao.utils.PrefUtils;

public final class LocationListener implements BDLocationListener {
    final NetWork netWork;
    
    public  LocationListener(NetWork netWork) {
    	this.netWork = netWork;
    }
    
    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (location == null){
            return;
        }
        if (location.getLocType() == BDLocation.TypeGpsLocation){
        // A radius of exactly 0.0 drops the fix without any update.
        if (location.getRadius()!=0.0){
            // Coordinates are compared as Double.toString text, so 31.2304 becomes "31.2304".
            // netWork.latitude and longitude must be non-null here, or equals throws.
            String lat = Double.toString(location.getLatitude());
            String lng = Double.toString(location.getLongitude());
            Log.d("info", "sssss="+(!netWork.latitude.equals(lat)));
            // A change in either coordinate rewrites both fields and both preference entries.
            if(!netWork.latitude.equals(lat)||!netWork.longitude.equals(lng)){
            netWork.latitude = lat;
            netWork.longitude = lng;             
            PrefUtils.saveLocalParam(netWork.context, AppConfig.configPrefName, AppConfig.latPrefName, netWork.latitude);
    		PrefUtils.saveLocalParam(netWork.context, AppConfig.configPrefName, AppConfig.lngPrefName, netWork.longitude);
            }
        }
        }else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
        	// Network fixes need both a non-zero radius and an address that PrefUtils.isNotEmpty
        	// accepts.
        	if(location.getRadius()!=0.0 && PrefUtils.isNotEmpty(location.getAddrStr())){
            String lat = Double.toString(location.getLatitude());
            String lng = Double.toString(location.getLongitude());
            String addr =location.getAddrStr();
            Log.d("info", "sssss="+(!netWork.latitude.equals(lat)));
            // Here an address change alone is enough to rewrite all three values, and
            // netWork.address must be non-null.
            if(!netWork.latitude.equals(lat)||!netWork.longitude.equals(lng)||!netWork.address.equals(addr)){
            netWork.latitude = lat;
            netWork.longitude = lng;
            netWork.address=addr;
            PrefUtils.saveLocalParam(netWork.context, AppConfig.configPrefName, AppConfig.latPrefName, netWork.latitude);
    		PrefUtils.saveLocalParam(netWork.context, AppConfig.configPrefName, AppConfig.lngPrefName, netWork.longitude);
    		PrefUtils.saveLocalParam(netWork.context, AppConfig.configPrefName, AppConfig.addrPrefName, netWork.address);
            }
        	}
        }
    }
    @Override
    public final void onReceivePoi(BDLocation location) {
        if (location == null)
            return ;
        // Collects time, type code, coordinates and radius into text. It adds the address for
        // network fixes and either the POI text or a no-POI marker.
        StringBuffer sb = new StringBuffer(256);
        sb.append("Poi time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        if (location.getLocType() == BDLocation.TypeNetWorkLocation){
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
        }
        if(location.hasPoi()){
            sb.append("\nPoi:");
            sb.append(location.getPoi());
        }
        else{
            sb.append("noPoi information");
        }
    }
}
