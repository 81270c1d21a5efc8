/*
 * Serves the TaService interface by forwarding each call, under one shared lock, to the
 * same-numbered static method of D, passing the application context from ContextUtils as the first
 * argument in all calls but f77. The constructor loads the vsimta native library, so that load
 * must succeed before any method can be used. The only state is the lock object, so calls on one
 * instance run strictly one at a time and a slow call delays every other caller. A nested Helper
 * class carries the five calls that take card models or traffic lists, and for some of them it
 * widens the arguments to Object before forwarding.
 */
package com.huawei.android.vsim.interfaces.ta.service;

import android.content.Context;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.interfaces.ta.base.D;
import com.huawei.android.vsim.model.MasterCard;
import com.huawei.android.vsim.model.MasterCardFull;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.service.ta.TaService;

import java.util.List;

/**
 * The HiveService annotation registers this class as the implementation of TaService under the
 * given authority and name, in the process named "service"; changing any of these fields changes
 * where the implementation is registered.
 */
@HiveService(authority = "com.huawei.skytone.service", process = "service", from = TaService.class,
    name = "TaService")
public class TaServiceImpl implements TaService {

    /**
     * Per-instance monitor: every public method holds it for the whole delegated call, so calls on
     * the same instance never overlap. A second instance would have its own lock and would not be
     * serialized against this one. The field is final so the monitor cannot be swapped while
     * threads wait on it.
     */
    private final Object mLock = new Object();

    /**
     * Takes no arguments because each method looks up the context itself at call time instead of
     * keeping it in a field.
     */
    public TaServiceImpl() {
        // System.loadLibrary maps "vsimta" to the platform's library file name and throws
        // UnsatisfiedLinkError if it cannot be found, so a missing library makes construction fail
        // instead of a later call. Repeated loads of the same name in one class loader are
        // ignored, so building several instances does not load it again.
        System.loadLibrary("vsimta");
    }

    /**
     * f51 takes no arguments of its own. The context is fetched inside the lock on every call
     * rather than cached, so nothing is held between calls.
     */
    @Override
    public String f51() {
        // The lock is held for as long as D.f51 runs; if that call blocks, every other method on
        // this instance waits until it returns.
        synchronized (mLock) {
            return D.f51(ContextUtils.getApplicationContext());
        }
    }

    /**
     * isInroamCmd is passed through unchanged, with no null or format check at this layer, so a
     * null or empty value reaches D.f52 as given.
     */
    @Override
    public String f52(String isInroamCmd) {
        synchronized (mLock) {
            return D.f52(ContextUtils.getApplicationContext(),
                    isInroamCmd);
        }
    }

    /**
     * The four caller arguments follow the context in the same order; swapping operatorId and
     * operatorName would still compile because both are String.
     */
    @Override
    public String f53(String isInroamCmd, String operatorId, String operatorName, int keyType) {
        synchronized (mLock) {
            return D.f53(ContextUtils.getApplicationContext(),
                    isInroamCmd, operatorId, operatorName, keyType);
        }
    }

    /**
     * f54 and f55 share one signature and differ here only in which D method runs; swapping
     * operatorLocalName and iccIdStr would also compile unnoticed.
     */
    @Override
    public String f54(int keyType, int profileKeyIndex, String operatorLocalName, String iccIdStr) {
        synchronized (mLock) {
            return D.f54(ContextUtils.getApplicationContext(),
                    keyType, profileKeyIndex, operatorLocalName, iccIdStr);
        }
    }

    /**
     * Same arguments as f54 but routed to D.f55, so callers select the behaviour by choosing the
     * method, not by passing a flag.
     */
    @Override
    public String f55(int keyType, int profileKeyIndex, String operatorLocalName, String iccIdStr) {
        synchronized (mLock) {
            return D.f55(ContextUtils.getApplicationContext(),
                    keyType, profileKeyIndex, operatorLocalName, iccIdStr);
        }
    }

    /**
     * keyType is forwarded as a raw int; nothing here checks its range.
     */
    @Override
    public String f56(int keyType) {
        synchronized (mLock) {
            return D.f56(ContextUtils.getApplicationContext(), keyType);
        }
    }

    /**
     * Goes through Helper.requestWithFullCards instead of calling D directly, but the lock is
     * still taken here, so the helper runs serialized. The sub-card list and both tariff strings
     * are forwarded as given, including null or empty values.
     */
    @Override
    public String f57(MasterCardFull masterCard, List<MasterCardFull> graySubCards,
            String tariffTemp, String roamTariff) {
        synchronized (mLock) {
            return Helper.requestWithFullCards(ContextUtils.getApplicationContext(),
                masterCard, graySubCards, tariffTemp, roamTariff);
        }
    }

