package com.dratavio.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter of the formatted credit values an operator offers, each shown in the given
 * item layout.
 */
public class ValueToRecoverAdapter extends ArrayAdapter<String> {

    public ValueToRecoverAdapter(Context context, int itemLayoutResId, ArrayList<String> values) {
        super(context, itemLayoutResId, values);
    }
}
