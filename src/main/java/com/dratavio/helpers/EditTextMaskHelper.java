/*
 * Removes and applies input masks. unmask deletes dots, dashes, slashes, parentheses and spaces.
 * insert attaches a TextWatcher that rebuilds the field from the mask whenever the unmasked text
 * grows. Literal mask characters are copied as they are, and each '#' takes the next typed
 * character.
 */
package com.dratavio.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class EditTextMaskHelper {

    public static String unmask(String s) {
        return s.replaceAll("[.]", "")
                .replaceAll("[-]", "")
                .replaceAll("[/]", "")
                .replaceAll("[(]", "")
                .replaceAll("[)]", "")
                .replaceAll("[ ]", "");
    }

    public static void insert(final String mask, final EditText ediTxt) {
        ediTxt.addTextChangedListener(new TextWatcher() {
            boolean isUpdating;
            // old holds the previous unmasked text, so growth can be told apart from deletion.
            String old = "";

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String unmasked = EditTextMaskHelper.unmask(s.toString());
                String mascara = "";
                // setText below fires this callback again. isUpdating skips that echo and records
                // its text as old.
                if (isUpdating) {
                    old = unmasked;
                    isUpdating = false;

                    return;
                }

                int i = 0;

                // Example: mask "###.###" with typed "1234" yields 1, 2, 3, the literal '.', then
                // 4. The next '#' has no character, so charAt throws, the loop ends and the result
                // is "123.4".
                for (char m : mask.toCharArray()) {
                    if (m != '#') {
                        mascara += m;
                        continue;

                    }

                    try {
                        mascara += unmasked.charAt(i);

                    } catch (Exception e) {
                        break;
                    }

                    i++;
                }

                if (unmasked.length() > old.length()) {
                    isUpdating = true;
                    ediTxt.setText(mascara);
                    ediTxt.setSelection(mascara.length());
                } else {
                    // Deletions keep the text as typed, so literals can be erased without the mask
                    // putting them back.
                    old = unmasked;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
