/*
 * Empty marker type with only a no-argument constructor and no state.
 */
package ad.placement;

public class AdLoadToken {

    public AdLoadToken() {
    }
}
