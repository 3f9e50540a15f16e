/*
 * Sorts AdSource elements in descending weight by comparing obj2's weight to obj's. Any
 * non-AdSource argument fails the cast with ClassCastException.
 */
package ad.placement;

import com.telnono.freevpnpro.network.model.AdSource;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class AdSourceWeightOrdering<T> implements Comparator<T> {
  public AdSourceWeightOrdering() {
  }

  @Override
  public final int compare(T obj, T obj2) {
    return ComparisonsKt.compareValues(Integer.valueOf(((AdSource) obj2).getWeight()), Integer.valueOf(((AdSource) obj).getWeight()));
  }
}
