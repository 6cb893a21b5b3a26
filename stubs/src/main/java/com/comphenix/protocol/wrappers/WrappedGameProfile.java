// Stand-in for ProtocolLib's WrappedGameProfile: a name and id in the ping's player sample.
package com.comphenix.protocol.wrappers;

public class WrappedGameProfile {
    private final String name;
    private final String id;

    public WrappedGameProfile(String id, String name) {
        this.name = name;
        this.id = id;
    }
}
