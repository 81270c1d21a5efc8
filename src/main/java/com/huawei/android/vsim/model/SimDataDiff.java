/*
 * Holds nine string values of a virtual SIM record and turns most of them into an open vsim XML
 * fragment through SimpleXML nodes. toXMLimmutableStr writes imsi, type and algorithm as
 * attributes, then five values as item children in fixed order: efImsi, efKi, efOpc, the hash
 * under the name VerifyHash, and the iccid under efIccid. dhidx is kept but never written to the
 * XML.
 */
package com.huawei.android.vsim.model;

import com.huawei.android.vsim.model.SimpleXML.Node;
import com.huawei.android.vsim.model.SimpleXML.TextNode;

public class SimDataDiff {
    private String imsi;

    private String dhidx;

    private String type;

    private String algorithm;

    private String efImsi;

    private String efKi;

    private String efOpc;

    private String simkeyHash;

    private String iccid;

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getDhidx() {
        return dhidx;
    }

    public void setDhidx(String dhidx) {
        this.dhidx = dhidx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getEfImsi() {
        return efImsi;
    }

    public void setEfImsi(String efImsi) {
        this.efImsi = efImsi;
    }

    public String getEfKi() {
        return efKi;
    }

    public void setEfKi(String efKi) {
        this.efKi = efKi;
    }

    public String getEfOpc() {
        return efOpc;
    }

    public void setEfOpc(String efOpc) {
        this.efOpc = efOpc;
    }

    public String getSimkeyHash() {
        return simkeyHash;
    }

    public void setSimkeyHash(String simkeyHash) {
        this.simkeyHash = simkeyHash;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    /**
     * 生成vsim节点的XML字符串，并去掉末尾的"</vsim>"结束标签
     * @return XML字符串
     */
    public String toXMLimmutableStr() {
        Node node = new Node("vsim");
        node.addAttribute("imsi", imsi);
        node.addAttribute("type", type);
        node.addAttribute("algorithm", algorithm);
        addItemNode(node,"efImsi", efImsi);
        addItemNode(node,"efKi", efKi);
        addItemNode(node,"efOpc", efOpc);
        addItemNode(node,"VerifyHash", simkeyHash);
        addItemNode(node,"efIccid", iccid);
        // Node.toString ends with the closing tag plus a newline, and trim removes the newline so
        // the tag sits at the very end of the string.
        String string = node.toString().trim();
        // "</vsim>" is seven characters, so cutting seven from "<vsim a >...</vsim>" leaves "<vsim
        // a >...", with the element still open.
        return string.substring(0, string.length() - 7);
    }

    /**
     * Each value becomes an item element whose name attribute is set and whose only child is a
     * TextNode; a null value renders as an empty string, giving an empty item rather than the text
     * null.
     */
    private static void addItemNode(Node node, String name, String value) {
        Node temnode = new Node("item");
        temnode.addAttribute("name", name);
        temnode.addChild(new TextNode(value));
        node.addChild(temnode);
    }
}