    /**
     * The thirty parameters are forwarded by position. Several neighbours share a type, such as
     * the run mnClen, gcIccidListIndex, mccLen, mccListIndex, so any edit to this signature must
     * be mirrored exactly in the D.f58 call, or values land in the wrong slot without a compile
     * error.
     */
    @Override
    public String f58(String gcLocalName, int keyType, int profileKeyIndex, String pbmId, String defGcMimsi,
            String iccid, String gcImsi,
            String hommizedVER, String hommizedLocalname, String hommizedIMSI, String hommizedMIMSI,
            int hommizedIndex, long hommizedListindex, int ratId, int keyIndex,
            int imsiEncrypt, long validityPeriod, int validTime, String pwInCmd,
            int mnClen, long gcIccidListIndex, int mccLen, long mccListIndex, int rplmnClen,
            long rplmnListIndex, String pbmCmd, String vsimReqCmd, String vsim2Cmd,
            int vsim2LoginExCmd, int readNetlockCmd) {
        // No argument is copied or validated before D.f58 receives it; the lock only orders this
        // call against the others.
        synchronized (mLock) {
            return D.f58(ContextUtils.getApplicationContext(),
                    gcLocalName, keyType, profileKeyIndex, pbmId, defGcMimsi,
                    iccid, gcImsi, hommizedVER, hommizedLocalname, hommizedIMSI,
                    hommizedMIMSI, hommizedIndex, hommizedListindex, ratId,
                    keyIndex, imsiEncrypt, validityPeriod, validTime, pwInCmd,
                    mnClen, gcIccidListIndex, mccLen, mccListIndex, rplmnClen,
                    rplmnListIndex, pbmCmd, vsimReqCmd, vsim2Cmd, vsim2LoginExCmd,
                    readNetlockCmd);
        }
    }

    /**
     * f59 and f60 take the same single keyType and differ only in the D method they call.
     */
    @Override
    public String f59(int keyType) {
        synchronized (mLock) {
            return D.f59(ContextUtils.getApplicationContext(), keyType);
        }
    }

    @Override
    public String f60(int keyType) {
        synchronized (mLock) {
            return D.f60(ContextUtils.getApplicationContext(), keyType);
        }
    }

    /**
     * Nineteen arguments with long and int values interleaved (mnClen is long here but int in
     * f58); keep the order identical in the D.f61 call, where the context comes first.
     */
    @Override
    public String f61(String pbmid, int keyType, int profileKeyIndex, long isSupportUsim,
            int zeroType, int ratId, int keyIndex, long imsiEncrypt,
            int imsiLen, String vsimCmd, int loginIndex, long mnClen,
            int netLockLen, long netlockmInline, int mccLen, long mccInlineIndex,
            String miniSMSC, int zoneType, int mccIndex) {
        synchronized (mLock) {
            return D.f61(ContextUtils.getApplicationContext(),
                    pbmid, keyType, profileKeyIndex, isSupportUsim, zeroType, ratId,
                    keyIndex, imsiEncrypt, imsiLen, vsimCmd, loginIndex, mnClen,
                    netLockLen, netlockmInline, mccLen, mccInlineIndex,
                    miniSMSC, zoneType, mccIndex);
        }
    }

    /**
     * miniSmsc and index pass straight through; index is not range-checked here.
     */
    @Override
    public String f62(String miniSmsc, int index) {
        synchronized (mLock) {
            return D.f62(ContextUtils.getApplicationContext(),
                    miniSmsc, index);
        }
    }

    /**
     * index and prioId are both int, so their order in the D.f63 call must match this signature or
     * they are silently swapped.
     */
    @Override
    public String f63(int index, int prioId) {
        synchronized (mLock) {
            return D.f63(ContextUtils.getApplicationContext(), index, prioId);
        }
    }

    /**
     * isRead is an int, not a boolean, so any integer value reaches D.f64 as given.
     */
    @Override
    public String f64(int isRead) {
        synchronized (mLock) {
            return D.f64(ContextUtils.getApplicationContext(), isRead);
        }
    }

    /**
     * The single index is forwarded after the context with no bounds check.
     */
    @Override
    public String f65(int index) {
        synchronized (mLock) {
            return D.f65(ContextUtils.getApplicationContext(), index);
        }
    }

