// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.service.defraud.SMSOriginalObj (vendor SDK, not served; the
// tree holds part of the SDK): one SMS handed to the anti-fraud parse.
package cn.com.xy.sms.sdk.service.defraud;

public class SMSOriginalObj {
    private final String msgId;

    private final int sendRecv;

    private final long timeStamp;

    private final String phoneNum;

    private final String content;

    public SMSOriginalObj(String msgId, int sendRecv, long timeStamp, String phoneNum, String content) {
        this.msgId = msgId;
        this.sendRecv = sendRecv;
        this.timeStamp = timeStamp;
        this.phoneNum = phoneNum;
        this.content = content;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getSendRecv() {
        return sendRecv;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getContent() {
        return content;
    }
}
