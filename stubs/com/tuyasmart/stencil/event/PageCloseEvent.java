/*
 * Stand-in for the stencil library's page-close event contract: a page registered on the event
 * bus closes when a ConfigFinishEvent is posted.
 */
package com.tuyasmart.stencil.event;

import unnamed.ConfigFinishEvent;

public interface PageCloseEvent {
    void onEvent(ConfigFinishEvent event);
}
