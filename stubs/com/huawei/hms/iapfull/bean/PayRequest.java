// Stand-in for the HMS IAP full SDK (com.huawei.hms.iapfull.bean.PayRequest): the pay parameters handed to it.
package com.huawei.hms.iapfull.bean;

public class PayRequest {
    private String merchantId;

    private String productName;

    private String applicationID;

    private String productDesc;

    private String amount;

    private String requestId;

    private String country;

    private String currency;

    private String sdkChannel;

    private String urlVer;

    private String tradeType;

    private String reservedInfor;

    private String sign;

    private String url;

    private String merchantName;

    private String serviceCatalog;

    private String extReserved;

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSdkChannel(String sdkChannel) {
        this.sdkChannel = sdkChannel;
    }

    public void setUrlver(String urlVer) {
        this.urlVer = urlVer;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public void setReservedInfor(String reservedInfor) {
        this.reservedInfor = reservedInfor;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setServiceCatalog(String serviceCatalog) {
        this.serviceCatalog = serviceCatalog;
    }

    public void setExtReserved(String extReserved) {
        this.extReserved = extReserved;
    }
}