    /**
     * Three long parameters then an int; int values from a caller widen to long for the first
     * three without a cast.
     */
    @Override
    public String f66(String guideSmsc, long shortMsgLen, long longMsgLen,
            long roamFlag, int vsimCardFlag) {
        synchronized (mLock) {
            return D.f66(ContextUtils.getApplicationContext(),
                    guideSmsc, shortMsgLen, longMsgLen, roamFlag,
                    vsimCardFlag);
        }
    }

    /**
     * f67 and f68 both take only the context and differ only in the D target; each still waits for
     * the lock like every other method.
     */
    @Override
    public String f67() {
        synchronized (mLock) {
            return D.f67(ContextUtils.getApplicationContext());
        }
    }

    @Override
    public String f68() {
        synchronized (mLock) {
            return D.f68(ContextUtils.getApplicationContext());
        }
    }

    /**
     * mccMcc travels as an int, so a leading zero from a textual form cannot be represented by the
     * time it reaches D.f69.
     */
    @Override
    public String f69(int mccMcc) {
        synchronized (mLock) {
            return D.f69(ContextUtils.getApplicationContext(), mccMcc);
        }
    }

    /**
     * Single keyType forwarded with the context, in the same shape as f56, f59 and f60.
     */
    @Override
    public String f70(int keyType) {
        synchronized (mLock) {
            return D.f70(ContextUtils.getApplicationContext(), keyType);
        }
    }

    /**
     * f71 and f72 take nothing from the caller; the context supplied here is their only argument.
     */
    @Override
    public String f71() {
        synchronized (mLock) {
            return D.f71(ContextUtils.getApplicationContext());
        }
    }

    @Override
    public String f72() {
        synchronized (mLock) {
            return D.f72(ContextUtils.getApplicationContext());
        }
    }

    /**
     * roamCmd is passed unchanged, null included.
     */
    @Override
    public String f73(String roamCmd) {
        synchronized (mLock) {
            return D.f73(ContextUtils.getApplicationContext(), roamCmd);
        }
    }

    /**
     * ratId is forwarded as an int without a range check.
     */
    @Override
    public String f74(int ratId) {
        synchronized (mLock) {
            return D.f74(ContextUtils.getApplicationContext(), ratId);
        }
    }

    /**
     * The iccid string is neither trimmed nor validated before D.f75 receives it.
     */
    @Override
    public String f75(int keyType, String iccid) {
        synchronized (mLock) {
            return D.f75(ContextUtils.getApplicationContext(),
                    keyType, iccid);
        }
    }

    /**
     * keyType, keyIndex and key are three ints in a row; their order must be kept in the D.f76
     * call.
     */
    @Override
    public String f76(int keyType, int keyIndex, int key, String iccid) {
        synchronized (mLock) {
            return D.f76(ContextUtils.getApplicationContext(),
                    keyType, keyIndex, key, iccid);
        }
    }

    /**
     * Same single-int shape as f70, routed to D.f78.
     */
    @Override
    public String f78(int keyType) {
        synchronized (mLock) {
            return D.f78(ContextUtils.getApplicationContext(), keyType);
        }
    }

    /**
     * currentValue and actionValue are both int and follow calllButton in the same order in the
     * call below.
     */
    @Override
    public String f79(int keyType, String calllButton, int currentValue, int actionValue) {
        synchronized (mLock) {
            return D.f79(ContextUtils.getApplicationContext(),
                    keyType, calllButton, currentValue, actionValue);
        }
    }

    /**
     * One of only two methods that return nothing, with f116, and the only one that gives D no
     * context. It still takes the lock, so it waits behind any call in progress and holds back
     * others while it runs.
     */
    @Override
    public void f77(int type, String prefix, String exception) {
        synchronized (mLock) {
            D.f77(type, prefix, exception);
        }
    }

    /**
     * pbmCmd is the only caller argument, forwarded as given.
     */
    @Override
    public String f80(String pbmCmd) {
        synchronized (mLock) {
            return D.f80(ContextUtils.getApplicationContext(), pbmCmd);
        }
    }

    /**
     * imsiLen, pbmFlag and codeLen are long while the other numbers are int; a type change to
     * either group must be matched in the call below.
     */
    @Override
    public String f81(String pbmId, long imsiLen, long pbmFlag, long codeLen,
            int cardFlag, int cardIndex, String iccid, int loginIdx, int destMcc) {
        synchronized (mLock) {
            return D.f81(ContextUtils.getApplicationContext(),
                    pbmId, imsiLen, pbmFlag, codeLen, cardFlag, cardIndex, iccid,
                    loginIdx, destMcc);
        }
    }

