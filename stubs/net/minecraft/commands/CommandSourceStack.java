// Stand-in for the game's CommandSourceStack: prints a command's answers to the console.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;

public class CommandSourceStack {

    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        // The broadcast flag is ignored; the game also tells operators.
        System.out.println("[command] " + message.get().getString());
    }

    public void m_81352_(Component message) {
        System.out.println("[command failed] " + message.getString());
    }
}
