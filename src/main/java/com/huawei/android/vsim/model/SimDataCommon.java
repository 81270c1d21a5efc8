/*
 * Holds the seventeen changeable ef values that SimData writes in its toXMLmutableStr, and
 * converts them to and from the same item XML. createByXml streams a fragment through Android's
 * pull parser and passes each item's first attribute and text to configSimDataCommon. That method
 * checks nine names and then always calls configOtherData for the other eight. toXMLmutableStr
 * writes the values back with SimData's names and order. A parse error or a null name or value
 * makes createByXml return null rather than a partly filled object.
 */
package com.huawei.android.vsim.model;

import android.util.Xml;

import com.huawei.android.vsim.model.SimpleXML.Node;
import com.huawei.android.vsim.model.SimpleXML.TextNode;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.exception.VSimException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimDataCommon {
    private static final String TAG = "SimDataCommon";

    /**
     * Fields hold raw text taken from XML or set by SimDataCommonParser; nothing here checks its
     * format.
     */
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
     * set the efAd
     */
    public void setmEfAd(String efAd) {
        this.efAd = efAd;
    }

    /**
     * set the efBcch
     */
    public void setmEfBcch(String efBcch) {
        this.efBcch = efBcch;
    }

    /**
     * get the efFplmn
     */
    public String getmEfFplmn() {
        return efFplmn;
    }

    public void setmEfFplmn(String efFplmn) {
        this.efFplmn = efFplmn;
    }

    /**
     * set the efLoci
     */
    public void setmEfLoci(String efLoci) {
        this.efLoci = efLoci;
    }

    /**
     * set the efPsLoci
     */
    public void setmEfPsLoci(String efPsLoci) {
        this.efPsLoci = efPsLoci;
    }

    /**
     * set the efLociGprs
     */
    public void setmEfLociGprs(String efLociGprs) {
        this.efLociGprs = efLociGprs;
    }

    /**
     * set the efPlmnWact
     */
    public void setmEfPlmnWact(String efPlmnWact) {
        this.efPlmnWact = efPlmnWact;
    }

    /**
     * set the efAcc
     */
    public void setmEfAcc(String efAcc) {
        this.efAcc = efAcc;
    }

    /**
     * set the efEst
     */
    public void setmEfEst(String efEst) {
        this.efEst = efEst;
    }

    /**
     * set the efHpplmn
     */
    public void setmEfHpplmn(String efHpplmn) {
        this.efHpplmn = efHpplmn;
    }

    /**
     * set the efEhplmn
     */
    public void setmEfEhplmn(String efEhplmn) {
        this.efEhplmn = efEhplmn;
    }

    /**
     * set the efUst
     */
    public void setmEfUst(String efUst) {
        this.efUst = efUst;
    }

    /**
     * set the efNetPar
     */
    public void setmEfNetpar(String efNetpar) {
        this.efNetpar = efNetpar;
    }

    /**
     * set the efStarthfn
     */
    public void setmEfStarthfn(String efStarthfn) {
        this.efStarthfn = efStarthfn;
    }

    /**
     * set the efThreshold
     */
    public void setmEfThreshold(String efThreshold) {
        this.efThreshold = efThreshold;
    }

    /**
     * set the efSMSP
     */
    public void setmEfSMSP(String efSMSP) {
        this.efSMSP = efSMSP;
    }

    /**
     * set the efSMSS
     */
    public void setmEfSMSS(String efSMSS) {
        this.efSMSS = efSMSS;
    }

    /**
     * translate the data in the format of String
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
        String str = rootNode.toString();
        return str.substring(7, str.length());
    }

    /**
     * Same helper as in SimData: one item element with a name attribute and a single text child,
     * appended so items keep call order.
     */
    private static void addItemNode(final Node rootNode, final String name, final String content) {
        Node item = new Node("item");
        item.addAttribute("name", name);
        TextNode textNodeef = new TextNode(content);
        item.addChild(textNodeef);
        rootNode.addChild(item);
    }

    /**
     * vsim 通用参数
     */
    public static SimDataCommon createByXml(String xmlContent) {
        // Filled in place as items are read; on a caught error it is dropped and null is returned.
        SimDataCommon simInfoCommon = new SimDataCommon();
        // The prepended start tag opens the root but never closes it, so xmlContent must end with
        // the closing vsim tag, as toXMLmutableStr output does.
        String xmlStr = "<vsim > \n" + xmlContent;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream localByteArrayInputStream =
            new ByteArrayInputStream(xmlStr.getBytes(Charset.forName("utf-8")));
        try {
            xmlPullParser.setInput(localByteArrayInputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Any named event other than the vsim root is treated as an item, and its first
                // attribute is taken as the name whatever that attribute is called. nextText
                // leaves the parser on the element's end tag, so item end tags are not handled
                // here a second time.
                if (xmlPullParser.getName() != null && !"vsim".equals(xmlPullParser.getName())) {
                    String readName = xmlPullParser.getAttributeValue(0);
                    String readValue = xmlPullParser.nextText();
                    configSimDataCommon(simInfoCommon, readName, readValue);
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            Logger.e(TAG, "createByXml XmlPullParserException " + e.getMessage());
            simInfoCommon = null;
        } catch (IOException e) {
            Logger.e(TAG, "createByXml IOException " + e.getMessage());
            simInfoCommon = null;
        } catch (VSimException e) {
            Logger.e(TAG, "createByXml VSimException " + e.getMessage());
            simInfoCommon = null;
        }

        return simInfoCommon;
    }

    /**
     * Stores the value in the field named by attriName; unknown names are ignored without error,
     * and a later duplicate overwrites an earlier one. Null arguments raise VSimException, which
     * createByXml turns into a null result.
     */
    private static void configSimDataCommon(SimDataCommon simInfoCommon, String attriName, String attriValue)
        throws VSimException {
        if (simInfoCommon == null || attriName == null || attriValue == null) {
            Logger.e(TAG, "configSimDataCommon Param error.");
            throw new VSimException("configSimDataCommon Param error.");
        }

        if ("efAd".equals(attriName)) {
            simInfoCommon.efAd = attriValue;
        } else if ("efBcch".equals(attriName)) {
            simInfoCommon.efBcch = attriValue;
        } else if ("efFplmn".equals(attriName)) {
            simInfoCommon.efFplmn = attriValue;
        } else if ("efLoci".equals(attriName)) {
            simInfoCommon.efLoci = attriValue;
        } else if ("efPsLoci".equals(attriName)) {
            simInfoCommon.efPsLoci = attriValue;
        } else if ("efLociGprs".equals(attriName)) {
            simInfoCommon.efLociGprs = attriValue;
        } else if ("efPlmnWact".equals(attriName)) {
            simInfoCommon.efPlmnWact = attriValue;
        } else if ("efAcc".equals(attriName)) {
            simInfoCommon.efAcc = attriValue;
        } else if ("efEst".equals(attriName)) {
            simInfoCommon.efEst = attriValue;
        }

        // Called even when a name above matched; the two name sets do not overlap, so at most one
        // field changes per call, e.g. efEst is set above and then matches nothing here.
        configOtherData(simInfoCommon, attriName, attriValue);
    }

    private static void configOtherData(SimDataCommon simInfoCommon, String attriName, String attriValue)
        throws VSimException {
        // Repeats the check made by configSimDataCommon, its only caller, so from there it cannot
        // fire.
        if (simInfoCommon == null || attriName == null || attriValue == null) {
            Logger.e(TAG, "configSimDataCommon Param error.");
            throw new VSimException("configSimDataCommon Param error.");
        }
        if ("efHpplmn".equals(attriName)) {
            simInfoCommon.efHpplmn = attriValue;
        } else if ("efEhplmn".equals(attriName)) {
            simInfoCommon.efEhplmn = attriValue;
        } else if ("efUst".equals(attriName)) {
            simInfoCommon.efUst = attriValue;
        } else if ("efNetpar".equals(attriName)) {
            simInfoCommon.efNetpar = attriValue;
        } else if ("efStarthfn".equals(attriName)) {
            simInfoCommon.efStarthfn = attriValue;
        } else if ("efThreshold".equals(attriName)) {
            simInfoCommon.efThreshold = attriValue;
        } else if ("efSMSP".equals(attriName)) {
            simInfoCommon.efSMSP = attriValue;
        } else if ("efSMSS".equals(attriName)) {
            simInfoCommon.efSMSS = attriValue;
        }
    }
}
