// Stand-in for the game's CompoundTag: named save values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {

    private final Map<String, Object> values = new HashMap<>();

    /**
     * A value stored under another type reads as the default here. The game's numeric getters
     * convert any stored number instead, so reading a long with the int getter gives 0 in this
     * stub.
     */
    private <T> T get(String key, Class<T> type, T absent) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : absent;
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public String m_128461_(String key) {
        return get(key, String.class, "");
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return get(key, Integer.class, 0);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }

    public float m_128457_(String key) {
        return get(key, Float.class, 0f);
    }

    public void m_128356_(String key, long value) {
        values.put(key, value);
    }

    public long m_128454_(String key) {
        return get(key, Long.class, 0L);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public double getDouble(String key) {
        return get(key, Double.class, 0.0);
    }

    public void m_128362_(String key, UUID value) {
        values.put(key, value);
    }

    public UUID m_128342_(String key) {
        return get(key, UUID.class, null);
    }

    public boolean m_128403_(String key) {
        return values.get(key) instanceof UUID;
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }
}
