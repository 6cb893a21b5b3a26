/*
 * Runs LeftMOTD's built jar end to end: each test starts a server class from stubs/target in a
 * child JVM whose working directory is a fresh temporary folder, types console lines into it and
 * checks the ping JSON it prints and the files the plugin writes under plugins/LeftMOTD. start
 * copies the jar into that folder's plugins directory, type sends the lines and closes stdin so
 * the server stops, and read and edit inspect or rewrite the plugin's files between runs. Once
 * before all tests, a skin image is generated and SkinServer is started with its folder and port
 * 8765, which every child JVM names as its HTTP proxy.
 */
package me.su1414;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import stubs.SkinServer;

/** Starts the stand-in servers as the README does and types console lines. */
class LeftMotdIT {
    static final String BUKKIT = "org.bukkit.craftbukkit.CraftServer", BUNGEE = "net.md_5.bungee.BungeeCord";
    /**
     * Each of its 4096 pixels gets a different opaque colour, so the favicon check can tell
     * exactly which skin pixel was copied.
     */
    static BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
    @TempDir
    Path dir;

    @BeforeAll
    static void skinServer(@TempDir File skins) throws Exception {
        // Pixel i sits at (i % 64, i / 64); 4099 is odd, so i * 4099 differs modulo 2^24 for every
        // i below 4096, and the OR forces full alpha. Example: i = 65 is (1, 1) with colour
        // 0xFF000000 | 266435.
        for (int i = 0; i < 64 * 64; i++)
            skin.setRGB(i % 64, i / 64, 0xFF000000 | i * 4099);
        // Only Notch gets a file, so the lookup for the player Nobody fails, which the first test
        // expects as an IIOException.
        ImageIO.write(skin, "png", new File(skins, "Notch.png"));
        SkinServer.main(new String[] {skins.getPath(), "8765"});
    }

