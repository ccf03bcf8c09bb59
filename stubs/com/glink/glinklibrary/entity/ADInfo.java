// Stand-in for the GLink ad SDK's ad placement info.
package com.glink.glinklibrary.entity;

import android.view.ViewGroup;

public class ADInfo {
    public ADType adType;
    public ViewGroup adView;
    public int adHeigth;
}
