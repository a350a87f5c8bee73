/*
 * Measures distances between latitude/longitude points in metres. It gives a route length summed
 * over consecutive points with AMap's calculateLineDistance, and a standalone spherical
 * great-circle distance.
 */
package com.renrirex.cxpatrol.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class mapUtil {
    /**
     * 根据点集合求总路线的长度
     */
    public static double calculateLinesDistance(List<LatLng> lines) {
        // Fewer than two points form no segment, so null, empty and one-point lists give 0.
        if (lines == null || lines.size() < 2) {
            return 0;
        }
        double distance = 0;
        // The loop stops at size()-1 so i+1 stays in range; three points add two segments.
        for (int i = 0; i < lines.size() - 1; i++) {
            distance += AMapUtils.calculateLineDistance(lines.get(i), lines.get(i + 1));
        }
        return distance;
    }

    /**
     * 计算两个经纬度之间的直线距离
     * @param x1  第一个点的纬度
     * @param y1  第一个点的经度
     * @param x2  第二个点的纬度
     * @param y2  第二个点的经度
     */
    public static double calculateLineDistance(double x1, double y1, double x2, double y2) {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = x1 * Math.PI / 180;
        ns1 = y1 * Math.PI / 180;
        ew2 =  x2 * Math.PI / 180;
        ns2 = y2 * Math.PI / 180;
        double a = Math.sin(ew1);         // sin(弧度1)
        double b = Math.sin(ns1);        // sin(弧度2)
        double c = Math.cos(ew1);          // cos(弧度1)
        double d = Math.cos(ns1);         // cos(弧度2)
        double e = Math.sin(ew2);       // sin(弧度3)
        double f = Math.sin(ns2);         // sin(弧度4)
        double g = Math.cos(ew2);       // cos(弧度3)
        double h = Math.cos(ns2);         // cos(弧度4)
        // Each point becomes a unit vector (cos lat·cos lon, cos lat·sin lon, sin lat).
        double[] point1 = {c * d, c * b, a};
        double[] point2 = {g * h, g * f, e};
        // A chord length k gives the central angle 2·asin(k/2). For example, points 90° apart give
        // k=√2 and an angle of π/2.
        distance = 2 * Math.asin(Math.sqrt(Math.pow(point1[0] - point2[0], 2) + Math.pow(point1[1] - point2[1], 2) + Math.pow(point1[2] - point2[2], 2)) / 2 );

        // Scaling by the Earth radius in metres turns radians into metres.
        distance = distance * 6371000.7899272;
        return distance;
    }
}
