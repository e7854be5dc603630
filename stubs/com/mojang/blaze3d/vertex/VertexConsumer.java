// Stand-in for the game's VertexConsumer: records each vertex, transformed by its matrix, with its uv.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {

    /** x, y, z, u, v of each finished vertex. */
    public final List<float[]> vertices = new ArrayList<>();
    private final float[] vertex = new float[5];

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector3f p = matrix.transformPosition(x, y, z, new Vector3f());
        vertex[0] = p.x;
        vertex[1] = p.y;
        vertex[2] = p.z;
        return this;
    }

    /**
     * Colour, overlay, light and normal are dropped here; the game stores them.
     */
    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        return this;
    }

    public VertexConsumer m_7421_(float u, float v) {
        vertex[3] = u;
        vertex[4] = v;
        return this;
    }

    public VertexConsumer m_86008_(int overlay) {
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        return this;
    }

    public VertexConsumer m_5601_(float nx, float ny, float nz) {
        return this;
    }

    public void m_5752_() {
        vertices.add(vertex.clone());
    }
}
