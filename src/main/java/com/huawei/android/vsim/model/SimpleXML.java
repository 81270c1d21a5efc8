/*
 * Builds XML text from an in-memory tree: Node holds a name, ordered attributes and child nodes,
 * and toString renders the node and then its children recursively. TextNode is a leaf that renders
 * only its value. Node names and TextNode values are emitted as given, without escaping.
 */
package com.huawei.android.vsim.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * <功能描述>
 * 负责生成Xml字段串
 * 
 */
public class SimpleXML
{

    /**
     * Node节点
     *
     */
    public static class Node
    {
        public final String nName;

        private final List<NodeAttr> mAttributeList = new ArrayList<NodeAttr>();

        /**
         * The list keeps insertion order for output, while the map gives lookup by name. Adding a
         * name twice leaves both entries in the list but the map keeps only the newer one, so
         * removeAttribute then removes just that one.
         */
        private final Map<String, NodeAttr> hashAttr = new HashMap<String, NodeAttr>();

        private final List<Node> mChilds = new LinkedList<Node>();

        /**
         * <功能描述>
         * 
         * @param name Node Name
         */
        public Node(String name)
        {
            nName = name;
        }

        public void addChild(Node node)
        {
            mChilds.add(node);
        }

        /**
         * <功能描述>
         * 
         * @param key Attribute Name
         * @param value Attribute Value
         */
        public void addAttribute(String key, String value)
        {
            addAttribute(new Attribute(key, value));
        }

        public void addAttribute(Attribute attribute)
        {
            NodeAttr nodeAttr = new NodeAttr(attribute.getName(),
                attribute);
            mAttributeList.add(nodeAttr);
            hashAttr.put(attribute.getName(), nodeAttr);
        }

        public void removeAttribute(String key)
        {
            NodeAttr iNode = hashAttr.get(key);
            if (iNode == null)
                hashAttr.remove(key);
            else
            {
                mAttributeList.remove(iNode);
                hashAttr.remove(key);
            }
        }

        public String toString()
        {
            StringBuilder sb = new StringBuilder(512);

            sb.append('<');
            sb.append(nName);
            // A space follows the name and every attribute, so a node with no attributes renders
            // as "<name >".
            sb.append(' ');

            for (NodeAttr attr : mAttributeList)
            {
                sb.append(attr.getValue().toString());
                sb.append(' ');
            }

            sb.append('>');

            Iterator<Node> itr = mChilds.iterator();

            for (; itr.hasNext();)
            {
                //如果是字串，不再在后面加换行
                sb.append(itr.next().toString());
            }

            // Every closing tag ends with a newline, so nested elements fall on separate lines,
            // while TextNode output adds none.
            sb.append("</").append(nName).append(">\n");

            return sb.toString();
        }
    }

    public static class TextNode extends Node
    {
        private String mValue;

        public TextNode(String value)
        {
            super("TEXT_NODE");
            mValue = value;
        }

        public String getValue()
        {
            return mValue;
        }

        public void setValue(String value)
        {
            mValue = value;
        }

        /**
         * Overrides rendering entirely, so the TEXT_NODE name and any attributes or children added
         * to a TextNode never appear in output; a null value renders as "".
         */
        public String toString()
        {
            return mValue == null ? "" : mValue;
        }
    }
}
