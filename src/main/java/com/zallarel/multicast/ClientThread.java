/*
 * Watches the multicast group for one server's announcements and quits the application once they
 * stop. Only a packet that Client.estAnnonce accepts for "JADE" and this level, and that was sent
 * from the stored server address, refreshes the last-seen time.
 */
package com.zallarel.multicast;

import fr.pelterix.jade.ihm.controle.principal.ControleurPrincipalJade;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

/**
 * Suivi du serveur trouvé : écoute ses annonces et arrête le client quand elles
 * cessent plus longtemps que le délai d'expiration.
 */
public class ClientThread extends Thread
{
	// le service suivi
	private final static String SERVICE = "JADE";

	private String mAdresseServeur;
	private String mAdresseGroupe;
	private int mPortGroupe;
	private int mNiveau;
	private int mIntervalle;
	private int mDelaiExpiration;

	public ClientThread(String pAdresseServeur, String pAdresseGroupe, int pPortGroupe, int pNiveau, int pIntervalle, int pDelaiExpiration)
	{
		mAdresseServeur = pAdresseServeur;
		mAdresseGroupe = pAdresseGroupe;
		mPortGroupe = pPortGroupe;
		mNiveau = pNiveau;
		mIntervalle = pIntervalle;
		mDelaiExpiration = pDelaiExpiration;
		setDaemon(true);
	}

	public void run()
	{
		long derniereAnnonce = System.currentTimeMillis();
		MulticastSocket socket = null;
		try
		{
			socket = new MulticastSocket(mPortGroupe);
			socket.joinGroup(InetAddress.getByName(mAdresseGroupe));
			// Receive waits at most one interval, so the expiry test runs again even when nothing
			// arrives.
			socket.setSoTimeout(mIntervalle);
			DatagramPacket paquet = new DatagramPacket(new byte[256], 256);
			// Example: an expiry of 5000 and an interval of 1000 end the loop about 5 to 6 s after
			// the last matching announcement.
			while (System.currentTimeMillis() - derniereAnnonce <= mDelaiExpiration)
			{
				// Receive shrinks the length to the last datagram's size, so it is reset to the
				// full buffer each time.
				paquet.setLength(256);
				try
				{
					socket.receive(paquet);
					if (Client.estAnnonce(paquet, SERVICE, mNiveau)
					        && paquet.getAddress().getHostAddress().equals(mAdresseServeur))
					{
						derniereAnnonce = System.currentTimeMillis();
					}
				}
				catch (SocketTimeoutException e)
				{
					// pas d'annonce pendant cet intervalle
				}
			}
			socket.close();
		}
		catch (IOException e)
		{
			if (socket != null)
			{
				socket.close();
			}
			System.err.println("Suivi du serveur impossible : " + e);
			return;
		}
		// Reached only after expiry; an IOException returns above without quitting.
		ControleurPrincipalJade.getInstance().quit();
	}
}
