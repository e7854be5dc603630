// Stand-in for the game's KeyMapping: a key's down state and its pending clicks.
package net.minecraft.client;

public class KeyMapping {

    public final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, String category) {
        // The name and category are ignored here; the game's KeyMapping keeps both.
        this.key = key;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    /** The keyboard's press: one click, then the key goes down. */
    public void press() {
        clicks++;
        m_7249_(true);
    }
}
