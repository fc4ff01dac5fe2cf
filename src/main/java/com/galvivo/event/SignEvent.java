/*
 * An event with no fields, so its type alone carries the message.
 */
package com.galvivo.event;

public class SignEvent {
}
