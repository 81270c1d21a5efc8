/*
 * Renders a fixed divider row between the dialog and its title by inflating a static layout in a
 * linear layout helper. It binds no data.
 */
package com.huawei.skytone.support.notify.window.travel.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.huawei.skytone.support.R;
import com.huawei.skytone.widget.recyclerview.ViewHolderEx;
import com.huawei.skytone.widget.recyclerview.adapter.BaseAdapter;

/**
 * 分割线View，dialog 和 title之间
 */
public class DialogDividerAdapter extends BaseAdapter<String, String> {
    private static final String TAG = "DialogDividerAdapter";

    /** 只有一个分割线 */
    protected static final int SINGLE = 1;

    @Override
    public int getItemCount() {
        // Always one row, whatever data was set.
        return 1;
    }

    /**
     * Nothing to bind, because the divider layout has no dynamic content.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolderEx holder, int position) {

    }

    @Override
    protected String onCreateData(String data) {
        // Data passes through unchanged.
        return data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public ViewHolderEx onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderEx.get(parent, R.layout.dialog_divider_item);
    }
}
