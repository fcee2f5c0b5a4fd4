// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.List;
import org.bukkit.Material;

public interface RecipeChoice {
    boolean test(ItemStack item);

    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        /**
         * Accepts an empty list, which Bukkit's constructor rejects.
         */
        public MaterialChoice(List<Material> choices) { this.choices = List.copyOf(choices); }
        public MaterialChoice(Material... choices) { this(List.of(choices)); }

        @Override
        public boolean test(ItemStack item) { return choices.contains(item.getType()); }
    }
}
