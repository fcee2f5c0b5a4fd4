// Plays the server's part on the Bukkit API stand-in: loads the plug-in jar, fires a player's events, ticks.
package example;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Camel;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class ExampleServer {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        var plugins = server.getPluginManager();
        World world = new World();
        for (int x = -10; x <= 60; x++) for (int z = -10; z <= 10; z++) world.getBlockAt(x, 0, z).setType(Material.STONE);
        world.getBlockAt(20, 11, 2).setType(Material.STONE);
        world.getBlockAt(25, 11, 2).setType(Material.BEDROCK);

        var plugin = plugins.loadPlugin(new File(args[0]));
        plugins.enablePlugin(plugin);
        Player player = new Player("Alex");
        player.teleport(new Location(world, 0.5, 1, 0.5));
        Camel camel = world.spawn(new Location(world, -3.5, 1, 0.5), Camel.class, c -> { });

        var placed = world.getBlockAt(1, 1, 0);
        placed.setType(Material.BEACON);
        plugins.callEvent(new BlockPlaceEvent(placed, server.getRecipe(new NamespacedKey(plugin, "camel_transport_recipe")).getResult(), player));
        for (int tick = 1; tick <= 300; tick++) {
            player.teleport(player.getLocation().add(0.15, 0, 0));
            server.tick();
            if (tick % 50 == 0) System.out.println("tick " + tick + ": player at " + text(player) + ", camel at " + text(camel));
        }
        System.out.println("stone at 20 11 2: " + world.getBlockAt(20, 11, 2).getType() + ", bedrock at 25 11 2: " + world.getBlockAt(25, 11, 2).getType());

        plugins.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, player.getInventory().getContents()[0]));
        for (Entity e : world.getEntities()) {
            if (e instanceof Item item) System.out.println(ChatColor.stripColor(item.getItemStack().getItemMeta().getDisplayName()) + " lies at " + text(item));
        }
        plugins.disablePlugin(plugin);
    }

    static String text(Entity e) {
        Location l = e.getLocation();
        return String.format("%.1f %.1f %.1f", l.getX(), l.getY(), l.getZ());
    }
}
