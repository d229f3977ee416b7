/*
 * Parses a single-speaker reply into a UserInfoResponse, storing a Speaker built from the body's
 * speaker object in its userInfo field.
 */
package com.iflytek.uvoice.response;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.common.util.StringUtil;
import com.iflytek.domain.request.ApiResponse;
import com.iflytek.domain.request.ResponseParser;
import com.iflytek.uvoice.response3.UserInfoResponse;
import com.iflytek.uvoice.speaker.Speaker;

import java.io.IOException;

public class SpeakerDetailParser extends ResponseParser {

    @Override
    public ApiResponse parseJson(String json) throws IOException {
        UserInfoResponse response = new UserInfoResponse();
        fillFields(response, json);

        if (StringUtil.isNotEmpty(response.body)) {
            JSONObject object = JSONObject.parseObject(response.body);

            // The null check covers a body that parses to no object. Without a speaker key,
            // userInfo is left unset.
            if (object != null && object.containsKey("speaker")) {
                response.userInfo = new Speaker(object.getJSONObject("speaker"));
            }
        }
        return response;
    }
}
