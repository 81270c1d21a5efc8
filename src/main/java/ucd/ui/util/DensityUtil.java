/*
 * Converts sizes for a fixed 1920x1080 design. scaleValue multiplies by a scale factor and rounds,
 * dpToPx uses the display density, and getSizes returns a copy of a shared array, or null.
 */
package ucd.ui.util;

import android.content.Context;

public class DensityUtil {
    private static volatile float[] sizes;

    private static float designWidth=1920;
    private static float designHeight=1080;
    private static float scale=1;

    public static int scaleValue(int size) {
        // Adding 0.5 before truncating rounds non-negative results half up; with scale 1, 7 stays
        // 7.
        return (int) (size * scale + 0.5);
    }

    public static float[] getSizes(){
        float[] result=null;
        if (sizes!=null){
            // A copy is returned so callers cannot modify the shared array.
            result=new float[sizes.length];
            System.arraycopy(sizes,0,result,0,sizes.length);
        }
        return result;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
