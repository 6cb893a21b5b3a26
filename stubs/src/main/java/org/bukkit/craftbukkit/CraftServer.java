// Stand-in for a Bukkit server: loads plugins/*.jar, runs their timers (a tick is 50 ms) and reads
// console lines: join NAME IP, ping IP, as NAME CMD ARGS, stop, or a command typed at the console.
package org.bukkit.craftbukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.*;
import com.comphenix.protocol.wrappers.WrappedServerPing;

import java.io.*;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, PluginManager, BukkitScheduler {
    /** Timers and console lines run on this thread. */
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        CraftServer server = new CraftServer();
        for (File jar : new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"))) {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, CraftServer.class.getClassLoader());
            Map<String, Object> description = new Yaml().load(loader.findResource("plugin.yml").openStream());
            JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
            plugin.init(server, new File("plugins", (String) description.get("name")), description);
            server.plugins.add(plugin);
        }
        server.plugins.forEach(JavaPlugin::onLoad);
        server.plugins.forEach(JavaPlugin::onEnable);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
            String[] words = line.trim().split(" +");
            server.sync(() -> server.console(words));
        }
        server.sync(() -> {
            server.plugins.forEach(JavaPlugin::onDisable);
            return null;
        });
        System.exit(0);
    }

    private void sync(Callable<Object> task) throws InterruptedException {
        try {
            thread.submit(task).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace();
        }
    }

    /** A player or a pinging client; the console, which has no address, holds every permission. */
    private static Player client(String name, String ip) throws Exception {
        InetSocketAddress address = ip == null ? null : new InetSocketAddress(InetAddress.getByName(ip), 50000);
        return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[] {Player.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendMessage"))
                System.out.println(args[0]);
            // Joined players answer false to hasPermission and the console true; Bukkit decides
            // from op status and permission settings.
            return method.getName().equals("getName") ? name : method.getName().equals("getAddress") ? address : address == null;
        });
    }

    private Object console(String[] words) throws Exception {
        if (words[0].equals("join")) {
            players.put(words[1], client(words[1], words[2]));
            PlayerJoinEvent event = new PlayerJoinEvent(players.get(words[1]), null);
            // Handlers run in the order listeners were registered, with no priority ordering,
            // which Bukkit applies.
            for (Listener listener : listeners)
                for (Method method : listener.getClass().getMethods())
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event))
                        method.invoke(listener, event);
        } else if (words[0].equals("ping")) {
            WrappedServerPing ping = new WrappedServerPing();
            ping.setVersionName("1.21.4");
            ping.setVersionProtocol(769);
            ping.setPlayersOnline(players.size());
            ping.setPlayersMaximum(20);
            PacketContainer packet = new PacketContainer(PacketType.Status.Server.OUT_SERVER_INFO);
            packet.getServerPings().write(0, ping);
            PacketEvent event = PacketEvent.fromServer(this, packet, client(null, words[1]));
            for (PacketListener listener : ProtocolLibrary.getProtocolManager().getPacketListeners())
                listener.onPacketSending(event);
            System.out.println(packet.getServerPings().read(0).toJson());
        } else {
            Player sender = words[0].equals("as") ? players.get(words[1]) : client("CONSOLE", null);
            String[] command = words[0].equals("as") ? Arrays.copyOfRange(words, 2, words.length) : words;
            // A command no plugin declares is ignored here; Bukkit answers with an unknown-command
            // message.
            for (JavaPlugin plugin : plugins)
                if (plugin.getCommand(command[0]) != null)
                    return plugin.getCommand(command[0]).execute(sender, command[0], Arrays.copyOfRange(command, 1, command.length));
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        thread.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
        // The task returned has no methods here, unlike Bukkit's, which reports its id and can be
        // cancelled.
        return new BukkitTask() {
        };
    }
}
