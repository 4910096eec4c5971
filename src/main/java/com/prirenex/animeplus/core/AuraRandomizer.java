package com.prirenex.animeplus.core;

import java.util.List;
import java.util.Random;

/** Selects the next random aura from the complete pool, except an immediate repeat. */
public final class AuraRandomizer {
  private AuraRandomizer() {
  }

  /**
   * Skips the aura matching previousId. If nothing else remains, as in a one-aura pool, the repeat
   * is allowed. A null previousId skips nothing.
   */
  public static AuraDefinition next(List<AuraDefinition> auras, String previousId, Random random) {
    if (auras.isEmpty()) throw new IllegalArgumentException("Aura pool cannot be empty");
    List<AuraDefinition> choices = auras.stream().filter(aura -> !aura.id().equals(previousId)).toList();
    List<AuraDefinition> pool = choices.isEmpty() ? auras : choices;
    return pool.get(random.nextInt(pool.size()));
  }
}
