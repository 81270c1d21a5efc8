/*
 * Loads the bundled raw resource china_city_data_preset into a ChinaCityCacheData. It reads the
 * whole resource into memory, decodes it as UTF-8 and passes the text to restore. On an empty
 * resource or an IOException the same object is still returned, and both streams are closed in
 * every case.
 */
package com.huawei.hicloud.location;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.chinacity.ChinaCityCacheData;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.location.ChinaCityPresentService;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 获取内置的行政区域信息
 */
@HiveService(from = ChinaCityPresentService.class, name = "ChinaCityPresentService", type = HiveService.Type.LOCAL)
public class ChinaCityPresentServiceImpl implements ChinaCityPresentService {

    private static String TAG = "ChinaCityPresentServiceImpl";

    @Override
    public ChinaCityCacheData fromPresent() {
        ChinaCityCacheData cityCacheData = new ChinaCityCacheData(null);
        InputStream inputStream = ContextUtils.getApplicationContext().getResources()
                .openRawResource(R.raw.china_city_data_preset);
        BufferedInputStream in = new BufferedInputStream(inputStream);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 10 KB chunks; the size only sets how many reads are needed, since out grows to
        // hold the whole file.
        byte[] buffer = new byte[10 * 1024];
        int count;
        try {
            // The first read is separate so an empty resource is logged and returned before any
            // decoding; read returns -1 at end of stream, which also ends the loop below.
            if ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            } else {
                Logger.e(TAG, "Empty file: china_city_data_preset");
                return cityCacheData;
            }
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            cityCacheData.restore(new String(out.toByteArray(), Charset.forName("UTF-8")));
            Logger.d(TAG, "restored data from preset.");
        } catch (IOException e) {
            Logger.e(TAG, "IOException occurred when read ChinaCity data from preset!");
            Logger.d(TAG, "Details: " + e.getMessage());
        } finally {
            CloseUtils.close(in);
            CloseUtils.close(inputStream);
        }
        return cityCacheData;
    }
}
