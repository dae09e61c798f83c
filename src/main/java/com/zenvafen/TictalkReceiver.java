/*
 * Empty abstract BroadcastReceiver base; concrete subclasses must supply onReceive themselves.
 */
package com.zenvafen;

import android.content.BroadcastReceiver;

public abstract class TictalkReceiver extends BroadcastReceiver {
}
