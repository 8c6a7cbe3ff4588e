package com.example.jjhome.network;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import p2ptran.sdk.p2ptransdk;

public class NetworkAddressMonitor implements Runnable{

	private Context context = null; 
	/**
	 * Starts empty, so the first address found always counts as a change.
	 */
	private String localAddress = new String();
	private volatile boolean running = true;
	private volatile Thread thread = null;
	
	private String formatWifiIp()
	{
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		
		String ip = String.format("%d.%d.%d.%d", 
				(ipAddress & 0xff), 
				(ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff)
		);
		
		return ip;
	}
	
	public String getLocalIpv4Address()
	{
		try 
		{			   
		   for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();)
		   {
		       NetworkInterface networkInterface = en.nextElement();
		       
		       for(Enumeration<InetAddress> enIP = networkInterface.getInetAddresses(); enIP.hasMoreElements();) 
		       {
		           InetAddress inetAddress = enIP.nextElement();
		           if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) 
		           {
		               return inetAddress.getHostAddress().toString();
		           }
		       }
		   }
		} catch (SocketException ex)
		{
		}

		return null;
	}
	
	public int updateAddress()
	{
		String newAddress = formatWifiIp();
		boolean isLan = false;
		
		if(newAddress == null || newAddress.equalsIgnoreCase("0.0.0.0") || newAddress.equalsIgnoreCase(""))
		{
			newAddress = getLocalIpv4Address();
			isLan = true;
		}
		
		if(newAddress != null && localAddress.equalsIgnoreCase(newAddress) != true)
		{
			if(!isLan)
			{
				p2ptransdk.P2PSetSearchAddr(newAddress, 0);
			} else
			{
				p2ptransdk.P2PSetSearchAddr("0.0.0.0", 0);
			}
			localAddress = newAddress;
			p2ptransdk.P2PSetLocalAddr(newAddress, 0);
			p2ptransdk.P2PNATSetLocalAddr(localAddress);
			p2ptransdk.P2PNATSetDetectParam(3, 2000);
			p2ptransdk.P2PNATDetect();
			
			Intent intent_clientreset = new Intent("com.auvilink.resetclient");
			context.sendBroadcast(intent_clientreset);
		}
		// Always returns 0, so run sleeps 2000 ms after every pass.
		return 0;
	}
	
	@Override
	public void run() 
	{
		// The loop runs while running is false; start() sets it false, and a later start() ends it.
		while(!this.running && Thread.currentThread() == thread)
		{
			int ret = updateAddress();
			if(ret <= 0)
			{
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public int start(Context context)
	{
		this.context = context;
		running = false;
		
		if(thread != null)
		{
			// The interrupt wakes the old thread from its sleep; that thread then finds it is no
			// longer the current thread and exits.
			thread.interrupt();
		}
		thread = new Thread(this);
		thread.start();
		
		return 0;
	}
}
