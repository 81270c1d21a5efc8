/*
 * Parses an XML document through DOMLoader and caches each element's attribute set, keyed by
 * element name. A later element with the same name replaces the earlier entry.
 */
package ucd.ui.util;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

public class CSSManager {

    private static volatile HashMap<String,DOMLoader.Dom.XMLAttributeSet> cache;

    private CSSManager(){

    }

    static{
        cache=new HashMap<>();
    }

    public static void load(Context context,String url){
        DOMLoader.load(context, url, new DOMLoader.OnLoadCallback() {
            @Override
            public void onNode( DOMLoader.Dom parent, DOMLoader.Dom dom) {
                // Nodes are reported from DOMLoader's pool threads, so writes to the shared map
                // are serialized on the class lock.
                synchronized (CSSManager.class) {
                    cache.put(dom.getName(),dom.getAttributes());
                }
            }

            @Override
            public void onComplete(List<DOMLoader.Dom> dom) {

            }
        });

    }


}
