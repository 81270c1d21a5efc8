/*
 * Declares only two private static counts: four vertices and six indices.
 */
package ucd.ui.framework.lib.models;

public class PlaneModel_Triangles {
    private static int vertexCount=4;
    private static int indexCount=6;
}
