/*
 * Installs a downloaded bitmap as the background image of the owning Text's attributes, and
 * switches drawing from the solid color to that image.
 */
package ucd.ui.framework.coreEx;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import ucd.ui.util.Downloader;

class AttributeBackgroundCallback implements Downloader.Callback {

    Text.Attributes attributes;

    @Override
    public void onDownloaded(Bitmap bitmap,String url){
        attributes.backgroundImage = new BitmapDrawable(attributes.getOwner().view.getContext().getResources(), bitmap);
        attributes.useColorBackground=false;
    }
}
