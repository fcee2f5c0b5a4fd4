// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows;
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) { this.key = key; this.result = result; }

    public NamespacedKey getKey() { return key; }
    public ItemStack getResult() { return result; }
    public String[] getShape() { return rows; }
    public Map<Character, RecipeChoice> getChoiceMap() { return ingredients; }

    public ShapedRecipe shape(String... rows) { this.rows = rows; return this; }
    /**
     * Takes any key, where Bukkit throws for one that is not in the shape.
     */
    public ShapedRecipe setIngredient(char key, RecipeChoice choice) { ingredients.put(key, choice); return this; }
    public ShapedRecipe setIngredient(char key, Material material) { return setIngredient(key, new RecipeChoice.MaterialChoice(material)); }
}
