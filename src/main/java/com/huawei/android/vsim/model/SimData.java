/*
 * Holds one virtual SIM's profile as strings and converts it to and from a flat XML of item
 * elements under a vsim root. The getters and setters only move values. toXMLimmutableStr writes
 * the root attributes plus the key and identity items and leaves the root unclosed, while
 * toXMLmutableStr writes seventeen other ef values without the root's start tag, so the second can
 * follow the first. The static methods take such a mutable string, put a vsim start tag in front
 * and stream it through an XmlPullParser, then either rebuild it with some item texts replaced or
 * return one item's text; each failure path returns null.
 */
package com.huawei.android.vsim.model;

import android.util.Log;

import com.huawei.android.vsim.model.SimpleXML.Node;
import com.huawei.android.vsim.model.SimpleXML.TextNode;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * vsim data
 *
 */
public class SimData {
    /**
     * type, imsi and algorithm are written as attributes of the root element by toXMLimmutableStr,
     * not as items.
     */
    private String type;
    private String imsi;
    /**
     * Kept only for its getter and setter; neither XML method writes it.
     */
    private String dhidx;
    private String algorithm;
    private String efKi;
    private String efOpc;
    private String efImsi;
    /**
     * Reached through setIccid and getIccid, which drop the ef prefix, and written as the item
     * efIccid.
     */
    private String efIccid;
    private String efAd;
    private String efBcch;
    private String efFplmn;
    private String efLoci;
    private String efPsLoci;
    private String efLociGprs;
    private String efPlmnWact;
    private String efAcc;
    private String efEst;
    private String efHpplmn;
    private String efEhplmn;
    private String efUst;
    private String efNetpar;
    private String efStarthfn;
    private String efThreshold;
    private String efSMSP;
    private String efSMSS;
    /**
     * efEPSNSC, efEPSLOCI and efSUCI_Calc_Info are likewise not written by either XML method, and
     * SimDataCommon has no slot for them.
     */
    private String efEPSNSC;
    private String efEPSLOCI;
    private String efSUCI_Calc_Info;
    /**
     * Written as the item named VerifyHash, not under its field name.
     */
    private String simkeyHash;

    public void setAlgorithm(final String algorithm) {
        this.algorithm = algorithm;
    }
    public void setDhidx(final String dhidx) {
        this.dhidx = dhidx;
    }
    public void setEfAcc(final String efAcc) {
        this.efAcc = efAcc;
    }
    public void setEfAd(final String efAd) {
        this.efAd = efAd;
    }
    public void setEfBcch(final String efBcch) {
        this.efBcch = efBcch;
    }
    public void setEfEPSLOCI(final String efEPSLOCI) {
        this.efEPSLOCI = efEPSLOCI;
    }
    public void setEfEPSNSC(final String efEPSNSC) {
        this.efEPSNSC = efEPSNSC;
    }
    public void setEfEhplmn(final String efEhplmn) {
        this.efEhplmn = efEhplmn;
    }
    public void setEfEst(final String efEst) {
        this.efEst = efEst;
    }
    public void setEfFplmn(final String efFplmn) {
        this.efFplmn = efFplmn;
    }
    public void setEfHpplmn(final String efHpplmn) {
        this.efHpplmn = efHpplmn;
    }
    public void setEfImsi(final String efImsi) {
        this.efImsi = efImsi;
    }
    public void setEfKi(final String efKi) {
        this.efKi = efKi;
    }
    public void setEfLoci(final String efLoci) {
        this.efLoci = efLoci;
    }
    public void setEfLociGprs(final String efLociGprs) {
        this.efLociGprs = efLociGprs;
    }
    public void setEfNetpar(final String efNetpar) {
        this.efNetpar = efNetpar;
    }
    public void setEfOpc(final String efOpc) {
        this.efOpc = efOpc;
    }
    public void setEfPlmnWact(final String efPlmnWact) {
        this.efPlmnWact = efPlmnWact;
    }
    public void setEfPsLoci(final String efPsLoci) {
        this.efPsLoci = efPsLoci;
    }
    public void setEfSMSP(final String efSMSP) {
        this.efSMSP = efSMSP;
    }
    public void setEfSMSS(final String efSMSS) {
        this.efSMSS = efSMSS;
    }
    public void setEfSUCI_Calc_Info(final String efSUCI_Calc_Info) {
        this.efSUCI_Calc_Info = efSUCI_Calc_Info;
    }
    public void setEfStarthfn(final String efStarthfn) {
        this.efStarthfn = efStarthfn;
    }
    public void setEfThreshold(final String efThreshold) {
        this.efThreshold = efThreshold;
    }
    public void setEfUst(final String efUst) {
        this.efUst = efUst;
    }
    public void setIccid(final String iccid) {
        this.efIccid = iccid;
    }
    public void setImsi(final String imsi) {
        this.imsi = imsi;
    }
    public void setSimkeyHash(final String simkeyHash) {
        this.simkeyHash = simkeyHash;
    }
    public void setType(final String type) {
        this.type = type;
    }

