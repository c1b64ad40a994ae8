package com.NXBAdvertise;

/*
 * Stand-in for the ad service's payment report: the amount, the product and whether the
 * payment went through.
 */
public class AdvertisePaymentInfo {
    public int amount;
    public String contentId;
    public boolean success;
}
