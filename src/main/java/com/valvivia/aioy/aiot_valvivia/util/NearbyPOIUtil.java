/*
 * Tracks the device location for an activity. startLocation checks permission and subscribes this
 * object to every enabled provider. Each fix is reverse-geocoded, stored as the latest POILocation
 * and passed to the listener as a one-marker list. stopLocation unsubscribes. A permission failure
 * reaches the listener only if it was set before startLocation.
 */
package com.valvivia.aioy.aiot_valvivia.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * 定位及附近地点: the platform's LocationManager gives the fixes; each fix is reported as a marker
 * at that place, with the address the Geocoder finds for it.
 */
public class NearbyPOIUtil implements LocationListener {
    public interface OnPOIResultListener {
        void onPOIResult(List<MarkerOptions> markerOptionsList);

        void onPOIError();
    }

    /** 定位结果, with its address (null when none is known). */
    public static class POILocation extends Location {
        private final String address;

        POILocation(Location location, String address) {
            // Copies the fix's fields, so the stored POILocation carries the same position plus
            // its address.
            super(location);
            this.address = address;
        }

        public String getAddress() {
            return address;
        }
    }

    private final Activity activity;
    private final LocationManager manager;
    private OnPOIResultListener listener;
    private POILocation location;

    public NearbyPOIUtil(Activity activity) {
        this.activity = activity;
        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setOnPOIResultListener(OnPOIResultListener listener) {
        this.listener = listener;
    }

    /** 最近一次定位, null before the first fix. */
    public POILocation getLocation() {
        return location;
    }

    public void startLocation() {
        // Either fine or coarse permission is enough. With neither, onPOIError fires and no
        // updates are requested.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onPOIError();
            }
            return;
        }
        // Only enabled providers are listed, so with none enabled nothing is requested and no
        // callback ever follows. Each provider is asked for fixes no closer than 10 s and 10 m
        // apart.
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 10000, 10, this);
        }
    }

    public void stopLocation() {
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(@NonNull Location fix) {
        String address = null;
        try {
            // Geocoder runs synchronously on the thread that delivers the fix. An empty result or
            // an IOException leaves address null, and the marker then has no title.
            List<Address> found = new Geocoder(activity).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                address = found.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The location is stored before the listener runs, so getLocation called inside
        // onPOIResult already returns this fix.
        location = new POILocation(fix, address);
        if (listener != null) {
            listener.onPOIResult(Collections.singletonList(new MarkerOptions()
                    .position(new LatLng(fix.getLatitude(), fix.getLongitude())).title(address)));
        }
    }
}
