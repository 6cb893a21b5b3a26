// Stand-in for the BungeeCord proxy: loads plugins/*.jar with the API's own PluginManager, runs
// their tasks and reads console lines: join NAME IP, ping IP, end.
package net.md_5.bungee;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Logger;

import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.event.*;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public class BungeeCord extends ProxyServer {
    private final PluginManager pluginManager = new PluginManager(this);
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /** Runs repeating tasks; nothing here calls the other members. */
    private final TaskScheduler scheduler = (TaskScheduler) Proxy.newProxyInstance(TaskScheduler.class.getClassLoader(), new Class<?>[] {TaskScheduler.class},
            (proxy, method, args) -> {
                // Only the five-argument schedule starts anything, and it returns null;
                // BungeeCord's scheduler returns a ScheduledTask and also runs one-shot and async
                // tasks.
                if (method.getName().equals("schedule") && args.length == 5)
                    executor.scheduleAtFixedRate((Runnable) args[1], (long) args[2], (long) args[3], (TimeUnit) args[4]);
                return null;
            });
    private int online;

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        BungeeCord proxy = new BungeeCord();
        ProxyServer.setInstance(proxy);
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("end");) {
            String[] words = line.trim().split(" +");
            try {
                if (words[0].equals("join")) {
                    proxy.online++;
                    proxy.pluginManager.callEvent(new PostLoginEvent(connection(ProxiedPlayer.class, words[1], words[2]), null, (result, error) -> { }));
                } else if (words[0].equals("ping")) {
                    // The description is null here; BungeeCord fills it from its listener's MOTD.
                    ServerPing ping = new ServerPing(new ServerPing.Protocol("BungeeCord 1.21", 767), new ServerPing.Players(20, proxy.online, null), (BaseComponent) null, null);
                    proxy.pluginManager.callEvent(new ProxyPingEvent(connection(PendingConnection.class, null, words[1]), ping, (result, error) -> { }));
                    // Gson can't walk the chat components, so the parts are written one by one.
                    JsonObject json = new JsonObject();
                    json.add("version", new Gson().toJsonTree(ping.getVersion()));
                    json.add("players", new Gson().toJsonTree(ping.getPlayers()));
                    if (ping.getFavicon() != null)
                        json.addProperty("favicon", ping.getFavicon());
                    System.out.println(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        proxy.pluginManager.getPlugins().forEach(Plugin::onDisable);
        System.exit(0);
    }

    /** A connection from the address, under the name if it logged in. */
    private static <T> T connection(Class<T> type, String name, String ip) throws Exception {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(ip), 50000);
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getName().equals("getAddress") ? address : method.getName().equals("getName") ? name : null));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Logger getLogger() {
        return Logger.getLogger("BungeeCord");
    }

    public File getPluginsFolder() {
        return new File("plugins");
    }

    public TaskScheduler getScheduler() {
        return scheduler;
    }

    // Nothing here calls the members below.
    public String getName() { return "BungeeCord"; }
    public String getVersion() { return null; }
    public String getTranslation(String name, Object... args) { return name; }
    public Collection<ProxiedPlayer> getPlayers() { return null; }
    public ProxiedPlayer getPlayer(String name) { return null; }
    public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    public Map<String, ServerInfo> getServers() { return null; }
    public ServerInfo getServerInfo(String name) { return null; }
    public ConfigurationAdapter getConfigurationAdapter() { return null; }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
    public ReconnectHandler getReconnectHandler() { return null; }
    public void setReconnectHandler(ReconnectHandler handler) { }
    /**
     * stop does nothing here; BungeeCord shuts the proxy down and disables its plugins.
     */
    public void stop() { }
    public void stop(String reason) { }
    public void registerChannel(String channel) { }
    public void unregisterChannel(String channel) { }
    public Collection<String> getChannels() { return null; }
    public String getGameVersion() { return null; }
    public int getProtocolVersion() { return 0; }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    public CommandSender getConsole() { return null; }
    /**
     * Counts every join line and never drops, even for a repeated name; BungeeCord counts the
     * players connected now.
     */
    public int getOnlineCount() { return online; }
    public void broadcast(String message) { }
    public void broadcast(BaseComponent... message) { }
    public void broadcast(BaseComponent message) { }
    public Collection<String> getDisabledCommands() { return null; }
    public ProxyConfig getConfig() { return null; }
    public Collection<ProxiedPlayer> matchPlayer(String name) { return null; }
    public Title createTitle() { return null; }
    public ProxyServer.Unsafe unsafe() { return null; }
}
