/*
 * Holds the switches for the camera screen's interstitial and banner ads; both start "off".
 */
package com.veldetia.hdcamera.localAd;

/** One ad model of the ad service: which ads each screen turns "on". */
public class AdModel {
    public String CameraActivity_ON_OFF_InterAds = "off";
    public String CameraActivity_ON_OFF_BannerAds = "off";
}
