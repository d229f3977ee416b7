/*
 * Builds solid-color rounded rectangles from color strings. The corner radius of 3dp is converted
 * to pixels once per factory, and a fallback color is used for empty or unparsable input.
 */
package com.iflytek.uvoice.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.iflytek.common.util.DensityUtils;
import com.iflytek.common.util.StringUtil;

public class ShapeFactory {

    private int cornerRadius;
    private String defaultColor = "#ff0000";

    public ShapeFactory(Context context) {
        this.cornerRadius = DensityUtils.dip2px(3.0F, context);
    }

    // Expands a short "#rgb" color to "#rrggbb"
    private String expandShortColor(String color) {
        // Characters 1 to 3 are each doubled and character 0 becomes '#'; for example, "#1a3"
        // becomes "#11aa33".
        char f = color.charAt(1);
        char s = color.charAt(2);
        char t = color.charAt(3);

        StringBuilder b = new StringBuilder();
        b.append("#");
        b.append(f);
        b.append(f);

        b.append(s);
        b.append(s);

        b.append(t);
        b.append(t);
        return b.toString();
    }

    public GradientDrawable buildDrawable(String value) {
        String color = defaultColor;
        if (!StringUtil.isEmpty(value)) {
            color = value;
        }
        // Any four-character string is treated as the short form.
        if (4 == color.length()) {
            color = expandShortColor(color);
        }

        int argb = 0;
        try {
            argb = Color.parseColor(color);
        } catch (Exception e) {
            // Color.parseColor throws IllegalArgumentException for colors it cannot read, and the
            // default color is used instead.
            argb = Color.parseColor(defaultColor);
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(argb);
        shape.setCornerRadius(cornerRadius);
        return shape;
    }

    public String getDefaultColor() {
        return defaultColor;
    }
}
