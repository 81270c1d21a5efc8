/*
 * Builds vertex arrays for a rectangle laid out as a four-vertex triangle strip. The 3D form
 * centres it on the origin at a given z, and the 2D forms start from a corner. Two of the builders
 * reuse a caller's array when its length already matches.
 */
package ucd.ui.framework.lib.models;

import ucd.ui.framework.lib.Model;

public class PlaneModel_Triangle_strip {

    public static float[] makeTriangleStrip3D(float width,float height,float z,float[] out){
        // A null or wrongly sized array is replaced by a new one, so callers must use the returned
        // array.
        if (out==null||out.length!=12){
            out=new float[12];
        }
        // For width 2 and height 4, the corners written are (-1,-2), (-1,2), (1,-2) and (1,2), in
        // that slot order.
        Model.Point3D.set(out,0,-width/2,-height/2,z);
        Model.Point3D.set(out,1,-width/2,height/2,z);
        Model.Point3D.set(out,2,width/2,-height/2,z);
        Model.Point3D.set(out,3,width/2,height/2,z);
        return out;
    }

    public static float[] makeTriangleStrip2D(float x,float y,float width,float height){
        float[] vertex=new float[8];
        Model.Point2D.set(vertex,0,x,y);
        Model.Point2D.set(vertex,1,x,y+height);
        Model.Point2D.set(vertex,2,x+width,y);
        Model.Point2D.set(vertex,3,x+width,y+height);
        return vertex;
    }

    public static float[] fillTriangleStrip2D(float x, float y, float width, float height, float[] out) {
        if (out==null||out.length!=8){
            out=new float[8];
        }
        // Slots 0/1 and 2/3 are filled in swapped order compared with makeTriangleStrip2D, so slot
        // 0 holds (x, y+height) and slot 1 holds (x, y).
        Model.Point2D.set(out,1,x,y);
        Model.Point2D.set(out,0,x,y+height);
        Model.Point2D.set(out,3,x+width,y);
        Model.Point2D.set(out,2,x+width,y+height);
        return out;
    }
}
