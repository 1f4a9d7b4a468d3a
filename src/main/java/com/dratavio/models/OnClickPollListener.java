/*
 * Callback interface that receives a selected poll Choice.
 */
package com.dratavio.models;

public interface OnClickPollListener {
    public void onItemSelected(Choice item);
}
