// Stand-in for the Google Maps Android SDK (not served by the registry): makes marker icons.
// fromResource decodes the resource as a bitmap and fails when it is not one, as the real map does;
// fromBitmap keeps its own copy, so the caller may recycle the bitmap once the marker is added.
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {

    private static Context context;

    /** Called by the stand-in SupportMapFragment when it attaches: the resources to decode from. */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            throw new IllegalArgumentException("Failed to decode image. The provided image must be a Bitmap.");
        }
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image.copy(image.getConfig(), false));
    }
}
