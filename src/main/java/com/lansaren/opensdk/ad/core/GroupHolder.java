/*
 * Holds the guaranteed, high and low group lists and classifies them by size; the high and low
 * lists must be non-null. Any holder that matches isDefault also matches isHighMode, and
 * isHighLowMode needs at least two low groups.
 */
package com.lansaren.opensdk.ad.core;

import java.util.List;

import unnamed.AdAdapter;

class GroupHolder<T extends AdAdapter> {
    List<FlowGroupChildModel<T>> guaranteedValueGroups;
    List<FlowGroupChildModel<T>> highValueGroups;
    List<FlowGroupChildModel<T>> lowValueGroups;

    public boolean isDefault(){
        return this.lowValueGroups.size() == 0 && this.highValueGroups.size()==1;
    }

    public boolean isHighLowMode(){
        return this.lowValueGroups.size() >1 && this.highValueGroups.size()>0;
    }
    public boolean isHighMode(){
        return this.lowValueGroups.size() == 0 && this.highValueGroups.size()>0;
    }

    public GroupHolder() {
    }

}
