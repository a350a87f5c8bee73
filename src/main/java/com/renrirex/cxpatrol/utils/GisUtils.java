package com.renrirex.cxpatrol.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GisUtils {

    private static final Pattern RING = Pattern.compile("\\(([^()]+)\\)");

    /**
     * A distance in kilometres as text: under 1 km in whole metres ("567m"), else two decimals
     * ("1.23km").
     */
    public static String dealDistance(String km) {
        double value;
        try {
            value = Double.parseDouble(km.trim());
        } catch (NumberFormatException e) {
            return "0m";
        }
        if (value < 1) {
            return Math.round(value * 1000) + "m";
        }
        return retain2(value) + "km";
    }

    /** Two decimals, rounded half up: 1.005 gives "1.01", 3 gives "3.00". */
    public static String retain2(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The same for a number given as text; text that is no number gives "0.00". */
    public static String retain2(String value) {
        try {
            return retain2(Double.parseDouble(value.trim()));
        } catch (NumberFormatException | NullPointerException e) {
            return retain2(0);
        }
    }

    /**
     * Whether the point lies inside the WKT area (POLYGON or MULTIPOLYGON, "lon lat" pairs).
     * Every ring counts by the even-odd rule, so holes are outside. Text without a ring gives
     * false.
     */
    public static boolean getIsContains(String wkt, double lat, double lon) {
        if (wkt == null) {
            return false;
        }
        boolean inside = false;
        Matcher ring = RING.matcher(wkt);
        while (ring.find()) {
            List<double[]> points = new ArrayList<>();
            for (String pair : ring.group(1).split(",")) {
                String[] xy = pair.trim().split("\\s+");
                points.add(new double[]{Double.parseDouble(xy[0]), Double.parseDouble(xy[1])});
            }
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                double[] a = points.get(i);
                double[] b = points.get(j);
                if ((a[1] > lat) != (b[1] > lat)
                        && lon < (b[0] - a[0]) * (lat - a[1]) / (b[1] - a[1]) + a[0]) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }
}
