/*
 * Draws a GraffitiEntity as one textured quad, using the texture that GraffitiTextureManager
 * returns for the entity's texture path. The quad's size in blocks is the image's pixel size,
 * capped at MAX_BLOCKS times the entity's pixels per block, divided by pixels per block. The quad
 * is rotated to the entity's facing, and floor and ceiling sprays are also turned by the yaw
 * stored when the spray was made. It is then centred on the entity's origin.
 */
package net.mcreator.quanerio;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class GraffitiRenderer extends EntityRenderer<GraffitiEntity> {

    /**
     * Longest side of a spray in blocks; sendToServer uses the same value to refuse oversized
     * images on the client.
     */
    public static final float MAX_BLOCKS = 8.0f;
    public static final float PIXELS_PER_BLOCK_DEFAULT = 256.0f;

    public GraffitiRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(GraffitiEntity entity, float yaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource bufferSource, int light) {

        String path = entity.getTexturePath();
        // Nothing is drawn unless the entity has a texture path and the texture manager returns a
        // texture for it.
        if (path == null || path.isEmpty()) return;

        ResourceLocation texture = GraffitiTextureManager.getCurrentTexture(path);
        if (texture == null) return;

        Direction facing = entity.getFacing();

        // Get pixels per block from entity
        float pixelsPerBlock = entity.getPixelsPerBlock();
        float maxPixels = MAX_BLOCKS * pixelsPerBlock;

        // Clamp image size to maximum
        float imgW = Math.min(entity.getImageWidth(), maxPixels);
        // For example, a 3000 x 1000 image at 256 pixels per block is capped to 2048 x 1000,
        // giving an 8 by about 3.9 block quad; the whole texture still spans it, so the picture is
        // squeezed rather than cropped.
        float imgH = Math.min(entity.getImageHeight(), maxPixels);

        // Convert pixel size to block units
        float quadW = imgW / pixelsPerBlock;
        float quadH = imgH / pixelsPerBlock;

        // Paired with the pop after the last vertex, so these rotations do not carry over to later
        // entities.
        poseStack.m_85836_();

        // Wall faces turn the quad's frame about one axis in 90-degree steps.
        switch (facing) {
            case NORTH -> poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
            case SOUTH -> poseStack.m_252781_(Axis.f_252436_.m_252977_(0f));
            case WEST  -> poseStack.m_252781_(Axis.f_252436_.m_252977_(270f));
            case EAST  -> poseStack.m_252781_(Axis.f_252436_.m_252977_(90f));
            case UP, DOWN -> {
                // Orient by the yaw the player sprayed with
                float sprayYaw = entity.getSprayYaw();
                float yawRad = (float) Math.toRadians(sprayYaw);

                // Horizontal direction player was facing
                float lookX = -(float) Math.sin(yawRad);
                // These two values form the unit vector of the spray yaw, and atan2 turns it back
                // into an angle: yaw 90 gives lookX -1, lookZ about 0 and rotationY -90, so
                // rotationY is the negated yaw brought into -180 to 180.
                float lookZ =  (float) Math.cos(yawRad);

                // Calculate rotation from horizontal direction
                float rotationY = (float) Math.toDegrees(Math.atan2(lookX, lookZ));

                if (facing == Direction.UP) {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(270f));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(rotationY));
                } else {
                    poseStack.m_252781_(Axis.f_252529_.m_252977_(90f));
                    poseStack.m_252781_(Axis.f_252403_.m_252977_(-rotationY));
                }
            }
        }

        // Moves the origin to the quad's corner, so the quad, drawn from 0 to quadW and 0 to
        // quadH, ends up centred on the entity.
        poseStack.m_252880_(-quadW / 2f, -quadH / 2f, 0f);

        Matrix4f mat = poseStack.m_85850_().m_252922_();
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110458_(texture));
        int overlay = OverlayTexture.f_118083_;

        // For horizontal faces flip both U and V
        boolean isFlat = facing == Direction.UP || facing == Direction.DOWN;
        // Reversing both texture axes on floor and ceiling is the same as turning the image 180
        // degrees within the quad.
        float vTop    = isFlat ? 1f : 0f;
        float vBottom = isFlat ? 0f : 1f;
        float uLeft   = isFlat ? 1f : 0f;
        float uRight  = isFlat ? 0f : 1f;

        // Four vertices of one quad, all white and opaque, sharing one normal; this first vertex
        // is the top-left corner at height quadH.
        vc.m_252986_(mat, 0f,    quadH, 0f).m_6122_(255,255,255,255).m_7421_(uLeft,  vTop   ).m_86008_(overlay).m_85969_(light).m_5601_(0f,0f,1f).m_5752_();
        vc.m_252986_(mat, quadW, quadH, 0f).m_6122_(255,255,255,255).m_7421_(uRight, vTop   ).m_86008_(overlay).m_85969_(light).m_5601_(0f,0f,1f).m_5752_();
        vc.m_252986_(mat, quadW, 0f,    0f).m_6122_(255,255,255,255).m_7421_(uRight, vBottom).m_86008_(overlay).m_85969_(light).m_5601_(0f,0f,1f).m_5752_();
        vc.m_252986_(mat, 0f,    0f,    0f).m_6122_(255,255,255,255).m_7421_(uLeft,  vBottom).m_86008_(overlay).m_85969_(light).m_5601_(0f,0f,1f).m_5752_();

        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(GraffitiEntity entity) {
        // A fixed placeholder location; the quad above is drawn with the texture from
        // GraffitiTextureManager instead.
        return new ResourceLocation("cs_graffiti", "textures/entity/blank.png");
    }
}
