// Stand-in for AMap's location SDK (needs its cloud and a key): a client that hands on to
// Android's LocationManager (the newest last known fix, else one fresh update) and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class AMapLocationClient {
    /** The one Geocoder every client asks, made on first use; the host (./start, a test) can set it up. */
    private static Geocoder geocoder;

    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null) geocoder = new Geocoder(context.getApplicationContext());
        return geocoder;
    }

    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private LocationManager manager;
    private android.location.LocationListener pending;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null) {
                deliver(best);
                if (option.isOnceLocation()) return;
            }
            List<String> providers = manager.getProviders(true);
            if (providers.isEmpty()) {
                report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION));
                return;
            }
            // Updates from this request keep coming each second until stopLocation, even in once
            // mode, where AMap stops by itself after one result.
            pending = this::deliver;
            manager.requestLocationUpdates(providers.get(0), 1000L, 0f, pending, Looper.getMainLooper());
        } catch (SecurityException e) {
            report(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION));
        }
    }

    public void stopLocation() {
        if (manager != null && pending != null) manager.removeUpdates(pending);
        pending = null;
    }

    private void deliver(Location location) {
        Address address = null;
        if (option.isNeedAddress() && Geocoder.isPresent()) {
            try {
                List<Address> found = geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) address = found.get(0);
            } catch (Exception ignored) {
                // no address: the fix still goes out, without one
            }
        }
        report(new AMapLocation(location, address));
    }

    private void report(AMapLocation location) {
        if (listener != null) listener.onLocationChanged(location);
    }
}