    /**
     * f82 and f83 share the vsimCardFlag signature and differ only in the D method called.
     */
    @Override
    public String f82(int vsimCardFlag) {
        synchronized (mLock) {
            return D.f82(ContextUtils.getApplicationContext(), vsimCardFlag);
        }
    }

    @Override
    public String f83(int vsimCardFlag) {
        synchronized (mLock) {
            return D.f83(ContextUtils.getApplicationContext(), vsimCardFlag);
        }
    }

    /**
     * f84 and f85 take only the context supplied here.
     */
    @Override
    public String f84() {
        synchronized (mLock) {
            return D.f84(ContextUtils.getApplicationContext());
        }
    }

    @Override
    public String f85() {
        synchronized (mLock) {
            return D.f85(ContextUtils.getApplicationContext());
        }
    }

    /**
     * cardType then iccid, the same order as keyType and iccid in f75.
     */
    @Override
    public String f86(int cardType, String iccid) {
        synchronized (mLock) {
            return D.f86(ContextUtils.getApplicationContext(), cardType, iccid);
        }
    }

    /**
     * prot and mcc are both int, so their order in the call matters.
     */
    @Override
    public String f87(int prot, int mcc) {
        synchronized (mLock) {
            return D.f87(ContextUtils.getApplicationContext(), prot, mcc);
        }
    }

    /**
     * f88 and f89 each take a session int and a string; the string reaches D unchanged.
     */
    @Override
    public String f88(int session, String guideStr) {
        synchronized (mLock) {
            return D.f88(ContextUtils.getApplicationContext(), session, guideStr);
        }
    }

    @Override
    public String f89(int session, String iccidlocal) {
        synchronized (mLock) {
            return D.f89(ContextUtils.getApplicationContext(), session, iccidlocal);
        }
    }

    /**
     * cardType and index are both int and keep this order in the call.
     */
    @Override
    public String f90(int cardType, int index) {
        synchronized (mLock) {
            return D.f90(ContextUtils.getApplicationContext(), cardType, index);
        }
    }

    /**
     * type is forwarded with the context and no check.
     */
    @Override
    public String f91(int type) {
        synchronized (mLock) {
            return D.f91(ContextUtils.getApplicationContext(), type);
        }
    }

    /**
     * plmn, mcc and mnc are all String; swapping any two in the call would compile, so keep the
     * order in step with the signature.
     */
    @Override
    public String f92(String plmn, String mcc, String mnc) {
        synchronized (mLock) {
            return D.f92(ContextUtils.getApplicationContext(),
                    plmn, mcc, mnc);
        }
    }

    /**
     * vsimReq is forwarded unchanged.
     */
    @Override
    public String f93(String vsimReq) {
        synchronized (mLock) {
            return D.f93(ContextUtils.getApplicationContext(), vsimReq);
        }
    }

    /**
     * Seven String arguments forwarded in order, with no compile-time guard against misordering.
     */
    @Override
    public String f94(String iccid, String accountRet, String number, String serverSign, String plmn,
            String mcc, String mnc) {
        synchronized (mLock) {
            return D.f94(ContextUtils.getApplicationContext(),
                    iccid, accountRet, number, serverSign, plmn, mcc, mnc);
        }
    }

    /**
     * operatorId and operatorName are both String, followed by an int index.
     */
    @Override
    public String f95(String operatorId, String operatorName, int index) {
        synchronized (mLock) {
            return D.f95(ContextUtils.getApplicationContext(),
                    operatorId, operatorName, index);
        }
    }

    /**
     * Routed through Helper.requestWithCards, which takes masterCard and the list as Object, so
     * their concrete types are not kept past this point.
     */
    @Override
    public String f96(MasterCard masterCard, List<MasterCard> vsimCards, String tariffTemp) {
        synchronized (mLock) {
            return Helper.requestWithCards(ContextUtils.getApplicationContext(),
                masterCard, vsimCards, tariffTemp);
        }
    }

    /**
     * key and mnclen are both int.
     */
    @Override
    public String f97(int key, int mnclen) {
        synchronized (mLock) {
            return D.f97(ContextUtils.getApplicationContext(), key, mnclen);
        }
    }

