// Stand-in for the GLink ad SDK's init listener.
package com.glink.glinklibrary.base.listener;

public interface ADListener {
    void Success();

    void Failed(String msg);
}
