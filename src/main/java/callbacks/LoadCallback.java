package callbacks;

/**
 * The result of a bidding adapter's preload (com.nf.ad.AdAdapter); its bidders define the calls.
 */
public interface LoadCallback {
}