    /**
     * cardType, number, cardId and keyIdx are forwarded in this order after the context.
     */
    @Override
    public String f98(int cardType, String number, int cardId, int keyIdx) {
        synchronized (mLock) {
            return D.f98(ContextUtils.getApplicationContext(),
                    cardType, number, cardId, keyIdx);
        }
    }

    /**
     * Uses Helper.requestFullCards, which keeps the MasterCardFull types, unlike
     * requestWithFullCards used by f57.
     */
    @Override
    public String f99(MasterCardFull masterCardFull1, List<MasterCardFull> graySubCards) {
        synchronized (mLock) {
            return Helper.requestFullCards(ContextUtils.getApplicationContext(),
                    masterCardFull1, graySubCards);
        }
    }

    /**
     * type and mnclen are two ints, the same shape as f97 but routed to D.f100.
     */
    @Override
    public String f100(int type, int mnclen) {
        synchronized (mLock) {
            return D.f100(ContextUtils.getApplicationContext(), type, mnclen);
        }
    }

    /**
     * Twenty parameters. f117 repeats this list in the same order and adds three trailing ones,
     * but the two delegations are separate, so editing one does not change the other.
     */
    @Override
    public String f105(String gcLocalname, int keyType, int profileKeyIndex, long isRoamSupportUsim,
            int netlockMcc, int ratId, int loginPlmnMode, long defaultGcImsi,
            int vsimEncrypt, String vsimCmdGc, int cmGsmMnc, long cmGsmMncLenIndex,
            int gcMccLen, long gcMccIndex, int smsSend, long smsSendIndex, String miniSmsc,
            int gcRoaming, int gcMccIsGet, long msgCenProtocol) {
        synchronized (mLock) {
            return D.f105(ContextUtils.getApplicationContext(),
                    gcLocalname, keyType, profileKeyIndex, isRoamSupportUsim,
                    netlockMcc, ratId, loginPlmnMode, defaultGcImsi, vsimEncrypt,
                    vsimCmdGc, cmGsmMnc, cmGsmMncLenIndex,
                    gcMccLen, gcMccIndex, smsSend, smsSendIndex, miniSmsc,
                    gcRoaming, gcMccIsGet, msgCenProtocol);
        }
    }

    /**
     * Thirty-one parameters; f118 repeats them in order and adds five more, each forwarded through
     * its own separate call.
     */
    @Override
    public String f106(String gcLocalname, int keyType, int profileKeyIndex, String ispName,
            String ispCTNet, String ispCDMANet, String ispCMNet, String ispCUNet,
            String operatorEHplmn, String operatorOPlmn, String operatorPlmn, int cmnetMncLenIndex,
            long imsiEncrypgGc, int netlockVer, int netlockMcc, int mnclenIndex,
            long netMcc, int netMccLenIndex, String miniSmsNumber,
            int encodingType, long messageProtocolNumber, int sendType, long miniSmsNumberIndex,
            int gcMccLen, long gcMccIndex, String gcImsi, String gcMcc, String gcMnc,
            int gcRoam, int gcMccIsGet, long gcIccidListIndex) {
        synchronized (mLock) {
            return D.f106(ContextUtils.getApplicationContext(),
                    gcLocalname, keyType, profileKeyIndex, ispName,
                    ispCTNet, ispCDMANet, ispCMNet, ispCUNet, operatorEHplmn,
                    operatorOPlmn, operatorPlmn, cmnetMncLenIndex, imsiEncrypgGc, netlockVer,
                    netlockMcc, mnclenIndex, netMcc, netMccLenIndex,
                    miniSmsNumber, encodingType, messageProtocolNumber, sendType, miniSmsNumberIndex,
                    gcMccLen, gcMccIndex, gcImsi, gcMcc, gcMnc,
                    gcRoam, gcMccIsGet, gcIccidListIndex);
        }
    }

    /**
     * f105's twenty arguments in the same order, followed by strEhplmn, gcRoamMccFlag and
     * defGcHmmInfo.
     */
    @Override
    public String f117(String gcLocalname, int keyType, int profileKeyIndex, long isRoamSupportUsim,
            int netlockMcc, int ratId, int loginPlmnMode, long defaultGcImsi,
            int vsimEncrypt, String vsimCmdGc, int cmGsmMnc, long cmGsmMncLenIndex,
            int gcMccLen, long gcMccIndex, int smsSend, long smsSendIndex, String miniSmsc,
            int gcRoaming, int gcMccIsGet, long msgCenProtocol, String strEhplmn,
            int gcRoamMccFlag, String defGcHmmInfo) {
        synchronized (mLock) {
            return D.f117(ContextUtils.getApplicationContext(),
                    gcLocalname, keyType, profileKeyIndex, isRoamSupportUsim,
                    netlockMcc, ratId, loginPlmnMode, defaultGcImsi, vsimEncrypt,
                    vsimCmdGc, cmGsmMnc, cmGsmMncLenIndex, gcMccLen, gcMccIndex,
                    smsSend, smsSendIndex, miniSmsc, gcRoaming, gcMccIsGet, msgCenProtocol,
                    strEhplmn, gcRoamMccFlag, defGcHmmInfo);
        }
    }

