/*
 * Models a small XML tree used to build text output. Node holds a tag name, attributes kept both
 * in insertion order and by name, and ordered children; its toString renders the element and each
 * child recursively. TextNode is a Node that prints only its text, so it serves as character
 * content inside an element.
 */
package com.huawei.skytone.framework.utils.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 简单的XML处理类。
 *
 */
public class SimpleXML {

    /**
     * <p>文本节点。</p>
     */
    public static class TextNode extends Node {

        private String mValue;

        public TextNode(String value) {
            // The fixed tag name is never printed, because toString is overridden; a null value
            // prints as empty text.
            super("TEXT_NODE");
            this.mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        public void setValue(String mValue) {
            this.mValue = mValue;
        }

        @Override
        public String toString() {
            return (mValue == null) ? "" : mValue;
        }
    }

    public static class Node {

        /**
         * 表示标签的名字。
         */
        public final String nName;

        /**
         * <p>属性列表。</p>
         */
        private final List<NodeAttr> mAttributeList = new ArrayList<>();
        /**
         * This map gives removeAttribute its name lookup. Adding a second attribute with the same
         * name leaves both in the list, but the map points only at the newer one.
         */
        private final Map<String, NodeAttr> hashAttr = new HashMap<>();
        /**
         * <p>子节点列表。</p>
         */
        private final List<Node> mChilds = new LinkedList<>();

        /**
         * <p>构造器。</p>
         *
         * @param name 标签名字。
         */
        public Node(String name) {
            nName = name;
        }

        /**
         * <p>新增一个子节点。</p>
         *
         * @param child Node
         */
        public void addChild(Node child) {
            mChilds.add(child);
        }

        /**
         * <p>增加一个属性。</p>
         * <p>参见：{@link Attribute}</p>
         *
         * @param name  属性名字。
         * @param value 属性值。
         */
        public void addAttribute(String name, String value) {
            addAttribute(new Attribute(name, value));
        }

        /**
         * <p>增加一个属性。</p>
         * <p>参见：{@link Attribute}</p>
         *
         * @param attr 待增加的属性。
         */
        public void addAttribute(Attribute attr) {
            NodeAttr prop = new NodeAttr(attr.getName(), attr);
            mAttributeList.add(prop);
            hashAttr.put(attr.getName(), prop);
        }

        /**
         * <p>按名称删除属性。</p>
         *
         * @param name 属性名称。
         */
        public void removeAttribute(String name) {
            // Either branch drops the name from the map. Only a found entry is also removed from
            // the ordered list, so an unknown name changes nothing.
            NodeAttr prop = hashAttr.get(name);
            if (prop == null) {
                hashAttr.remove(name);
            } else {
                mAttributeList.remove(prop);
                hashAttr.remove(name);
            }
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder(512);

            // The tag name is always followed by a space, even with no attributes: an empty node
            // named a prints as <a ></a> followed by a newline.
            result.append('<').append(nName).append(' ');

            for (NodeAttr attr : mAttributeList) {
                // Each attribute entry's getValue() is printed with toString and followed by a
                // space, in the order the attributes were added.
                result.append(attr.getValue().toString()).append(' ');
            }

            result.append('>');
            for (Node child : mChilds) {
                result.append(child.toString());
            }

            result.append("</").append(nName).append(">\n");
            return result.toString();
        }
    }
}
