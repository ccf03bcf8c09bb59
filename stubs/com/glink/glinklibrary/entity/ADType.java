// Stand-in for the GLink ad SDK's ad types.
package com.glink.glinklibrary.entity;

public enum ADType {
    BANNER
}
