package pay.google;

/**
 * A purchase of a pay id for an account (sent to the store as the obfuscated account id).
 */
public class PayRequest {
    public int payId;
    public String accountId;
}
