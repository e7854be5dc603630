/*
 * Client screen for choosing the graffiti image. A text box holds the path, Browse opens a Swing
 * file chooser that fills the box, and Save stores the path in GraffitiConfig, clears the whole
 * texture cache and closes the screen. m_88315_ draws the background and two labels before the
 * widgets.
 */
package net.quanerio;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.mcreator.quanerio.GraffitiConfig;
import net.mcreator.quanerio.GraffitiTextureManager;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GraffitiSettingsScreen extends Screen {

    private EditBox pathBox;

    public GraffitiSettingsScreen() {
        super(Component.m_237113_("Graffiti Settings"));
    }

    @Override
    protected void m_7856_() {
        // Layout is measured from the screen centre. The 300-wide box starts 150 left of centre
        // and ends 150 right of it, so Browse at 155 right of centre sits 5 pixels past its edge.
        this.pathBox = new EditBox(this.f_96547_,
                this.f_96543_ / 2 - 150,
                this.f_96544_ / 2 - 10, 300, 20,
                Component.m_237113_("Image Path"));
        // The box starts from the saved path; closing without Save leaves GraffitiConfig
        // untouched.
        this.pathBox.m_94144_(
                GraffitiConfig.getCurrentGraffitiPath());
        this.pathBox.m_257771_(
                Component.m_237113_("C:/path/to/image.png or .gif"));
        this.m_142416_(this.pathBox);

        Button browseButton = Button.m_253074_(
                Component.m_237113_("Browse..."), btn -> {
            // Lancia il file chooser in un thread separato per non bloccare Minecraft
            new Thread(() -> {
                // Runs on its own thread so the modal Swing dialog does not freeze the game loop;
                // the result is handed back to the game thread below. Swing shows no dialog while AWT is headless.
                System.setProperty("java.awt.headless", "false");
                JFileChooser chooser = new JFileChooser();
                // The filter lists only png and gif, while /csgraf also accepts jpg and jpeg.
                chooser.setFileFilter(new FileNameExtensionFilter(
                        "Images (PNG, GIF)", "png", "gif"));
                // showOpenDialog blocks only this worker thread until the dialog closes. A
                // cancelled dialog leaves the box unchanged.
                int result = chooser.showOpenDialog(null);
                if (result == JFileChooser.APPROVE_OPTION) {
                    String selected = chooser
                            .getSelectedFile().getAbsolutePath();
                    // Aggiorna il campo sul thread di gioco
                    this.f_96541_.execute(() -> this.pathBox.m_94144_(selected));
                }
            }).start();
        }).m_252987_(this.f_96543_ / 2 + 155, this.f_96544_ / 2 - 10, 60, 20).m_253136_();
        this.m_142416_(browseButton);


        Button saveButton = Button.m_253074_(
                Component.m_237113_("Save"), btn -> {
            // Save stores the box text as is, without the existence and extension checks that
            // /csgraf applies. It clears the entire cache, not just one player's entries.
            GraffitiConfig.setCurrentGraffitiPath(pathBox.m_94155_());
            GraffitiTextureManager.clearCache();
            this.m_7379_();
        }).m_252987_(this.f_96543_ / 2 - 50, this.f_96544_ / 2 + 20, 100, 20).m_253136_();
        this.m_142416_(saveButton);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mx, int my, float delta) {
        this.m_280273_(g);
        g.m_280137_(this.f_96547_, "Graffiti Settings", this.f_96543_ / 2, this.f_96544_ / 2 - 40, 0xFFFFFF);
        g.m_280488_(this.f_96547_, "Image or GIF path:", this.f_96543_ / 2 - 150, this.f_96544_ / 2 - 25, 0xAAAAAA);
        super.m_88315_(g, mx, my, delta);
    }
}
