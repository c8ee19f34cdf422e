/*
 * Stand-in for the public NTP time server (time-a.nist.gov) that RewardEngine asks for the date
 * of the daily reward. It answers NTP client requests on a UDP port of 127.0.0.1 with this
 * machine's clock, as an NTP v3 server reply (RFC 1305 packet, 48 bytes).
 * Use: NtpStandIn ntp = new NtpStandIn(11123); RewardEngine.TIME_SERVER = "127.0.0.1";
 * RewardEngine.TIME_PORT = ntp.getPort(); ... ntp.stop();  (port 0 picks a free port)
 */
package com.garlevel.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

public class NtpStandIn implements Runnable {
	// seconds from 1900 (NTP) to 1970 (Java)
	private static final long OFFSET_1900 = 2208988800L;

	private DatagramSocket socket;

	public NtpStandIn(int port) throws IOException {
		socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "NtpStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public void stop() {
		socket.close();
	}

	public void run() {
		byte[] request = new byte[48];
		while (!socket.isClosed()) {
			try {
				DatagramPacket in = new DatagramPacket(request, request.length);
				socket.receive(in);
				long now = timeStamp(System.currentTimeMillis());
				ByteBuffer reply = ByteBuffer.allocate(48);
				reply.put((byte) ((request[0] & 0x38) | 4));	// no leap warning, the client's version, mode 4 = server
				reply.put((byte) 1);				// stratum 1: a primary server
				reply.put(request[2]);				// poll interval as asked
				reply.put((byte) -20);				// precision about 1 us
				reply.putInt(0).putInt(0);			// root delay and dispersion
				reply.put("LOCL".getBytes("US-ASCII"));		// reference: the local clock
				reply.putLong(now);				// reference time
				reply.put(request, 40, 8);			// originate = the client's transmit time
				reply.putLong(now).putLong(now);		// receive and transmit time
				socket.send(new DatagramPacket(reply.array(), 48, in.getSocketAddress()));
			} catch (IOException e) {
				// closed by stop, or a bad packet: go on until closed
			}
		}
	}

	/** Java milliseconds as an NTP time stamp: seconds since 1900 and a 32-bit fraction. */
	private static long timeStamp(long millis) {
		return ((millis / 1000 + OFFSET_1900) << 32) | ((millis % 1000) << 32) / 1000;
	}
}
