package com.iflytek.uvoice.res;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.common.util.StringUtil;
import com.iflytek.commonactivity.AnimationActivity;

public class StartUpClientTransitActivity extends AnimationActivity {
    public static final String[] pageNames = new String[]{"workdetail", "speakerdetail"};

    /**
     * 是否是有效的page
     */
    private boolean isValidPage(String page) {
        boolean ret = false;
        Log.e("devlog", "action:" + page);
        if (!StringUtil.isEmpty(page)) {
            int length = pageNames.length;
            for (int i = 0; i < length; i++) {
                // Matches ignoring case; onCreate lowers the page's case for the new scheme.
                if (pageNames[i].equalsIgnoreCase(page)) {
                    return true;
                }
            }
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri data = intent.getData();
        if (data == null) {
            finish();
            Log.e("tracelog", "没有传递URI");
            return;
        }
        String uri = data.toString();
        if(uri.toLowerCase().startsWith("uvoice://")) {
            int pageIndex = uri.indexOf("/", "uvoice://".length());

            int paramIndex = uri.indexOf("?", "uvoice://".length());
            if (pageIndex + 1 <= "uvoice://".length() || paramIndex <= pageIndex+1) {
                finish();
                return;
            }

            String page = uri.substring(pageIndex + 1,
                    paramIndex);
            if (!isValidPage(page)) {
                finish();
                Log.e("tracelog", "没有传递page，或者page不合法");
                return;
            }

            String url = data.toString();

            // This finds the colon after "uvoice", so the host, path and query are kept unchanged.
            int idx = url.indexOf(":/");
            // Schemes match case-sensitively, and the receivers declare them in lower case.
            String startUri = page.toLowerCase() + url.substring(idx);

            intent = new Intent();
            intent.setData(Uri.parse(startUri));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("tracelog", "没有页面处理：" + startUri);
            }
        }

        finish();
    }
}
