/*
 * Bundles the four Retrofit service interfaces behind one object so callers take a single
 * dependency. The instances are fixed at construction, and each getter returns the instance it was
 * given.
 */
package com.tellaza.aiot.data.remote;

public class ServiceManager {
    private UserService userService;
    private MessageService messageService;
    private SystemService systemService;
    private DeviceService deviceService;

    /**
     * Arguments are stored as given with no null checks, so a null service shows up only when the
     * result of its getter is used.
     */
    public ServiceManager(UserService userService, MessageService messageService, SystemService systemService, DeviceService deviceService) {
        this.userService = userService;
        this.messageService = messageService;
        this.systemService = systemService;
        this.deviceService = deviceService;
    }

    public DeviceService getDeviceService() {
        return deviceService;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public SystemService getSystemService() {
        return systemService;
    }

    public UserService getUserService() {
        return userService;
    }
}