    /**
     * f106's thirty-one arguments in the same order, followed by strEhplmn, strExtraPlmn,
     * gcRoamMccFlag, defGcHmmInfo and extraHmmInfo.
     */
    @Override
    public String f118(String gcLocalname, int keyType, int profileKeyIndex, String ispName,
            String ispCTNet, String ispCDMANet, String ispCMNet, String ispCUNet,
            String operatorEHplmn, String operatorOPlmn, String operatorPlmn, int cmnetMncLenIndex,
            long imsiEncrypgGc, int netlockVer, int netlockMcc, int mnclenIndex,
            long netMcc, int netMccLenIndex, String miniSmsNumber,
            int encodingType, long messageProtocolNumber, int sendType, long miniSmsNumberIndex,
            int gcMccLen, long gcMccIndex, String gcImsi, String gcMcc, String gcMnc,
            int gcRoam, int gcMccIsGet, long gcIccidListIndex, String strEhplmn, String strExtraPlmn,
            int gcRoamMccFlag, String defGcHmmInfo, String extraHmmInfo) {
        synchronized (mLock) {
            return D.f118(ContextUtils.getApplicationContext(),
                    gcLocalname, keyType, profileKeyIndex, ispName, ispCTNet, ispCDMANet,
                    ispCMNet, ispCUNet, operatorEHplmn, operatorOPlmn, operatorPlmn,
                    cmnetMncLenIndex, imsiEncrypgGc, netlockVer, netlockMcc, mnclenIndex,
                    netMcc, netMccLenIndex, miniSmsNumber, encodingType,
                    messageProtocolNumber, sendType, miniSmsNumberIndex, gcMccLen, gcMccIndex,
                    gcImsi, gcMcc, gcMnc, gcRoam, gcMccIsGet, gcIccidListIndex,
                    strEhplmn, strExtraPlmn, gcRoamMccFlag, defGcHmmInfo, extraHmmInfo);
        }
    }

    /**
     * gcLocalname and pbmid are both String and stay in this order.
     */
    @Override
    public String f108(String gcLocalname, String pbmid) {
        synchronized (mLock) {
            return D.f108(ContextUtils.getApplicationContext(), gcLocalname, pbmid);
        }
    }

    /**
     * expiry stays a String; no date parsing happens here.
     */
    @Override
    public String f109(String pbmid, String expiry) {
        synchronized (mLock) {
            return D.f109(ContextUtils.getApplicationContext(), pbmid, expiry);
        }
    }

    /**
     * keyType is the only non-String among the ten arguments.
     */
    @Override
    public String f200(String pbmidCmd, int keyType, String vsimCmdInfo, String vsimCmd,
            String v2ImsiEncryp, String vsimCmdInfoNen, String generalIsim, String satmInfo,
            String generalApn, String generalTariff) {
        synchronized (mLock) {
            return D.f200(ContextUtils.getApplicationContext(),
                    pbmidCmd, keyType, vsimCmdInfo, vsimCmd, v2ImsiEncryp,
                    vsimCmdInfoNen, generalIsim, satmInfo, generalApn,
                    generalTariff);
        }
    }

    /**
     * keyModeType and ratId are int; the other twelve are String and must keep their order.
     */
    @Override
    public String f201(String pbmidCmd, int keyModeType, int ratId, String vsim,
            String vsimCmd, String vsimInfoNen, String v2Imsi, String generalIsim,
            String generalApn, String generalTariff, String generalmatImsi, String transferImsi,
            String transferMatImsi, String transferImsi0Roam) {
        synchronized (mLock) {
            return D.f201(ContextUtils.getApplicationContext(),
                    pbmidCmd, keyModeType, ratId, vsim, vsimCmd, vsimInfoNen,
                    v2Imsi, generalIsim, generalApn, generalTariff, generalmatImsi,
                    transferImsi, transferMatImsi, transferImsi0Roam);
        }
    }

