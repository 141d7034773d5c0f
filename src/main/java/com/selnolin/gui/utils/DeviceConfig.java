/*
 * Plain holder pairing a graphics device and one of its configurations with the index numbers they
 * were found at; the fields are public and also reachable through the getters and setters.
 */
package com.selnolin.gui.utils;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

public class DeviceConfig
{
    public int deviceIndex;
    public int configIndex;
    public GraphicsDevice device;
    public GraphicsConfiguration config;
    
    /**
     * The no-argument form starts with both indexes at zero and no device or configuration, so
     * callers must check for null before using them.
     */
    public DeviceConfig()
    {
        deviceIndex = 0;
        configIndex = 0;
        device = null;
        config = null;
    }
    
    public DeviceConfig(int di, int ci, 
                        GraphicsDevice d, GraphicsConfiguration c)
    {
        deviceIndex = di;
        configIndex = ci;
        device = d;
        config = c;
    }
    
    public int getDeviceIndex()
    {
        return deviceIndex;
    }
    
    public void setDeviceIndex(int deviceIndex)
    {
        this.deviceIndex = deviceIndex;
    }
    
    public int getConfigIndex()
    {
        return configIndex;
    }
    
    public void setConfigIndex(int configIndex)
    {
        this.configIndex = configIndex;
    }
    
    public GraphicsDevice getDevice()
    {
        return device;
    }
    
    public void setDevice(GraphicsDevice device)
    {
        this.device = device;
    }
    
    public GraphicsConfiguration getConfig()
    {
        return config;
    }
    
    public void setConfig(GraphicsConfiguration config)
    {
        this.config = config;
    }
}
