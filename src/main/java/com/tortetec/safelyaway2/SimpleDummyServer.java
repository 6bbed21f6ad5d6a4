package com.tortetec.safelyaway2;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * Holds the single-instance port that JustOne probes: while this runs, a second copy of the
 * client finds the port taken and stops.
 */
public class SimpleDummyServer extends Thread
{
	public SimpleDummyServer()
	{
		setDaemon(true);
	}

	public void run()
	{
		try {
			ServerSocket server = new ServerSocket(Integer.getInteger("safelyaway.instancePort", 5234).intValue());
			while (true) {
				Socket socket = server.accept();
				socket.close();
			}
		}
		catch (Exception e) {
			// the port is taken or closed: nothing more to guard
		}
	}
}
