/*
 * Pairs one AdGroup with the adapters loaded together for it.
 */
package com.lansaren.opensdk.ad.core;

import java.util.List;

import unnamed.AdAdapter;
import unnamed.AdGroup;

public class FlowGroupChildModel<T extends AdAdapter> {
    AdGroup adCacheChild;
    List<T> adapterList;
}
