/*
 * Parses XML documents named by a path into Dom trees on a fixed pool of three threads. Each
 * element is reported to onNode as it is read, and the shared list of top-level nodes goes to
 * onComplete once every pending load has ended. An element named "inflater" with a src attribute
 * starts a nested load of that document. The nested document's top nodes are reparented under the
 * inflater and merged into its children by key. A single AtomicInteger shared by all loads from
 * one call counts outstanding loads; the decrement that reaches zero fires onComplete.
 */
package ucd.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DOMLoader {

    protected static final String TAG= DOMLoader.class.getSimpleName();
    private static ExecutorService executor;

    static{
        executor= Executors.newFixedThreadPool(3);
    }

    public static void load(final Context context,final String path,final OnLoadCallback callback){
        if (path!=null&&path.length()>0){
            // The counter is wrapped in a one-element array so every nested task shares the same
            // instance. The top level starts at depth 0 with an empty key prefix. The callback
            // must be non-null, because each top-level node is passed to its onNode.
            loadRecursive(context,path,0,"",null,callback,new AtomicInteger[]{new AtomicInteger(0)},new ArrayList<Dom>());
        }
    }

    /**
     * nodeCallback is non-null only for nested loads; depth and prefix then come from the
     * inflater, so nested keys extend its key.
     */
    private static void loadRecursive(final Context context,final String path,final int depth,final String prefix,final OnLoadCallback nodeCallback,final OnLoadCallback completeCallback,final AtomicInteger[] counter,final List<Dom> result) {

        // The count is raised on the calling thread before the task is queued. Nested loads are
        // started from inside the parent's task, before the parent decrements, so the count cannot
        // reach zero while a nested document is still pending.
        counter[0].incrementAndGet();

        Runnable r = new Runnable() {
            @Override
            public void run() {
                Dom parent = null;
                List<Dom> xmlResult=null;
                InputStream inputStream = null;
                try {

                    XmlPullParser xmlPullParser = Xml.newPullParser();

                    inputStream = Downloader.openStream(context, path);
                    // An unreadable source still ends the load. A nested load reports null to the
                    // inflater's callback, which decrements; a top-level load decrements directly.
                    if (inputStream==null){
                        if (nodeCallback!=null) {
                            nodeCallback.onComplete(null);
                        }else if (completeCallback!=null){
                            if (counter[0].decrementAndGet()==0){
                                completeCallback.onComplete(result);
                            }
                        }
                        return;
                    }
                    xmlPullParser.setInput(inputStream, "UTF-8");
                    int eventType = xmlPullParser.getEventType();
                    List<Dom> parentList=null;

                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_DOCUMENT:
                                // parentList works as a stack of currently open elements; its last
                                // entry is the parent of the next start tag.
                                xmlResult=new ArrayList<>();
                                parentList=new ArrayList<>();
                                break;
                            case XmlPullParser.START_TAG:
                                String tag = xmlPullParser.getName();
                                Dom.XMLAttributeSet attribute = readAttributes(xmlPullParser);
                                parent = parentList.size()>0?parentList.get(parentList.size()-1):null;
                                Dom dom = new Dom(parent, tag, attribute);

                                // This parser depth only marks the node as set for buildKey, which
                                // replaces it with the caller's depth plus one.
                                dom.depth = xmlPullParser.getDepth();

                                dom.text = xmlPullParser.getText();

                                if (parent == null) {
                                    dom.index = xmlResult.size();
                                    // A top-level node with an empty prefix at depth 0 and index 0
                                    // gets key "0100".
                                    dom.buildKey(depth, prefix);

                                    // The nested load is queued before this node is stored, and it
                                    // runs asynchronously on the pool.
                                    if (dom.getName().equalsIgnoreCase("inflater")){
                                        loadInflater(context,dom,result,completeCallback,counter);
                                    }
                                    // Only the outermost document's top nodes go into the shared
                                    // result. A nested document's top nodes collect in xmlResult
                                    // and are later merged under the inflater.
                                    if (depth==0) {
                                        result.add(dom);
                                    }else{
                                        xmlResult.add(dom);
                                    }

                                } else {
                                    // The index is the child's position among siblings seen so
                                    // far. Under parent "0100", the third child gets key
                                    // "01000203".
                                    dom.index = parent.getChildCount() ;
                                    dom.buildKey(parent.depth, parent.content.toString());

                                    if (dom.getName().equalsIgnoreCase("inflater")){
                                        loadInflater(context,dom,result,completeCallback,counter);
                                    }
                                    parent.addChild(dom);
                                }
                                if (nodeCallback!=null){
                                    nodeCallback.onNode(parent,dom);
                                }else{
                                    completeCallback.onNode(parent,dom);
                                }
                                // The node is pushed after reporting so its own children find it
                                // as their parent.
                                parentList.add(dom);
                                break;
                            case XmlPullParser.END_TAG:
                                // END_TAG pops the element just closed.
                                if (parentList.size()>0) {
                                    parentList.remove(parentList.size() - 1);
                                }
                                if (parentList.size()>0) {
                                    parent = parentList.get(parentList.size() - 1);
                                }
                                break;
                            case XmlPullParser.END_DOCUMENT:
                                break;
                        }
                        eventType = xmlPullParser.next();
                    }
                    inputStream.close();
                } catch (XmlPullParserException | IOException e) {
                    e.printStackTrace();
                }
                // This point is reached both after normal parsing and after a caught error, so the
                // pending count still drops. xmlResult stays null if the failure came before
                // START_DOCUMENT.
                if (nodeCallback != null) {
                    nodeCallback.onComplete(xmlResult);
                }else if (completeCallback!=null){
                    if (counter[0].decrementAndGet()==0){
                        completeCallback.onComplete(result);
                    }
                }
            }
        };
        executor.execute(r);

    }

    /**
     * Nodes from the src document are keyed under the inflater's depth and key, so they sort among
     * its children.
     */
    private static void loadInflater(final Context context,Dom inflater,final List<Dom> result,final OnLoadCallback completeCallback,final AtomicInteger[] counter){
        Object src = inflater.getAttribute("src");
        if (src!=null){
         loadRecursive(context,(String)src,inflater.depth,inflater.content.toString(), new OnLoadCallback() {
             @Override
             public void onNode(Dom parent,Dom dom) {
                 // Only the nested document's top nodes are reparented onto the inflater before
                 // being forwarded to the outer callback.
                 if (parent==null){
                     dom.parent=inflater;
                 }
                 if (completeCallback!=null) {
                     completeCallback.onNode(dom.parent, dom);
                 }
             }

             @Override
             public void onComplete(List<Dom> dom) {
                 if (dom!=null){
                     // Merging locks the inflater's child list, the same lock addChild takes.
                     synchronized (inflater.getChildren()) {
                         mergeNodes(dom, inflater.getChildren());
                     }
                 }
                 // The nested load's completion accounts for its own increment; if it is the last,
                 // it fires the outer onComplete.
                 if (counter[0].decrementAndGet()==0) {
                     if (completeCallback != null) {
                         completeCallback.onComplete(result);
                     }
                 }
             }
         },completeCallback,counter,result);
        }
    }

    @SuppressLint("DefaultLocale")
    private static Dom.XMLAttributeSet readAttributes(XmlPullParser parser) {
        Dom.XMLAttributeSet result = null;
        int attributeCount = parser.getAttributeCount();
        if (attributeCount > 0) {
            result = new Dom.XMLAttributeSet();
            for (int i = 0; i < attributeCount; i++) {
                Object value = parser.getAttributeValue(i);
                if (isInteger(value)) {
                    value=Integer.parseInt((String)value);
                }
                result.put(parser.getAttributeName(i).toLowerCase(Locale.getDefault()), value);
            }
        }
        return result;
    }

    /**
     * Finds the first target node whose key sorts after the first incoming node's key. It inserts
     * all incoming nodes there, keeping their order. For target keys [A, C] and incoming [B1, B2],
     * the result is [A, B1, B2, C].
     */
    private static void mergeNodes(List<Dom> r,List<Dom> t){
        if (r==null||t==null){
            return;
        }
        int rSize=r.size();
        int tSize=t.size();

        int tIndex=0;
        while(tIndex<tSize){
            if (t.get(tIndex).content.toString().compareTo(r.get(0).content.toString())>0) {
                break;
            }
            tIndex++;
        }
        // Inserting from last to first at a fixed index leaves the incoming nodes in their
        // original order.
        for (int i=rSize-1;i>=0;i--){
            t.add(tIndex,r.get(i));
        }

    }

    public interface OnLoadCallback {
        void onNode(Dom parent,Dom dom);
        void onComplete(List<Dom> dom);
    }

    public static class Dom {
        private List<Dom> children;
        private Dom parent;
        private String name;
        private String text;
        /**
         * index and depth stay -1 until set; buildKey writes a key only when both are
         * non-negative.
         */
        public int index = -1;
        public int depth = -1;
        /**
         * content holds the node's key, built by buildKey.
         */
        public StringBuilder content;
        public XMLAttributeSet attributes;

        public Dom(Dom p, String name, XMLAttributeSet attributes) {
            super();
            children = new ArrayList<>();
            content=new StringBuilder();
            this.parent = p;
            this.name = name;
            this.attributes = attributes;
        }

        public Object getAttribute(String key) {
            // Returns null when there is no attribute set or it is empty.
            if (attributes == null || attributes.values == null || attributes.values.isEmpty()) {
                return null;
            }
            return attributes.getValue(key);
        }

        public String getName() {
            return name;
        }

        protected void addChild(Dom child) {
            // Locks the same list that mergeNodes locks, because nested merges and parsing can
            // touch a parent's children from different threads.
            synchronized (children) {
                children.add(child);
            }
        }

        public int getChildCount(){
            return children.size();
        }

        public XMLAttributeSet getAttributes() {
            return attributes;
        }

        // key = prefix + two-digit depth + two-digit index
        public void buildKey(int depth, String prefix) {
            if (index>=0&&this.depth>=0) {
                content.append(prefix);
                // Values of 100 or more print all their digits, so only values below 100 keep
                // two-digit fields.
                this.depth=depth+1;
                if (this.depth < 10) {
                    content.append("0");
                }
                content.append(this.depth);
                if (index < 10) {
                    content.append("0");
                }
                content.append(index);
            }
        }

        public List<Dom> getChildren(){
            return children;
        }

        public static class XMLAttributeSet {
            private HashMap<String, Object> values = new HashMap<>();

            public Object getValue(String key) {
                return values.get(key);
            }

            public void put(String key, Object value) {
                values.put(key, value);
            }
        }

    }

    protected static boolean isInteger(Object v) {
        // The result is true only for a String holding a valid int; any other type fails the cast
        // and gives false.
        boolean result = false;
        try {
            Integer.parseInt((String) v);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }
}
