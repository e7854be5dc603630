// Stand-in for the game's GuiGraphics: prints the text that a screen draws.
package net.minecraft.client.gui;

public class GuiGraphics {

    public void m_280137_(Font font, String text, int x, int y, int colour) {
        // Prints the text, ignoring font and colour, where the game draws it.
        System.out.println("[screen] " + text + " (centred at " + x + ", " + y + ")");
    }

    public void m_280488_(Font font, String text, int x, int y, int colour) {
        System.out.println("[screen] " + text + " (at " + x + ", " + y + ")");
    }
}
