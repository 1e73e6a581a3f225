package com.zaaach.citypicker;

/** EventBus event from the picker: ("search", 1) when its search box is tapped. */
public class MessageEvent {

    private final String message;
    private final int flag;

    public MessageEvent(String message, int flag) {
        this.message = message;
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public int getFlag() {
        return flag;
    }
}
