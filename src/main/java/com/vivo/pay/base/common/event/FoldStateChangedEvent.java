package com.vivo.pay.base.common.event;

/**
 * Posted on the EventBus when the fold or display state of the device changes (see
 * PropertyUtil.onStateChanged); the new state is in DeviceUtils.foldState and displayState.
 */
public class FoldStateChangedEvent {
}
