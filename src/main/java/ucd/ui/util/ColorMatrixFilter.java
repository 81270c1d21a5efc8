/*
 * Holds saturation (1), brightness (0), hue and a mode value. Alongside them it keeps separate
 * ColorMatrix objects for brightness, saturation, hue, tint and a final combined matrix.
 */
package ucd.ui.util;

import android.graphics.ColorMatrix;

public class ColorMatrixFilter {
    private float saturation = 1F;
    private float brightness = 0F;
    private float hue = 0F;
    private int mode=0;

    private ColorMatrix brightnessMatrix =new ColorMatrix();
    private ColorMatrix saturationMatrix =new ColorMatrix();
    private ColorMatrix hueMatrix=new ColorMatrix();
    private ColorMatrix tintMatrix =new ColorMatrix();

    private ColorMatrix finalMatrix=new ColorMatrix();

}
