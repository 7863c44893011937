// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1): one product of the catalogue
// (stubs/billing-catalogue.json) with its price in the user's locale.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.UUID;

public class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, JSONObject entry) {
        this.productId = productId;
        productType = entry.optString("type", BillingClient.ProductType.INAPP);
        long micros = entry.optLong("priceMicros");
        String currency = entry.optString("currency", "USD");
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            // The offer token is a name-based UUID of the product id, so each read gives the same
            // token; the library's tokens come from Play.
            String token = UUID.nameUUIDFromBytes(productId.getBytes(StandardCharsets.UTF_8)).toString();
            PricingPhase phase = new PricingPhase(micros, currency);
            oneTimeOffer = null;
            subscriptionOffers = Collections.singletonList(new SubscriptionOfferDetails(token, new PricingPhases(phase)));
        } else {
            oneTimeOffer = new OneTimePurchaseOfferDetails(micros, currency);
            subscriptionOffers = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    static String format(long micros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(micros / 1_000_000.0);
    }

    public static class OneTimePurchaseOfferDetails {
        private final long micros;
        private final String currencyCode;

        OneTimePurchaseOfferDetails(long micros, String currencyCode) {
            this.micros = micros;
            this.currencyCode = currencyCode;
        }

        public String getFormattedPrice() {
            return format(micros, currencyCode);
        }

        public long getPriceAmountMicros() {
            return micros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> phases;

        PricingPhases(PricingPhase phase) {
            phases = Collections.singletonList(phase);
        }

        public List<PricingPhase> getPricingPhaseList() {
            return phases;
        }
    }

    /** The one phase of a catalogue subscription; it has the same price getters as a one-time offer. */
    public static class PricingPhase extends OneTimePurchaseOfferDetails {
        /**
         * Unlike the library's PricingPhase, this one is a OneTimePurchaseOfferDetails and has no
         * billing period, cycle count or recurrence mode.
         */
        PricingPhase(long micros, String currencyCode) {
            super(micros, currencyCode);
        }
    }
}
