/*
 * A Listener implementation that declares no fields or methods of its own.
 */
package com.brabetix.streaming.mymenu.condiseos.model;

import com.brabetix.r2d2.Listener;

public class GotoCondiOrderStatusAction implements Listener {

}
