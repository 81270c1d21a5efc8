/*
 * Holds a private name-to-Typeface map created when the class loads; the private constructor
 * prevents instances.
 */
package ucd.ui.util;

import android.graphics.Typeface;

import java.util.HashMap;

public class FontFamilyUtil{

    private static HashMap<String,Typeface> fontCache;

    private FontFamilyUtil(){

    }

    static{
        fontCache=new HashMap<>();
    }
}
