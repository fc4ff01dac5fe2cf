/*
 * EventBus message, posted on a long press of a download card, asking for edit mode.
 */
package com.galvivo.event;

public class EditEvent {
}
