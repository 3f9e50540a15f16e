/*
 * Orders AdSource items by weight, highest first, because it compares the second argument's weight
 * against the first's. Equal weights compare as zero.
 */
package ad.placement;

import com.telnono.freevpnpro.network.model.AdSource;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class AdSourceWeightComparator<T> implements Comparator<T> {
  public AdSourceWeightComparator() {
  }

  @Override
  public final int compare(T obj, T obj2) {
    return ComparisonsKt.compareValues(Integer.valueOf(((AdSource) obj2).getWeight()), Integer.valueOf(((AdSource) obj).getWeight()));
  }
}
