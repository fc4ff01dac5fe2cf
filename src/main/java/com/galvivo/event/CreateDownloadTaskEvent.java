/*
 * EventBus message with no data; posting it is the whole signal.
 */
package com.galvivo.event;

public class CreateDownloadTaskEvent {
}