    Process start(String main) throws Exception {
        // mkdir is true only on the first start in a test's folder, so a restart in the same
        // folder keeps the copied jar and the plugin's saved files.
        if (dir.resolve("plugins").toFile().mkdir())
            Files.copy(Path.of("target/LeftMOTD.jar"), dir.resolve("plugins/LeftMOTD.jar"));
        String stubs = new File("stubs/target").getAbsolutePath();
        // The proxy properties send the child's plain HTTP requests to port 8765; the
        // colon-separated classpath is stubs.jar plus every jar in lib, and the temporary folder
        // becomes the working directory, so the servers' relative plugins folder resolves inside
        // it. Merging stderr keeps printed stack traces in the output the tests search.
        return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=8765",
                "-cp", stubs + "/stubs.jar:" + stubs + "/lib/*", main).directory(dir.toFile()).redirectErrorStream(true).start();
    }

    /** Types the lines and closes the console, which stops the server. */
    static String type(Process server, String... lines) throws Exception {
        server.getOutputStream().write(String.join("\n", lines).getBytes());
        // Closing stdin makes the server's readLine return null, which ends its console loop; it
        // disables its plugins and exits, and only then does readAllBytes return.
        server.getOutputStream().close();
        return new String(server.getInputStream().readAllBytes(), "UTF-8");
    }

    String read(String name) throws Exception {
        return Files.readString(dir.resolve("plugins/LeftMOTD/" + name));
    }

    void edit(String from, String to) throws Exception {
        // A plain text replace: if from is absent, the file is rewritten unchanged and the test
        // goes on.
        Files.writeString(dir.resolve("plugins/LeftMOTD/config.yml"), read("config.yml").replace(from, to));
    }

    @ParameterizedTest
    @ValueSource(strings = {BUKKIT, BUNGEE})
    void pingShowsMotdSlotsHoverLinesAndFaceAndARestartKnowsTheFirstName(String main) throws Exception {
        // Notch and Other join from the same address and Nobody from another; the pings come from
        // Notch's address, an address nobody joined from, and Nobody's.
        String out = type(start(main), "join Notch 127.0.0.5", "join Other 127.0.0.5", "join Nobody 127.0.0.9", "ping 127.0.0.5", "ping 127.0.0.8", "ping 127.0.0.9");
        // (?s) lets .* span lines; the version name must hold one of the two MOTD texts, 83 spaces
        // and the count 3 of 20, and the first sample line must be the info header.
        assertTrue(out.matches("(?s).*\\{\"version\":\\{\"name\":\"(§eWelcome! §4--->|§bThis is default MOTD) {83}§aPlayers §b3§7/§c20\","
                + "\"protocol\":3},\"players\":\\{\"max\":20,\"online\":3,\"sample\":\\[\\{\"name\":\"§aHere is your info.\".*"), out);
        assertTrue(read("config.yml").contains("dontChange: 95"));
        assertTrue(read("players.dat").contains("/127^0^0^5: Notch") && !read("players.dat").contains("Other"));
        // Three pings answered, one icon; Nobody's skin is missing.
        assertEquals(4, out.split("\\{\"version\"").length, out);
        // The failed skin read for Nobody shows up as an IIOException in the merged output.
        assertTrue(out.contains("IIOException"), out);
        String[] favicons = out.split("\"favicon\":\"data:image/png;base64,");
        // Splitting on the favicon prefix gives two parts only when exactly one ping carried a
        // favicon.
        assertEquals(2, favicons.length, out);
        // The base64 text runs up to the next quote.
        BufferedImage icon = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(favicons[1].split("\"")[0])));
        assertEquals(64, icon.getWidth());
        // Each 8x8 block of the icon must repeat one skin pixel from the square at 8..15: icon (x,
        // y) maps to skin (8 + x / 8, 8 + y / 8), so icon (17, 40) must equal skin (10, 13).
        for (int i = 0; i < 64 * 64; i++)
            assertEquals(skin.getRGB(8 + i % 64 / 8, 8 + i / 64 / 8), icon.getRGB(i % 64, i / 64));
        // With both features off, a restart in the same folder must still answer, now with online
        // 1 from the single join, no info lines and no favicon.
        edit("playersInfo: true", "playersInfo: false");
        edit("playerHeadFavicon: true", "playerHeadFavicon: false");
        out = type(start(main), "join Other 127.0.0.5", "ping 127.0.0.5");
        assertTrue(out.contains("\"online\":1") && !out.contains("info") && !out.contains("favicon"), out);
        // players.dat carries over from the first run and still does not take Other.
        assertTrue(read("players.dat").contains("/127^0^0^5: Notch") && !read("players.dat").contains("Other"));
    }

    @Test
    void reloadNeedsPermissionAndArgumentThenRereadsConfig() throws Exception {
        Process server = start(BUKKIT);
        // Polls every 50 ms until the plugin has written players.dat, so its files are in place
        // before config.yml is edited under the running server.
        while (!dir.resolve("plugins/LeftMOTD/players.dat").toFile().exists())
            Thread.sleep(50);
        // The running plugin does not see these edits until it reloads, which the pings below
        // check.
        edit("&eWelcome! &4--->", "Edited");
        edit("&bThis is default MOTD", "Edited");
        // Notch, a joined player, lacks the permission; then the console types leftmotd without
        // and with a wrong argument, pings, reloads and pings again.
        String out = type(server, "join Notch 127.0.0.5", "as Notch leftmotd reload", "leftmotd", "leftmotd foo", "ping 127.0.0.5", "leftmotd reload", "ping 127.0.0.5");
        // The denial and the two usage lines must appear in exactly this order.
        assertTrue(out.contains("§4You don't have permission.\n§7Correct usage: /leftMOTD reload\n§7Correct usage: /leftMOTD reload\n"), out);
        String[] pings = out.split("§aConfig reloaded.");
        // Exactly one reload message; the ping before it shows the old text and the one after
        // starts its version name with Edited.
        assertTrue(pings.length == 2 && !pings[0].contains("Edited") && pings[1].contains("\"name\":\"Edited"), out);
    }
}
