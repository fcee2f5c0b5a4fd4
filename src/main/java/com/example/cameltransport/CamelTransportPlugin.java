/*
 * Lets a player place a crafted, tagged beacon near a camel so the camel hovers above the ground
 * and follows them, and a tagged compass ends the flight. onPlace finds the nearest camel that is
 * not already flying, turns off its gravity, spawns an invisible armor stand and hands out the
 * compass. startFlightSession then schedules a per-tick task that moves the camel and the stand.
 * Each flight is stored in activeFlights under the player's UUID, which every listener checks.
 * landCamel undoes a flight from either the task or the compass, and onDisable repeats the core
 * cleanup for all flights.
 */
package com.example.cameltransport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Camel;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public final class CamelTransportPlugin extends JavaPlugin implements Listener {

    /**
     * Items are tagged by storing byte 1 under these keys; the checks test only whether a key is
     * present, so any item carrying itemKey counts as the device and any item carrying remoteKey
     * counts as the compass.
     */
    private final NamespacedKey itemKey = new NamespacedKey(this, "camel_transport");
    private final NamespacedKey remoteKey = new NamespacedKey(this, "camel_landing_remote");

    // Height the camel floats above the highest solid block under the player
    private static final double FLIGHT_HEIGHT_ABOVE_GROUND = 10.0;

    // Active flights mapped by Player UUID
    private final Map<UUID, FlightSession> activeFlights = new HashMap<>();

    /**
     * Holds the three handles needed to undo one flight: the stand to remove, the camel whose
     * gravity is restored, and the task to cancel.
     */
    private static class FlightSession {
        final ArmorStand core;
        final Camel camel;
        final BukkitTask task;

        FlightSession(ArmorStand core, Camel camel, BukkitTask task) {
            this.core = core;
            this.camel = camel;
            this.task = task;
        }
    }

    @Override
    public void onEnable() {
        // Registering the plugin as its own listener is what activates onPlace, onRemoteUse and
        // onFallDamage.
        getServer().getPluginManager().registerEvents(this, this);
        registerRecipe();
    }

    @Override
    public void onDisable() {
        // Cancels each task, restores gravity and removes the stand; unlike landCamel, it drops no
        // device item and takes no compass.
        for (FlightSession session : activeFlights.values()) {
            if (session.task != null) session.task.cancel();
            if (session.camel.isValid()) session.camel.setGravity(true);
            if (session.core.isValid()) session.core.remove();
        }
        activeFlights.clear();
    }

    // ── Item Definitions ──────────────────────────────────────────────────────

    private ItemStack getCamelTransportItem() {
        // A fresh stack is built on each call; it serves both as the recipe result and as the item
        // dropped on landing, so both carry itemKey and onPlace accepts either.
        ItemStack item = new ItemStack(Material.BEACON);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.GOLD + "" + ChatColor.BOLD + "Camel Transport");
            meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Place near a camel to lift it",
                    ChatColor.GRAY + "10 blocks above ground and follow you."
            ));
            meta.getPersistentDataContainer().set(itemKey, PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    private ItemStack getLandingRemoteItem() {
        ItemStack item = new ItemStack(Material.COMPASS);
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.setDisplayName(ChatColor.AQUA + "" + ChatColor.BOLD + "Camel Transport Landing");
            meta.setLore(Arrays.asList(
                    ChatColor.YELLOW + "Right-Click to land your camel",
                    ChatColor.GRAY + "and retrieve the transport device."
            ));
            meta.getPersistentDataContainer().set(remoteKey, PersistentDataType.BYTE, (byte) 1);
            item.setItemMeta(meta);
        }
        return item;
    }

    // ── Crafting Recipe ───────────────────────────────────────────────────────

    private void registerRecipe() {
        NamespacedKey recipeKey = new NamespacedKey(this, "camel_transport_recipe");
        ShapedRecipe recipe = new ShapedRecipe(recipeKey, getCamelTransportItem());
        // Two rows of wool, then ingot, lead, ingot across the bottom, filling all nine grid
        // slots.
        recipe.shape("WWW", "WWW", "ILI");

        // Accept any variety of wool for the main body
        List<Material> wools = new ArrayList<>();
        // Each material whose name ends in _WOOL is accepted, so every dyed variant matches the W
        // slot.
        for (Material mat : Material.values()) {
            if (mat.name().endsWith("_WOOL")) wools.add(mat);
        }
        recipe.setIngredient('W', new RecipeChoice.MaterialChoice(wools));
        recipe.setIngredient('I', new RecipeChoice.MaterialChoice(Material.IRON_INGOT, Material.GOLD_INGOT));
        recipe.setIngredient('L', Material.LEAD);
        Bukkit.addRecipe(recipe);
    }

    // ── Placing Activation Listener ──────────────────────────────────────────

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        ItemStack item = event.getItemInHand();
        if (item.getItemMeta() == null) return;
        if (!item.getItemMeta().getPersistentDataContainer().has(itemKey, PersistentDataType.BYTE)) return;

        Player player = event.getPlayer();
        // Adding 0.5 on X and Z moves the point from the block corner to the block centre, which
        // is used for the distance test and the spawn.
        Location placeLoc = event.getBlockPlaced().getLocation().add(0.5, 0, 0.5);

        // Check if player already has an active flight
        if (activeFlights.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You already have an active Camel Transport session!");
            event.setCancelled(true);
            return;
        }

        // Find nearby camel (~10-block radius)
        Camel targetCamel = null;
        // The value is compared against squared distances. A camel 9 blocks away (81) qualifies,
        // while one at offset (8, 0, 8) inside the 10-block search box gives 128 and is rejected.
        double closestDist = 100.0; // squared distance, i.e. 10 blocks
        for (Entity e : placeLoc.getWorld().getNearbyEntities(placeLoc, 10, 10, 10)) {
            // The identity comparison against camels already held by sessions keeps one camel from
            // being lifted by two players.
            if (e instanceof Camel camel && activeFlights.values().stream().noneMatch(s -> s.camel == camel)) {
                double dist = e.getLocation().distanceSquared(placeLoc);
                if (dist < closestDist) {
                    closestDist = dist;
                    targetCamel = camel;
                }
            }
        }

        if (targetCamel == null) {
            player.sendMessage(ChatColor.RED + "No camel found within a 10-block radius!");
            event.setCancelled(true);
            return;
        }

        // Clear the placed beacon block
        event.getBlockPlaced().setType(Material.AIR);

        // Spawn balloon core armor stand 3 blocks above placement point
        ArmorStand balloonCore = placeLoc.getWorld().spawn(placeLoc.clone().add(0, 3.0, 0), ArmorStand.class, stand -> {
            stand.setVisible(false);
            stand.setGravity(false);
            stand.setInvulnerable(true);
            stand.setHelmet(new ItemStack(Material.WHITE_WOOL)); // Make balloon texture visible
        });

        // Disable gravity for the camel so it can fly upward freely
        targetCamel.setGravity(false);

        // Start flight session & immediately grant Landing Remote
        player.sendMessage(ChatColor.GREEN + "Camel Transport engaged! Floating 10 blocks above ground.");
        // The compass is handed over before the session exists; an existing compass in the
        // inventory is reused instead of adding another.
        giveLandingRemote(player);

        startFlightSession(player, balloonCore, targetCamel);
    }

    private void giveLandingRemote(Player player) {
        // Double check if player already possesses a remote to reuse it
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getItemMeta() != null) {
                if (item.getItemMeta().getPersistentDataContainer().has(remoteKey, PersistentDataType.BYTE)) {
                    player.sendMessage(ChatColor.YELLOW + "Reusing the Camel Transport Landing remote in your inventory.");
                    return;
                }
            }
        }

        ItemStack remote = getLandingRemoteItem();
        // addItem returns the stacks that did not fit, so a non-empty result means the compass has
        // to be dropped at the player's feet instead.
        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(remote);
        if (!leftover.isEmpty()) {
            player.getWorld().dropItemNaturally(player.getLocation(), remote);
            player.sendMessage(ChatColor.YELLOW + "Inventory full! Dropped Camel Transport Landing remote at your feet.");
        } else {
            player.sendMessage(ChatColor.AQUA + "Received Camel Transport Landing remote! Right-click it anytime to land.");
        }
    }

    // ── Tracking and Smooth Avoidance ─────────────────────────────────────────

    private void startFlightSession(Player player, ArmorStand core, Camel camel) {
        // Flight task runs every tick for smooth movement
        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                // A logout, a removed entity or a world change ends the flight with no device
                // drop; landCamel still takes one compass.
                if (!player.isOnline() || !core.isValid() || !camel.isValid() || !camel.getWorld().equals(player.getWorld())) {
                    landCamel(player, false);
                    this.cancel();
                    return;
                }

                Location currentLoc = camel.getLocation();
                Location playerLoc = player.getLocation().clone();

                // 1. Calculate Smooth Vertical Target Y (10-blocks above highest obstacle/ground)
                int highestY = getHighestSolidY(playerLoc);
                // Example: the highest solid block under the player is at Y 63, giving a target
                // altitude of 73.
                double targetY = highestY + FLIGHT_HEIGHT_ABOVE_GROUND;

                // 2. Calculate horizontal follow target distance & velocity
                Vector dir = new Vector(playerLoc.getX() - currentLoc.getX(), 0, playerLoc.getZ() - currentLoc.getZ());
                // Only the horizontal gap counts, because the Y component of dir is zero.
                double horizontalDist = Math.hypot(dir.getX(), dir.getZ());

                // 0.38 blocks per tick at 20 ticks per second is about 7.6 blocks per second.
                double speed = 0.38; // High fly-speed for catching up smoothly (~7.5 blocks/sec)
                double nextX = currentLoc.getX();
                double nextZ = currentLoc.getZ();

                // Smooth movement: only advance horizontally if the player has walked away
                if (horizontalDist > 3.0) {
                    nextX += (dir.getX() / horizontalDist) * speed;
                    nextZ += (dir.getZ() / horizontalDist) * speed;
                }

                // 3. Smoothed Y movement easing
                double currentY = currentLoc.getY();
                // Each tick closes 8% of the remaining height gap. Example: going from Y 64 toward
                // 80 gives 64 + 16 × 0.08 = 65.28, and later steps shrink as the gap narrows.
                double nextY = currentY + (targetY - currentY) * 0.08; // smoothly float into altitude

                // Smooth yaw based horizontal path direction
                float yaw = currentLoc.getYaw();
                if (horizontalDist > 0.1) {
                    // Yaw 0 faces +Z, so atan2(-dx, dz) turns the movement direction into yaw. A
                    // dz-only gap gives 0, and a gap of dx 5, dz 0 gives -90, which faces +X;
                    // pitch is then fixed at 0.
                    yaw = (float) Math.toDegrees(Math.atan2(-dir.getX(), dir.getZ()));
                }

                Location nextCamelLoc = new Location(currentLoc.getWorld(), nextX, nextY, nextZ, yaw, 0);
                
                // Teleport camel with custom rotation control
                camel.teleport(nextCamelLoc);

                // Teleport the balloon armor stand 3 blocks directly above
                Location balloonLoc = nextCamelLoc.clone().add(0, 3.0, 0);
                // The stand is moved to the same X and Z every tick, always 3 blocks above the
                // camel.
                core.teleport(balloonLoc);

                // Obstacle Avoidance / Path Cleaner: clear any blocks in the 3D envelope around the camel
                clearSurroundingBlocks(nextCamelLoc);

                // Gentle balloon visual particles
                nextCamelLoc.getWorld().spawnParticle(Particle.CLOUD, balloonLoc, 2, 0.2, 0.2, 0.2, 0.02);
            }
        }.runTaskTimer(this, 1L, 1L); // 1-tick loop

        // The session is stored right after scheduling; the first run is one tick later, so the
        // map entry exists before landCamel can be reached from the task.
        activeFlights.put(player.getUniqueId(), new FlightSession(core, camel, task));
    }

    // ── Manual Remote Landing Listener ────────────────────────────────────────

    @EventHandler
    public void onRemoteUse(PlayerInteractEvent event) {
        // Only right-clicks count; left-clicks and physical actions with the compass pass through
        // unchanged.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        ItemStack item = event.getItem();
        if (item == null || item.getItemMeta() == null) return;
        if (!item.getItemMeta().getPersistentDataContainer().has(remoteKey, PersistentDataType.BYTE)) return;

        // Cancelling stops the click from also acting on a block or using the item normally.
        event.setCancelled(true);
        Player player = event.getPlayer();

        if (!activeFlights.containsKey(player.getUniqueId())) {
            player.sendMessage(ChatColor.RED + "You do not have any active flying camel to land.");
            return;
        }

        // Retrieve camel and drop the transporter item
        landCamel(player, true);
    }

    /**
     * The session is removed from the map first, so a second call for the same player finds
     * nothing and returns, whether it comes from the task or the compass.
     */
    private void landCamel(Player player, boolean dropDeviceItem) {
        FlightSession session = activeFlights.remove(player.getUniqueId());
        if (session == null) return;

        // Stop the flight ticking task
        if (session.task != null) session.task.cancel();

        // Restore normal physics on the camel
        Location dropLocation = null;
        // The drop point falls back from the camel to the stand to the player, depending on which
        // of them is still valid.
        if (session.camel.isValid()) {
            session.camel.setGravity(true);
            dropLocation = session.camel.getLocation();
        } else if (session.core.isValid()) {
            dropLocation = session.core.getLocation();
        } else {
            dropLocation = player.getLocation();
        }

        // Gracefully remove the armor stand balloon holder
        if (session.core.isValid()) {
            session.core.remove();
        }

        // Drop/Return the Camel Transport Device item if manually requested
        if (dropDeviceItem && dropLocation.getWorld() != null) {
            dropLocation.getWorld().dropItemNaturally(dropLocation, getCamelTransportItem());
            player.sendMessage(ChatColor.GREEN + "Camel landed safely! The Camel Transport item has dropped nearby.");
        }

        // Consume one landing remote
        for (ItemStack invItem : player.getInventory().getContents()) {
            if (invItem != null && invItem.getItemMeta() != null) {
                if (invItem.getItemMeta().getPersistentDataContainer().has(remoteKey, PersistentDataType.BYTE)) {
                    invItem.setAmount(invItem.getAmount() - 1);
                    break;
                }
            }
        }
    }

    // ── Physics & Protection Listeners ───────────────────────────────────────

    @EventHandler
    public void onFallDamage(EntityDamageEvent event) {
        // Fall damage is cancelled for every camel, not only those in a flight, so a camel that
        // has just landed takes no damage from the drop.
        if (event.getEntity() instanceof Camel && event.getCause() == EntityDamageEvent.DamageCause.FALL) {
            // Camels never take fall damage
            event.setCancelled(true);
        }
    }

    // ── Utility Helpers ───────────────────────────────────────────────────────

    private int getHighestSolidY(Location loc) {
        World world = loc.getWorld();
        if (world == null) return loc.getBlockY();
        // The scan starts at most 40 blocks above the player, kept below the world's top, and
        // walks down to the minimum height. A solid roof within those 40 blocks therefore counts
        // as ground: a player at Y 70 under a roof at Y 100 gets a target of 110.
        int startY = Math.min(world.getMaxHeight() - 1, loc.getBlockY() + 40);
        int minY = world.getMinHeight();

        for (int y = startY; y >= minY; y--) {
            Block b = world.getBlockAt(loc.getBlockX(), y, loc.getBlockZ());
            if (b.getType().isSolid()) {
                return y;
            }
        }
        // If the column has no solid block, the player's own block Y is used as the ground level.
        return loc.getBlockY();
    }

    private void clearSurroundingBlocks(Location center) {
        World world = center.getWorld();
        if (world == null) return;

        int cx = center.getBlockX();
        int cy = center.getBlockY();
        int cz = center.getBlockZ();

        // X and Z each run from -3 to 3 (7 values), and Y runs from 0 to 3 (4 layers), so 196
        // blocks are checked per tick.
        int radius = 3; // 7x4x7 region around the camel so it doesn't get stuck or clip blocks

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                for (int y = 0; y <= radius; y++) { // Only clear blocks at or above the camel's level
                    Block block = world.getBlockAt(cx + x, cy + y, cz + z);
                    Material mat = block.getType();
                    
                    // Only clean blocks that are not air, not Bedrock or protected Barrier blocks
                    if (!mat.isAir() && mat != Material.BEDROCK && mat != Material.BARRIER) {
                        block.breakNaturally();
                    }
                }
            }
        }
    }
}
