// Stand-in for ProtocolLib's WrappedServerPing: the status response, kept in the client's JSON form.
package com.comphenix.protocol.wrappers;

import com.google.gson.GsonBuilder;

import java.awt.image.RenderedImage;
import java.io.*;
import java.util.*;

import javax.imageio.ImageIO;

public class WrappedServerPing {
    private final Version version = new Version();
    private Players players = new Players();
    private String favicon;

    private static class Version {
        private String name;
        private int protocol;
    }

    private static class Players {
        private int max;
        private int online;
        private List<WrappedGameProfile> sample = new ArrayList<>();
    }

    public void setVersionName(String name) {
        version.name = name;
    }

    public void setVersionProtocol(int protocol) {
        version.protocol = protocol;
    }

    public int getPlayersOnline() {
        return players.online;
    }

    public void setPlayersOnline(int online) {
        players.online = online;
    }

    public int getPlayersMaximum() {
        return players.max;
    }

    public void setPlayersMaximum(int maximum) {
        players.max = maximum;
    }

    public void setPlayers(Iterable<? extends WrappedGameProfile> profile) {
        players.sample = new ArrayList<>();
        profile.forEach(players.sample::add);
    }

    public void setPlayersVisible(boolean visible) {
        players = visible ? players : null;
    }

    public void setFavicon(CompressedImage image) {
        favicon = image.toEncodedText();
    }

    /**
     * The JSON here is Gson's dump of these fields, with null fields left out; ProtocolLib's comes
     * from the game's own serializer.
     */
    public String toJson() {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(this);
    }

    public static class CompressedImage {
        private final byte[] data;

        private CompressedImage(byte[] data) {
            this.data = data;
        }

        public static CompressedImage fromPng(RenderedImage image) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return new CompressedImage(out.toByteArray());
        }

        public String toEncodedText() {
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(data);
        }
    }
}
