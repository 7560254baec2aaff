// Stand-in for the ipaynow pay plug-in's loading indicator (a billing service, not served): it
// shows nothing, so there is nothing to dismiss.
package com.ipaynow.plugin.view;

public class IpaynowLoading {

    public void dismiss() {
    }
}
