/*
 * Maps the shop and app configuration body onto a GuideConfig, reusing its generic fields for
 * unrelated keys; for example, shops_id goes into title and website goes into downloadUrl. Each
 * key is copied only when present, so absent keys leave their field as constructed. The two rate
 * keys also update static fields of SynthInfo, so this parse changes values that other code
 * reading them will see.
 */
package com.iflytek.uvoice.response2;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.CoinUtil;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.bean.SynthInfo;
import com.iflytek.domain.bean.UpgradeGuide;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.config.GuideConfig;

import java.io.IOException;

/**
 * 说明：商城及应用配置转换器 <br>
 */

public class ShopConfigParser extends ResponseParser {

    @Override
    public ApiResponse parseJson(String json) throws IOException {
        GuideConfig info = new GuideConfig();
        fillFields(info, json);
        if (StringUtil.isNotEmpty(info.body)) {
            JSONObject jService = JSONObject.parseObject(info.body);
            if (jService.containsKey("shops_id")) {
                info.title = jService.getString("shops_id");
            }
            if (jService.containsKey("shops_url")) {
                info.content = jService.getString("shops_url");
            }
            if (jService.containsKey("weixin_account")) {
                info.buttonText = jService.getString("weixin_account");
            }
            if (jService.containsKey("qq")) {
                info.imageUrl = jService.getString("qq");
            }
            if (jService.containsKey("help_url")) {
                info.url = jService.getString("help_url");
            }
            if (jService.containsKey("contact_url")) {
                info.version = jService.getString("contact_url");
            }
            if (jService.containsKey("agreement_url")) {
                info.packageName = jService.getString("agreement_url");
            }
            if (jService.containsKey("website")) {
                info.downloadUrl = jService.getString("website");
            }
            // The value is read as text and converted with CoinUtil.toInt, the same way as the two
            // rate keys below.
            if (jService.containsKey("temp_worsk_synth_max_len")) {
                info.timeoutMillis = CoinUtil.toInt(jService
                        .getString("temp_worsk_synth_max_len"));
            }
            if (jService.containsKey("synth_fast_rate")) {
                info.minVersionCode = CoinUtil.toInt(jService
                        .getString("synth_fast_rate"));
                // Only a positive fast rate overrides SynthInfo.RATE_500: "300" sets it to 300,
                // while "0" or a negative value leaves the previous static value in place.
                if (info.minVersionCode > 0) {
                    SynthInfo.RATE_500 = info.minVersionCode;
                }
            }
            if (jService.containsKey("synth_slow_rate")) {
                info.versionCode = CoinUtil.toInt(jService
                        .getString("synth_slow_rate"));
                // The slow rate is applied only when negative: "-300" sets SynthInfo.RATE__500 to
                // -300, while 0 or a positive value leaves it unchanged.
                if (info.versionCode < 0) {
                    SynthInfo.RATE__500 = info.versionCode;
                }
            }
            if (jService.containsKey("ext_field")) {
                info.tip = jService.getString("ext_field");
            }

            // ext1_field is stored twice: as JSON text in remark, and as an UpgradeGuide built
            // from the same value read as an object.
            if (jService.containsKey("ext1_field")) {
                info.remark = jService.getString("ext1_field");
                info.guide = new UpgradeGuide(jService.getJSONObject("ext1_field"));
            }
        }
        return info;
    }
}
