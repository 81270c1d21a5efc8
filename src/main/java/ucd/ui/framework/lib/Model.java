package ucd.ui.framework.lib;

import ucd.ui.framework.lib.models.PlaneModel_Triangle_strip;

/**
 * 基本模型
 */
public class Model {

    /**
     * Generate plane vertices as triangles strip mode.
     *
     * @param width  Width of plane.
     * @param height Height of plane.
     * @param z      Depth of plane,which is the z value of vertices.
     * @param offset Vertices offset of current vertices, orientation of normal and texture coordinate.
     * @return Vertex data of the plane.
     */
    public static float[] planeStrip(float width, float height, float z, float[] offset) {
        // Forwards to PlaneModel_Triangle_strip with the arguments unchanged.
        return PlaneModel_Triangle_strip.planeStrip(width, height, z, offset);
    }

    /**
     * Generate plane vertices(triangles strip).
     *
     * @param width  Width of plane.
     * @param height Height of plane.
     * @param xSteps Step size in x dimension.
     * @param ySteps Step size in y dimension.
     * @return Vertex data of the plane.
     */
    public static float[] createPlaneStrip(float width, float height, float xSteps, float ySteps) {
        return PlaneModel_Triangle_strip.createPlaneStrip(width, height, xSteps, ySteps);
    }

    /**
     * Generate plane vertices(triangles strip) into a new array.
     *
     * @param width    Width of plane.
     * @param height   Height of plane.
     * @param xSteps   Step size in x dimension.
     * @param ySteps   Step size in y dimension.
     * @return Vertex data of the plane.
     */
    public static float[] createPlaneStripDefault(float width, float height, float xSteps, float ySteps) {
        // A null destination array is passed through to createPlaneStripInto.
        return createPlaneStripInto(width, height, xSteps, ySteps, null);
    }

    /**
     * Generate plane vertices(triangles strip) into array.
     *
     * @param width    Width of plane.
     * @param height   Height of plane.
     * @param xSteps   Steps of x value.
     * @param ySteps   Steps of y value.
     * @param modelData Destination array to save result.
     * @return Vertex data of the plane.
     */
    public static float[] createPlaneStripInto(float width, float height, float xSteps, float ySteps, float[] modelData) {
        // Height is passed before width here, unlike the order of this method's own parameters.
        return PlaneModel_Triangle_strip.createPlaneStripInto(height, width, xSteps, ySteps, modelData);
    }

    /**
     * 2D point
     *
     */
    public static class Point2D {
        /**
         * offset counts points, not floats: offset 3 writes target[6] and target[7].
         */
        public static void set(float[] target, int offset, float x, float y) {
            target[offset * 2 + 0] = x;
            target[offset * 2 + 1] = y;
        }
    }

    /**
     * 3D point
     *
     */
    public static class Point3D {
        /**
         * Set point value.
         *
         * @param target Target vertices array.
         * @param offset Offsets of current coordinate into target array.
         * @param x      X value.
         * @param y      Y value.
         * @param z      Z value.
         */
        public static void set(float[] target, int offset, float x, float y, float z) {
            // offset counts points: offset 2 writes target[6] to target[8].
            target[offset * 3 + 0] = x;
            target[offset * 3 + 1] = y;
            target[offset * 3 + 2] = z;
        }
    }
}
