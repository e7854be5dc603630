// Stand-in for the game's EditBox: a text field with a hint.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private final Font font;
    private String value = "";
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * Stores the text whole; the game's setValue cuts it to the maximum length, 32 by default.
     */
    public void m_94144_(String value) {
        this.value = value;
    }

    public String m_94155_() {
        return value;
    }

    public void m_257771_(Component hint) {
        this.hint = hint;
    }

    @Override
    public void render(GuiGraphics graphics) {
        String shown = value.isEmpty() && hint != null ? "(hint) " + hint.getString() : value;
        graphics.m_280488_(font, "[" + shown + "]", x + 4, y + (height - 8) / 2, 0xE0E0E0);
    }
}
