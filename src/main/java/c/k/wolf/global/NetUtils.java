/*
 * Finds this phone's own IPv4 address by walking the network interfaces and their addresses in the
 * order the platform lists them.
 */
package c.k.wolf.global;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/***
 * 网络工具
 * 
 */
public class NetUtils {

	/**
	 * 本机第一个非回环的IPv4地址
	 */
	public static String getLocalIpAddress() {
		try {
			// Returns the first address that is IPv4 and not loopback. If there is no such
			// address, or listing the interfaces fails, the method returns null.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return null;
	}
}
