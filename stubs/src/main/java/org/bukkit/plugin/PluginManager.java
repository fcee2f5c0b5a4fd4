// Bukkit API stand-in.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    public static String loadingName; // read by JavaPlugin while it is constructed
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();

    public JavaPlugin loadPlugin(File jarOrFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jarOrFolder.toURI().toURL()}, getClass().getClassLoader());
        Properties yml = new Properties(); // plugin.yml's key: value lines
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml.load(in);
        }
        loadingName = yml.getProperty("name");
        return (JavaPlugin) loader.loadClass(yml.getProperty("main")).getDeclaredConstructor().newInstance();
    }

    public void enablePlugin(JavaPlugin plugin) { plugin.onEnable(); }
    /**
     * Only calls onDisable; Bukkit also cancels the plug-in's tasks and unregisters its listeners.
     */
    public void disablePlugin(JavaPlugin plugin) { plugin.onDisable(); }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class)) handlers.add(Map.entry(listener, m));
        }
    }

    public void callEvent(Event event) throws ReflectiveOperationException {
        for (Map.Entry<Listener, Method> h : handlers) {
            // A handler's exception propagates here; Bukkit logs it and goes on.
            if (h.getValue().getParameterTypes()[0].isInstance(event)) h.getValue().invoke(h.getKey(), event);
        }
    }
}
