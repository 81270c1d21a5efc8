/*
 * Shrinks a bitmap to fit inside a width-by-height box while keeping its aspect ratio, and never
 * enlarges it.
 */
package ucd.ui.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static Bitmap scaleToFit(Bitmap b,int width,int height){
        return scaleBitmap(b,width,height);
    }

    private static Bitmap scaleBitmap(Bitmap b,int width,int height){
        // A null bitmap or any zero dimension returns the input unchanged.
        if (b==null||b.getWidth()==0||b.getHeight()==0||width==0||height==0){
            return b;
        }
        float oldWidth=b.getWidth();
        float oldHeight=b.getHeight();
        Bitmap bitmap=b;
        // A wider-than-box ratio is limited by width, otherwise by height. For 4000x2000 into
        // 1920x1080, ratio 2 >= 1.78, so the result is 1920x960.
        if (oldWidth*1f/oldHeight>=width*1f/height){

            if (oldWidth<=width) {

            } else{
                bitmap = Bitmap.createScaledBitmap(b, width, (int) (width * 1f / oldWidth * oldHeight), false);
            }

        }else {

            if (oldHeight<=height) {

            }else{
                bitmap=Bitmap.createScaledBitmap(b,(int)(oldWidth*(height*1f/oldHeight)),height,false);
            }

        }
        return bitmap;
    }
}
