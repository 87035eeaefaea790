/*
 * Stand-in for the ad networks' servers, shared by the ad SDK stand-ins under stubs/. It is not
 * one of the SDKs' classes: it reads the small inventory in stubs/ads.properties (the system
 * property "ads.inventory" may name another file). A unit listed there fills with the creative
 * listed for it; a unit that is not listed gets no fill.
 */
package adservers;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AdInventory {
    private static final String TAG = "AdInventory";

    private AdInventory() {}

    /** One creative as the inventory lists it, under keys "unit.field". */
    public static final class Creative {
        public final String unit;
        public final String headline;
        public final String body;
        public final String callToAction;
        public final String advertiser;
        public final String store;
        public final Double starRating;
        public final int iconColor;
        public final String source;
        public final double revenue;
        public final String rewardType;
        public final int rewardAmount;

        Creative(String unit, Properties p) {
            this.unit = unit;
            headline = p.getProperty(unit + ".headline");
            body = p.getProperty(unit + ".body");
            callToAction = p.getProperty(unit + ".callToAction");
            advertiser = p.getProperty(unit + ".advertiser");
            store = p.getProperty(unit + ".store");
            String rating = p.getProperty(unit + ".starRating");
            starRating = rating == null ? null : Double.valueOf(rating);
            iconColor = Color.parseColor(p.getProperty(unit + ".iconColor", "#607D8B"));
            source = p.getProperty(unit + ".source", "");
            revenue = Double.parseDouble(p.getProperty(unit + ".revenue", "0"));
            rewardType = p.getProperty(unit + ".rewardType");
            rewardAmount = Integer.parseInt(p.getProperty(unit + ".rewardAmount", "0"));
        }
    }

    /** The creative that fills the unit, or null when the inventory has none for it. */
    public static Creative find(String unit) {
        Properties properties = new Properties();
        String file = System.getProperty("ads.inventory", "stubs/ads.properties");
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + file, e);
            return null;
        }
        boolean listed = properties.stringPropertyNames().stream().anyMatch(key -> key.startsWith(unit + "."));
        Log.i(TAG, unit + (listed ? ": fill" : ": no fill"));
        return listed ? new Creative(unit, properties) : null;
    }

    /** Answers arrive later on the main looper, as a server's answer would. */
    public static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
