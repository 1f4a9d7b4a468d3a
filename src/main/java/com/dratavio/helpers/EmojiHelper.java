/*
 * Returns a string resource, a space, then the given code point as text, read through the
 * application context fetched once at class load; toChars makes a surrogate pair above 0xFFFF.
 */
package com.dratavio.helpers;

import android.content.Context;

import com.dratavio.DrataVioApplication;

public class EmojiHelper {

    private static Context context = DrataVioApplication.getContext();

    public static String getTextEmoji(int textResId, int emoji) {
        return context.getString(textResId) + " "+getEmojiByUnicode(emoji);
    }

    private static String getEmojiByUnicode(int unicode){
        return new String(Character.toChars(unicode));
    }
}
