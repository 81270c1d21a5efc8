/*
 * Encodes and decodes log fields through TaService. The service takes the text and a key index
 * from args[0] and returns a comma-separated reply whose first three fields are error codes
 * followed by the payload; parseContent strips those three fields. Encoding gives an empty string
 * for empty text or no args, and "*" when privacy consent is not granted, without calling
 * TaService.
 */
package com.huawei.skytone.support.behaviorlog.encode;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.scaffold.log.encode.Encodable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.ta.TaService;

/**
 * wb编码
 */
public class WBEncoder implements Encodable {

    /**
     * wb编码
     */
    @Override
    public String encode(String text, String... args) {
        if (StringUtils.isEmpty(text) || ArrayUtils.isEmpty(args)) {
            return "";
        }
        PrivacyService privacyService = Hive.INST.route(PrivacyService.class);
        if (!privacyService.isAllowPrivacy()) {
            return "*";
        }
        return getWhiteEncryptStr(text, args[0]);
    }

    /**
     * wb解码
     */
    @Override
    public String decode(String text, String... args) {
        // Unlike encode, decode makes no checks, so callers must pass at least one arg.
        return getWhiteDecryptStr(text, args[0]);
    }

    public String getWhiteDecryptStr(String word, String keyIndex) {
        String decryptStr = Hive.INST.route(TaService.class).f109(word, keyIndex);
        return parseContent(decryptStr);
    }

    public String getWhiteEncryptStr(String word, String keyIndex) {
        if (StringUtils.isEmpty(word)) {
            return "";
        }
        String encryptStr = Hive.INST.route(TaService.class).f108(word, keyIndex);
        return parseContent(encryptStr);
    }

    private String parseContent(String content) {
        String returnStr = "";
        if (StringUtils.isEmpty(content, true)) {
            return returnStr;
        }

        String[] split = content.split(",");
        // With fewer than three parts the reply lacks the error-code prefix, and an empty string
        // is returned.
        if (split.length < 3) {
            return returnStr;
        }

        // Each offset is a field length plus its comma; for "0,0,0,abc" this gives 2+2+2=6 and the
        // payload "abc". Commas inside the payload are kept because the substring is cut from
        // content, not rebuilt from split.
        int index1 = split[0].length() + 1; // error code
        int index2 = split[1].length() + 1; // error code
        int index3 = split[2].length() + 1; // error code
        if (index1 + index2 + index3 > content.length()) {
            return returnStr;
        }
        returnStr = content.subSequence(index1 + index2 + index3, content.length()).toString();
        LoggerFactory.getLogger().debug("caErrCode:" + split[0] + ",taErrCode:" + split[1] + ",teeCmdErrCode:" + split[2]);
        return returnStr;
    }
}