    /**
     * The single int vsim is forwarded with the context.
     */
    @Override
    public String f202(int vsim) {
        synchronized (mLock) {
            return D.f202(ContextUtils.getApplicationContext(), vsim);
        }
    }

    /**
     * balance is a String, so no numeric conversion happens at this layer.
     */
    @Override
    public String f203(String pbmidCmd, int type, String tempNum, String balance,
            String serverSign) {
        synchronized (mLock) {
            return D.f203(ContextUtils.getApplicationContext(),
                    pbmidCmd, type, tempNum, balance, serverSign);
        }
    }

    /**
     * pbmidCmd is followed by an int second argument, forwarded unchanged.
     */
    @Override
    public String f204(String pbmidCmd, int gString) {
        synchronized (mLock) {
            return D.f204(ContextUtils.getApplicationContext(), pbmidCmd, gString);
        }
    }

    /**
     * gIndexOptPlmn and tempNumStr are forwarded in this order.
     */
    @Override
    public String f205(int gIndexOptPlmn, String tempNumStr) {
        synchronized (mLock) {
            return D.f205(ContextUtils.getApplicationContext(),
                    gIndexOptPlmn, tempNumStr);
        }
    }

    /**
     * Three long values then two int values after pbmId; keep the types aligned with the call.
     */
    @Override
    public String f206(String pbmId, long reqTemInfoGcMcc,
            long reqTemInfoGcIndex, long cardCalVer, int callBackFlagTariff,
            int satmTariffCmd) {
        synchronized (mLock) {
            return D.f206(ContextUtils.getApplicationContext(),
                    pbmId, reqTemInfoGcMcc, reqTemInfoGcIndex, cardCalVer,
                    callBackFlagTariff, satmTariffCmd);
        }
    }

    /**
     * roamCmd and roamTariff are both String, followed by vsimOtaFlag.
     */
    @Override
    public String f207(String roamCmd, String roamTariff, int vsimOtaFlag) {
        synchronized (mLock) {
            return D.f207(ContextUtils.getApplicationContext(),
                    roamCmd,roamTariff, vsimOtaFlag);
        }
    }

    /**
     * Takes only the context supplied here.
     */
    @Override
    public String f208() {
        synchronized (mLock) {
            return D.f208(ContextUtils.getApplicationContext());
        }
    }

    /**
     * iccid and cardMimsi are both String, followed by vsimCardFlag.
     */
    @Override
    public String f209(String iccid, String cardMimsi, int vsimCardFlag) {
        synchronized (mLock) {
            return D.f209(ContextUtils.getApplicationContext(),
                    iccid, cardMimsi, vsimCardFlag);
        }
    }

    /**
     * profileKeyIndex is the only int among eleven arguments; the ten Strings are forwarded
     * strictly by position.
     */
    @Override
    public String f300(String pbmid, int profileKeyIndex, String imsi, String unEhplmn,
            String numNen, String nrofEhplmn, String vsimNen2, String vsimNen3,
            String nen3MinIMSI, String nrofImsiEncryp, String roamNoOta) {
        synchronized (mLock) {
            return D.f300(ContextUtils.getApplicationContext(),
                    pbmid, profileKeyIndex, imsi, unEhplmn, numNen, nrofEhplmn,
                    vsimNen2, vsimNen3, nen3MinIMSI, nrofImsiEncryp, roamNoOta);
        }
    }

    /**
     * f101 and f103 take only the context.
     */
    @Override
    public String f101() {
        synchronized (mLock) {
            return D.f101(ContextUtils.getApplicationContext());
        }
    }

    /**
     * Five arguments that mix int and String, forwarded in the same order.
     */
    @Override
    public String f102(int profileKeyIndex, String tmpKey, int getEhplmn, int mccMcc,
            String getHplmn) {
        synchronized (mLock) {
            return D.f102(ContextUtils.getApplicationContext(),
                    profileKeyIndex, tmpKey, getEhplmn, mccMcc, getHplmn);
        }
    }

    @Override
    public String f103() {
        synchronized (mLock) {
            return D.f103(ContextUtils.getApplicationContext());
        }
    }

    /**
     * tmpName1 and tmpName2 are both String; order matters.
     */
    @Override
    public String f104(String tmpName1, String tmpName2) {
        synchronized (mLock) {
            return D.f104(ContextUtils.getApplicationContext(),
                    tmpName1, tmpName2);
        }
    }

