// Stand-in for Google Mobile Ads SDK (not available here): the revenue of one impression, in micros of a currency.
package com.google.android.gms.ads;

public final class AdValue {
    /** Precision of a value that is estimated rather than reported by the network. */
    private static final int PRECISION_ESTIMATED = 1;

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    /**
     * Stand-in only: the estimated USD value of one impression of the unit, between baseMicros and
     * twice that, derived from the unit id.
     */
    public static AdValue forUnit(String adUnitId, long baseMicros) {
        long micros = baseMicros + Math.floorMod((long) String.valueOf(adUnitId).hashCode(), baseMicros);
        return new AdValue(PRECISION_ESTIMATED, "USD", micros);
    }

    public long getValueMicros() {
        return valueMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
