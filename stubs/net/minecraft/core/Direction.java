// Stand-in for the game's Direction: the six block faces.
package net.minecraft.core;

import java.util.Locale;

public enum Direction {
    DOWN, UP, NORTH, SOUTH, WEST, EAST;

    public String m_122433_() {
        return name().toLowerCase(Locale.ROOT);
    }

    public static Direction m_122402_(String name) {
        for (Direction d : values()) {
            if (d.m_122433_().equals(name)) return d;
        }
        return null;
    }
}
