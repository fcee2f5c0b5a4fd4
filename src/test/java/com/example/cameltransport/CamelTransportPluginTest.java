/*
 * Drives the camel transport plug-in through a test server: each test loads it from
 * target/classes, enables it, fires place, interact or damage events and server ticks, then checks
 * blocks, entities and the inventory. Every test starts with a stone strip, the player at 0.5 1
 * 0.5, a camel at -2.5 and a compass tagged as a landing remote. place() is expected to start a
 * flight. Ticks then move it, and the remote, disabling the plug-in or the player leaving end it.
 */
package com.example.cameltransport;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Camel;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CamelTransportPluginTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, world and
     * player, and enable() registers this server with Bukkit each time.
     */
    Server server = new Server();
    World world = new World();
    Player player = new Player("Alex");
    ItemStack remote = new ItemStack(Material.COMPASS);
    JavaPlugin plugin;
    Camel camel;

    @BeforeEach
    void enable() throws Exception {
        Bukkit.setServer(server);
        // Lays 31 stone blocks at y 0 along z 0, with x running from -5 to 25.
        for (int x = -5; x <= 25; x++) world.getBlockAt(x, 0, 0).setType(Material.STONE);
        player.teleport(new Location(world, 0.5, 1, 0.5));
        // Reads plugin.yml from the compiled classes folder, so the plug-in must be built before
        // the tests run.
        plugin = server.getPluginManager().loadPlugin(new File("target/classes"));
        server.getPluginManager().enablePlugin(plugin);
        // Must come after loading, because key() takes its namespace from the plug-in's name and
        // would throw while plugin is still null.
        remote.getItemMeta().getPersistentDataContainer().set(key("camel_landing_remote"), PersistentDataType.BYTE, (byte) 1);
        camel = camel(-2.5);
    }

    NamespacedKey key(String name) { return new NamespacedKey(plugin, name); }
    boolean has(ItemStack item, String key) { return item.getItemMeta().getPersistentDataContainer().has(key(key), PersistentDataType.BYTE); }
    Camel camel(double x) { return world.spawn(new Location(world, x, 1, 0.5), Camel.class, c -> { }); }
    <T extends Entity> List<T> all(Class<T> type) { return world.getEntities().stream().filter(type::isInstance).map(type::cast).toList(); }
    ItemStack slot(int index) { return player.getInventory().getContents()[index]; }
    <E extends Event> E call(E event) throws Exception { server.getPluginManager().callEvent(event); return event; }
    PlayerInteractEvent click(Action action, ItemStack item) throws Exception { return call(new PlayerInteractEvent(player, action, item)); }

    /**
     * Puts the beacon at 1 1 0 before firing, so the plug-in finds the placed block already there.
     * The item in hand is the recipe's result, which carries the transport tag.
     */
    BlockPlaceEvent place() throws Exception {
        world.getBlockAt(1, 1, 0).setType(Material.BEACON);
        return call(new BlockPlaceEvent(world.getBlockAt(1, 1, 0), server.getRecipe(key("camel_transport_recipe")).getResult(), player));
    }

    @Test
    void enableRegistersTheRecipe() {
        var recipe = server.getRecipe(key("camel_transport_recipe"));
        assertTrue(has(recipe.getResult(), "camel_transport"));
        assertArrayEquals(new String[] {"WWW", "WWW", "ILI"}, recipe.getShape());
        var choices = recipe.getChoiceMap();
        assertTrue(choices.get('W').test(new ItemStack(Material.LIME_WOOL)) && !choices.get('W').test(new ItemStack(Material.STONE)));
        assertTrue(choices.get('I').test(new ItemStack(Material.GOLD_INGOT)) && choices.get('I').test(new ItemStack(Material.IRON_INGOT)));
        assertTrue(choices.get('L').test(new ItemStack(Material.LEAD)));
    }

    @Test
    void placingLiftsTheNearestCamel() throws Exception {
        // A second camel 4 blocks farther out than the default one at -2.5; it must keep its
        // gravity.
        Camel far = camel(-6.5);
        place();
        assertEquals(Material.AIR, world.getBlockAt(1, 1, 0).getType());
        assertTrue(!camel.hasGravity() && far.hasGravity());
        assertFalse(all(ArmorStand.class).get(0).isVisible());
        // The hidden stand sits at 1.5 4 0.5: the beacon block's centre on x and z, three above
        // its y of 1.
        assertEquals(0, all(ArmorStand.class).get(0).getLocation().distanceSquared(new Location(world, 1.5, 4, 0.5)));
        assertTrue(has(slot(0), "camel_landing_remote") && slot(0).getAmount() == 1 && slot(1) == null);
    }

    @Test
    void theCamelFollowsOverheadAndClearsItsWay() throws Exception {
        place();
        player.teleport(new Location(world, 20.5, 1, 0.5));
        // A stone block and a bedrock block at y 3 near the camel; only the stone is expected to
        // be cleared.
        world.getBlockAt(-1, 3, 2).setType(Material.STONE);
        world.getBlockAt(-3, 3, -2).setType(Material.BEDROCK);
        server.tick();
        // One tick moves the camel 0.38 along x, from -2.5 to -2.12.
        assertEquals(-2.12, camel.getLocation().getX(), 1e-9);
        assertEquals(Material.AIR, world.getBlockAt(-1, 3, 2).getType());
        assertEquals(Material.BEDROCK, world.getBlockAt(-3, 3, -2).getType());
        // After 200 more ticks the camel should hold y 10, which is the player's y of 1 plus 9. It
        // should also be within 3 blocks (distance squared at most 9) of the point 9 above the
        // player.
        for (int i = 0; i < 200; i++) server.tick();
        assertEquals(10, camel.getLocation().getY(), 0.01);
        assertTrue(camel.getLocation().distanceSquared(player.getLocation().add(0, 9, 0)) <= 9);
        assertEquals(0, all(ArmorStand.class).get(0).getLocation().distanceSquared(camel.getLocation().add(0, 3, 0)), 1e-9);
        player.teleport(new Location(new World(), 0.5, 1, 0.5));
        server.tick();
        assertTrue(camel.hasGravity() && all(ArmorStand.class).isEmpty());
    }

    @Test
    void theRemoteLandsTheCamelAndDropsTheTransport() throws Exception {
        place();
        server.tick();
        assertTrue(click(Action.RIGHT_CLICK_AIR, slot(0)).isCancelled());
        Item dropped = all(Item.class).get(0);
        assertTrue(has(dropped.getItemStack(), "camel_transport"));
        // Distance 0 holds because dropItemNaturally here drops at the exact location, with no
        // random offset.
        assertEquals(0, dropped.getLocation().distanceSquared(camel.getLocation()));
        assertTrue(camel.hasGravity() && all(ArmorStand.class).isEmpty() && slot(0) == null);
        Location landed = camel.getLocation();
        server.tick();
        assertEquals(0, camel.getLocation().distanceSquared(landed));
    }

    @Test
    void onlyACamelsFallDamageIsCancelled() throws Exception {
        // Only a camel's FALL damage is expected to be cancelled; the amount of 4 plays no part.
        assertTrue(call(new EntityDamageEvent(camel, DamageCause.FALL, 4)).isCancelled());
        assertFalse(call(new EntityDamageEvent(camel, DamageCause.FIRE, 4)).isCancelled());
        assertFalse(call(new EntityDamageEvent(player, DamageCause.FALL, 4)).isCancelled());
    }

    @Test
    void disablingEndsEveryFlight() throws Exception {
        place();
        server.getPluginManager().disablePlugin(plugin);
        assertTrue(camel.hasGravity() && all(ArmorStand.class).isEmpty());
    }

    @Test
    void refusedPlacementsSpawnNothing() throws Exception {
        // A plain beacon lacks the transport tag, so its placement is left alone.
        assertFalse(call(new BlockPlaceEvent(world.getBlockAt(1, 1, 0), new ItemStack(Material.BEACON), player)).isCancelled());
        // With the only camel now at -11.5, 12 blocks from the player, the placement is refused.
        camel.remove();
        camel(-11.5);
        assertTrue(place().isCancelled());
        camel(-2.5);
        place();
        // A second placement while a flight is running is refused, so one stand remains.
        assertTrue(place().isCancelled());
        assertEquals(1, all(ArmorStand.class).size());
    }

    @Test
    void aHeldRemoteIsReusedAndAFullInventoryDropsIt() throws Exception {
        player.getInventory().addItem(remote);
        place();
        assertTrue(slot(0) == remote && slot(1) == null);
        click(Action.RIGHT_CLICK_AIR, remote);
        // Once the click has used up the remote, 36 stones fill all 36 slots, leaving no room for
        // a new one.
        for (int slot = 0; slot < 36; slot++) player.getInventory().addItem(new ItemStack(Material.STONE));
        place();
        assertTrue(all(Item.class).stream().anyMatch(i -> has(i.getItemStack(), "camel_landing_remote") && i.getLocation().distanceSquared(player.getLocation()) == 0));
    }

    @Test
    void nothingLandsWithoutAFlightOrARightClick() throws Exception {
        assertTrue(click(Action.RIGHT_CLICK_BLOCK, remote).isCancelled());
        place();
        assertFalse(click(Action.LEFT_CLICK_AIR, remote).isCancelled());
        assertTrue(all(Item.class).isEmpty() && all(ArmorStand.class).size() == 1);
    }

    @Test
    void aPlayerWhoLeavesEndsTheFlightWithoutADrop() throws Exception {
        place();
        // kickPlayer marks the player offline and removes it; the next tick must end the flight
        // with no item dropped.
        player.kickPlayer("left");
        server.tick();
        assertTrue(camel.hasGravity() && all(ArmorStand.class).isEmpty() && all(Item.class).isEmpty());
    }
}