    public String getImsi() {
        return imsi;
    }

    public String getDhidx() {
        return dhidx;
    }

    public String getType() {
        return type;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getEfImsi() {
        return efImsi;
    }

    public String getEfKi() {
        return efKi;
    }

    public String getEfOpc() {
        return efOpc;
    }

    public String getEfAd() {
        return efAd;
    }

    public String getEfBcch() {
        return efBcch;
    }

    public String getEfFplmn() {
        return efFplmn;
    }

    public String getEfLoci() {
        return efLoci;
    }

    public String getEfPsLoci() {
        return efPsLoci;
    }

    public String getEfLociGprs() {
        return efLociGprs;
    }

    public String getEfPlmnWact() {
        return efPlmnWact;
    }

    public String getEfAcc() {
        return efAcc;
    }

    public String getEfEst() {
        return efEst;
    }

    public String getEfHpplmn() {
        return efHpplmn;
    }

    public String getEfEhplmn() {
        return efEhplmn;
    }

    public String getEfUst() {
        return efUst;
    }

    public String getEfNetpar() {
        return efNetpar;
    }

    public String getEfStarthfn() {
        return efStarthfn;
    }

    public String getEfThreshold() {
        return efThreshold;
    }

    public String getEfSMSP() {
        return efSMSP;
    }

    public String getEfSMSS() {
        return efSMSS;
    }

    public String getEfEPSNSC() {
        return efEPSNSC;
    }

    public String getEfEPSLOCI() {
        return efEPSLOCI;
    }

    public String getEfSUCI_Calc_Info() {
        return efSUCI_Calc_Info;
    }

    public String getSimkeyHash() {
        return simkeyHash;
    }

    public String getIccid() {
        return efIccid;
    }

    /**
     * translate the data in the format of String
     */
    public String toXMLimmutableStr() {
        // 不变的数据
        Node rootNode = new Node("vsim");
        rootNode.addAttribute("imsi", imsi);
        rootNode.addAttribute("type", type);
        rootNode.addAttribute("algorithm", algorithm);

        // Items appear in exactly this order, after the three root attributes.
        addItemNode(rootNode, "efImsi", efImsi);
        addItemNode(rootNode, "efKi", efKi);
        addItemNode(rootNode, "efOpc", efOpc);
        addItemNode(rootNode, "VerifyHash", simkeyHash);
        addItemNode(rootNode, "efIccid", efIccid);
        // The trim matters because the last seven characters are cut next and must be exactly the
        // closing vsim tag; trailing whitespace from toString would shift that cut into the
        // content. The result is left open so item elements and a closing tag, such as
        // toXMLmutableStr output, can follow it.
        String str = rootNode.toString().trim();
        //去除</vsim>
        return str.substring(0, str.length() - 7);
    }

    /**
     * Writes the seventeen changeable values as items in a fixed order and cuts seven characters
     * from the front. The closing root tag stays, so the result ends a document that other text
     * opens, such as toXMLimmutableStr output or the start tag the static parsers here prepend.
     */
    public String toXMLmutableStr() {
        // 变化的数据
        Node rootNode = new Node("vsim");
        addItemNode(rootNode, "efAd", efAd);
        addItemNode(rootNode, "efBcch", efBcch);
        addItemNode(rootNode, "efFplmn", efFplmn);
        addItemNode(rootNode, "efLoci", efLoci);
        addItemNode(rootNode, "efPsLoci", efPsLoci);
        addItemNode(rootNode, "efLociGprs", efLociGprs);
        addItemNode(rootNode, "efPlmnWact", efPlmnWact);
        addItemNode(rootNode, "efAcc", efAcc);
        addItemNode(rootNode, "efEst", efEst);
        addItemNode(rootNode, "efHpplmn", efHpplmn);
        addItemNode(rootNode, "efEhplmn", efEhplmn);
        addItemNode(rootNode, "efUst", efUst);
        addItemNode(rootNode, "efNetpar", efNetpar);
        addItemNode(rootNode, "efStarthfn", efStarthfn);
        addItemNode(rootNode, "efThreshold", efThreshold);
        addItemNode(rootNode, "efSMSP", efSMSP);
        addItemNode(rootNode, "efSMSS", efSMSS);
        // Unlike toXMLimmutableStr there is no trim before the cut, so the seven characters are
        // counted from the very start of toString's output.
        String str = rootNode.toString();
        //去除<vsim>
        return str.substring(7, str.length());
    }

    /**
     * Builds an item element whose name attribute is the given name and whose only child is a text
     * node holding content, then appends it, so items keep the order of the calls.
     */
    private static void addItemNode(final Node rootNode, final String name, final String content) {
        Node item = new Node("item");
        item.addAttribute("name", name);
        TextNode textNodeef = new TextNode(content);
        item.addChild(textNodeef);
        rootNode.addChild(item);
    }

    /**
     * 更新simdata中的ehplmn
     */
    public static String updateEhplmn(String simData, String ehplmn) {
        // Returns null without parsing when simData or ehplmn is empty by StringUtils.isEmpty with
        // its true flag, or when ehplmn is longer than 96 characters; for example, a 97-character
        // ehplmn gives null.
        if (StringUtils.isEmpty(simData, true) || StringUtils.isEmpty(ehplmn, true) || ehplmn.length() > 96) {
            return null;
        }

        // A fresh root receives the rebuilt items; only item names and texts survive from the
        // input, and any other attributes are dropped.
        Node rootNode = new Node("vsim");
        XmlPullParserFactory factory;
        XmlPullParser parser;

        try {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // Only a start tag is prepended, so simData must carry its own closing vsim tag, as
            // toXMLmutableStr output does; otherwise the parser hits end of input inside an open
            // element, throws, and the method returns null.
            parser.setInput(new StringReader("<vsim>" + simData));

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Items are matched at any depth and other elements are passed over; an item with
                // no name attribute is left out of the output.
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    for (int j = 0; j < parser.getAttributeCount(); j++) {
                        if (parser.getAttributeName(j).equals("name")) {
                            String name = parser.getAttributeValue(j);
                            // nextText reads the text and moves the parser to the item's end tag,
                            // where getAttributeCount returns -1, so the attribute loop stops
                            // right after the name is handled; an item that holds child elements
                            // makes nextText throw.
                            String content = parser.nextText();
                            // Every efEhplmn item is replaced, duplicates included. Example: an
                            // efEhplmn item with old text and ehplmn X comes out as the same item
                            // with text X, with the other items unchanged. If no efEhplmn item
                            // exists, ehplmn is not added.
                            if (name.equals("efEhplmn")) {
                                content = ehplmn;
                            }
                            addItemNode(rootNode, name, content);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.w("SimData", "catch XmlPullParserException when update ehplmn: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("SimData", "catch IOException when update ehplmn: " + e.getMessage());
            return null;
        }

        // Built and cut as in toXMLmutableStr, so the output has the same shape as the input and
        // can go through these methods again.
        String str = rootNode.toString();
        //去除<vsim>
        return str.substring(7, str.length());
    }

    /**
     * Like updateEhplmn, but replaces efEhplmn and efFplmn, each only when its new value is
     * non-empty and at most 96 or 120 characters; an unusable value keeps the old text. Null comes
     * only when isInValid finds no usable value, or on a parse error. Example: a 100-character
     * ehplmn with a short non-empty fplmn rewrites only efFplmn.
     */
    public static String formatSimdataMutableXML(String simData, String ehplmn, String fplmn) {
        boolean isEhplmnValid = !StringUtils.isEmpty(ehplmn, true) && ehplmn.length() <= 96;
        boolean isFplmnValid = !StringUtils.isEmpty(fplmn, true) && fplmn.length() <= 120;
        if (isInValid(simData, ehplmn, fplmn)) {
            return null;
        }
        Node rootNode = new Node("vsim");
        XmlPullParserFactory factory;
        XmlPullParser parser;

        try {
            factory = XmlPullParserFactory.newInstance();
            parser = factory.newPullParser();
            // Same framing rule as updateEhplmn: simData must end with its own closing vsim tag.
            parser.setInput(new StringReader("<vsim>" + simData));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    for (int j = 0; j < parser.getAttributeCount(); j++) {
                        if (parser.getAttributeName(j).equals("name")) {
                            String name = parser.getAttributeValue(j);
                            String content = parser.nextText();
                            if (name.equals("efEhplmn")) {
                                if (isEhplmnValid) {
                                    content = ehplmn;
                                }
                            } else if (name.equals("efFplmn")) {
                                if (isFplmnValid) {
                                    content = fplmn;
                                }
                            }
                            addItemNode(rootNode, name, content);
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.w("SimData", "catch XmlPullParserException when update ehplmn: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("SimData", "catch IOException when update ehplmn: " + e.getMessage());
            return null;
        }
        // Same seven-character cut as updateEhplmn, so both methods return strings of one shape.
        String str = rootNode.toString();
        return str.substring(7, str.length());
    }

    /**
     * True when simData is empty or neither replacement is usable. Example: a null ehplmn with a
     * 121-character fplmn gives true, so the caller returns null before parsing.
     */
    private static boolean isInValid(String simData, String ehplmn, String fplmn) {
        boolean isEhplmnValid = !StringUtils.isEmpty(ehplmn, true) && ehplmn.length() <= 96;
        boolean isFplmnValid = !StringUtils.isEmpty(fplmn, true) && fplmn.length() <= 120;
        return StringUtils.isEmpty(simData, true)
            || (StringUtils.isEmpty(ehplmn, true) && StringUtils.isEmpty(fplmn, true))
            || (!isEhplmnValid && !isFplmnValid);
    }

    /**
     * Returns the text of the first item whose name equals tag exactly, or null when either
     * argument is null, no item matches, or parsing fails first. Parsing stops at the match, so a
     * fault after the matching item, such as a missing closing root tag, does not block the
     * result.
     */
    public static String getPartValue(String simData, String tag) {
        if (tag == null || simData == null) {
            Log.e("SimData", " getPartValue tag");
            return null;
        }
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader("<vsim>" + simData));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    for (int j = 0; j < parser.getAttributeCount(); j++) {
                        if (parser.getAttributeName(j).equals("name")) {
                            String name = parser.getAttributeValue(j);
                            String content = parser.nextText();
                            if (name.equals(tag)) {
                                return content;
                            }
                        }
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            Log.w("SimData", "catch XmlPullParserException when update ehplmn: " + e.getMessage());
            return null;
        } catch (IOException e) {
            Log.w("SimData", "catch IOException when update ehplmn: " + e.getMessage());
            return null;
        }
       // Reached only when the whole document parsed with no matching item.
       return null;
    }
}
