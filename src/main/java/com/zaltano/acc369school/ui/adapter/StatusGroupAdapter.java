/*
 * Base for adapters whose rows are status labels built from raw status codes. The constructor sets
 * context and inflater, then hands the codes to the subclass's loadItems. loadItems must fill data
 * with labels and statusMap with each label's codes. getStatusItems maps a selected row back to
 * its codes.
 */
package com.zaltano.acc369school.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述 : 状态的基本Adapter
 */
public abstract class StatusGroupAdapter extends SelectableListAdapter<String> {
    protected static final String UNKNOWN_STATUS = "未知状态";
    /**
     * Keyed by the displayed label. Values are the code lists placed there by loadItems, returned
     * as-is rather than copied.
     */
    protected Map<String,List<String>> statusMap = new HashMap<String, List<String>>();

    public StatusGroupAdapter(Context context, List<String> status) {
        super();
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Runs during construction, before subclass field initializers. data must already be a
        // list here, because loadItems clears it rather than assigning it.
        this.loadItems(status);
    }

    @Override
    public String getItemText(int position) {
        return this.data.get(position);
    }

    /**
     * 依据状态编码加载
     * @param status 待加载的状态编码列表
     */
    protected abstract void loadItems(List<String> status) ;

    /**
     * Returns null if the row's label has no map entry.
     */
    public List<String> getStatusItems(int position) {
        return statusMap.get(getItemText(position));
    }
}
