/*
 * Carries a numeric change type for EventBus subscribers to switch on.
 */
package com.galvivo.user.event;

/**
 * type 1: signed in; 2: user info changed; 6: play history changed.
 */
public class UserEvent {
    public int type;

    public UserEvent(int type) {
        this.type = type;
    }
}
