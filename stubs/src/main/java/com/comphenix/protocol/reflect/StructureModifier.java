// Stand-in for ProtocolLib's StructureModifier: the fields of one type in a packet, by index.
package com.comphenix.protocol.reflect;

import java.util.HashMap;
import java.util.Map;

public class StructureModifier<T> {
    private final Map<Integer, T> values = new HashMap<>();

    public T read(int fieldIndex) {
        return values.get(fieldIndex);
    }

    public StructureModifier<T> write(int fieldIndex, T value) {
        values.put(fieldIndex, value);
        return this;
    }
}
