// Stand-in for the game's Component: literal chat text.
package net.minecraft.network.chat;

public class Component {

    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    /** The text without its § colour codes, as a console shows it. */
    public String getString() {
        // The game's getString keeps § codes; only this stub strips them.
        return text.replaceAll("§.", "");
    }
}
