package com.nf.model;

/**
 * One configured ad unit: its unit id and how many loaded ads it keeps (1 = a single slot).
 */
public class NFParamAd {
    public String Value;
    public int Requests = 1;

    public NFParamAd(String value, int requests) {
        Value = value;
        Requests = requests;
    }
}