    /**
     * imsi and mimsi are both String, then the int getEhplmn.
     */
    @Override
    public String f110(String imsi, String mimsi, int getEhplmn) {
        synchronized (mLock) {
            return D.f110(ContextUtils.getApplicationContext(),
                    imsi, mimsi, getEhplmn);
        }
    }

    /**
     * Routed through Helper.requestTrafficInfo, which receives the ReportTrafficInfo as Object.
     */
    @Override
    public String f111(ReportTrafficInfo request,
            String operatorPlmn, String optionInfo) {
        synchronized (mLock) {
            return Helper.requestTrafficInfo(ContextUtils.getApplicationContext(), request,
                    operatorPlmn, optionInfo);
        }
    }

    /**
     * Routed through Helper.reportTraffic with the typed list; a null or empty list is forwarded
     * as given.
     */
    @Override
    public String f112(List<ReportTraffic> data) {
        synchronized (mLock) {
            return Helper.reportTraffic(ContextUtils.getApplicationContext(), data);
        }
    }

    /**
     * shortMsgLen, longMsgLen and flow are long, while feeSum stays a String.
     */
    @Override
    public String f113(String pbmid, long shortMsgLen, long longMsgLen,
                       long flow, int inroam, int feeLen, String feeSum, int saveMsg,
                       int rtt) {
        synchronized (mLock) {
            return D.f113(ContextUtils.getApplicationContext(),
                    pbmid, shortMsgLen, longMsgLen, flow, inroam, feeLen, feeSum,
                    saveMsg, rtt);
        }
    }

    /**
     * Both PLMN strings are forwarded unchanged.
     */
    @Override
    public String f114(String hPlmnStr, String eHPlmnStr) {
        synchronized (mLock) {
            return D.f114(ContextUtils.getApplicationContext(), hPlmnStr, eHPlmnStr);
        }
    }

    /**
     * ratID and gdClMcc are int around the String gdClIndStr.
     */
    @Override
    public String f115(int ratID, String gdClIndStr, int gdClMcc) {
        synchronized (mLock) {
            return D.f115(ContextUtils.getApplicationContext(),
                    ratID, gdClIndStr, gdClMcc);
        }
    }

    /**
     * Returns nothing, so any result from D.f116 is not passed back to the caller.
     */
    @Override
    public void f116() {
        synchronized (mLock) {
            D.f116(ContextUtils.getApplicationContext());
        }
    }

    /**
     * type is forwarded with the context.
     */
    @Override
    public String f119(int type) {
        synchronized (mLock) {
            return D.f119(ContextUtils.getApplicationContext(), type);
        }
    }

    /**
     * iccid is an int here, unlike the String iccid taken by f75, f86 and others.
     */
    @Override
    public String f120(int iccid) {
        synchronized (mLock) {
            return D.f120(ContextUtils.getApplicationContext(),iccid);
        }
    }

    /**
     * Static holder for the five list- or model-based calls. It takes no lock of its own and
     * relies on the methods above to hold mLock; being package-private, it can also be called from
     * elsewhere in the package without that lock.
     */
    static class Helper {

        /**
         * Private constructor so the class is never instantiated; all members are static.
         */
        private Helper() {
        }

        /**
         * masterCard and vsimCards are typed Object, so f57's MasterCardFull and list are accepted
         * by widening.
         */
        static String requestWithFullCards(Context context, Object masterCard,
            Object vsimCards, String tariffTemp, String roamTariff) {
            return D.f57(context, masterCard, vsimCards, tariffTemp, roamTariff);
        }

        /**
         * Same pattern for f96, with no roamTariff argument.
         */
        static String requestWithCards(Context context, Object masterCard,
            Object vsimCards, String tariffTemp) {
            return D.f96(context, masterCard, vsimCards, tariffTemp);
        }

        /**
         * Keeps the concrete MasterCardFull types all the way to D.f99.
         */
        static String requestFullCards(Context context, MasterCardFull masterCard,
            List<MasterCardFull> graysimCards) {
            return D.f99(context, masterCard, graysimCards);
        }

        /**
         * request is widened to Object before it reaches D.f111.
         */
        static String requestTrafficInfo(Context context, Object request,
            String operatorPlmn, String optionInfo) {
            return D.f111(context, request, operatorPlmn, optionInfo);
        }

        /**
         * The list is passed unchanged to D.f112.
         */
        static String reportTraffic(Context context, List<ReportTraffic> data) {
            return D.f112(context, data);
        }
    }
}
