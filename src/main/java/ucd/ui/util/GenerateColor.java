/*
 * Starts asynchronous Palette color extraction from a bitmap through the support library;
 * OnGenerateColorListener declares no methods.
 */
package ucd.ui.util;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

public class GenerateColor {

    public interface OnGenerateColorListener{

    }

    public static void generate(Bitmap b,OnGenerateColorListener l){

        // The result is delivered to onGenerated, whose body is empty.
        Palette.from(b).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {

            }
        });

    }
}
